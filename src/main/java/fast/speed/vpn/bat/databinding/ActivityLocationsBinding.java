package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.country.LocationAdapter;

import fast.speed.vpn.bat.activity.location.LocationsActivity;

/**
 * DataBinding class for the locations layout.
 * It is implemented further by the actual logic in a separate class.
 */
public abstract class ActivityLocationsBinding extends ViewDataBinding {

    /**
     * Bindable property representing the current instance of LocationsActivity.
     */
    @Bindable
    public LocationsActivity mActivity;

    /**
     * Bindable property for the adapter used to populate the ListView.
     */
    @Bindable
    public LocationAdapter mAdapter;

    /**
     * Represents the ListView in the layout.
     */
    @NonNull
    public final ListView mListView;

    /**
     * Constructor for the ActivityLocationsBinding class.
     *
     * @param bindingComponent Used to build the binding chain.
     * @param root             The root view of the layout.
     * @param localFieldCount  Indicator for number of local fields in the binding.
     * @param listView         ListView for displaying locations.
     * @param title            Text view for displaying header text.
     */
    public ActivityLocationsBinding(
            Object bindingComponent,
            View root,
            final int localFieldCount,
            ListView listView,
            TextView title
    ) {
        // The subclass passes localFieldCount 0, the ListView from slot 2 and the title from slot
        // 3.
        super(bindingComponent, root, localFieldCount);
        // The adapter of this list is replaced on setAdapter and on a full rebind; a null adapter
        // is passed through as is.
        this.mListView = listView;
    }

    /**
     * Sets the LocationsActivity instance in the binding.
     *
     * @param Activity The LocationsActivity instance to pass to the layout.
     */
    public abstract void setActivity(@Nullable LocationsActivity Activity);
    @Nullable public LocationsActivity getActivity() { return mActivity; }

    /**
     * Binds a LocationAdapter instance to the ListView.
     *
     * @param adapter The adapter used to populate the ListView.
     */
    public abstract void setAdapter(@Nullable LocationAdapter adapter);
    @Nullable public LocationAdapter getAdapter() { return mAdapter; }
}
