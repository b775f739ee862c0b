package fast.speed.vpn.bat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.country.LocationAdapter;
import app.ui.click.IndexedClickListener;

import fast.speed.vpn.bat.R;
import fast.speed.vpn.bat.activity.location.LocationsActivity;

/**
 * The `ActivityLocationsBindingImpl` class binds the views of the locations layout
 * to the corresponding logic in the `LocationsActivity`.
 */
public class ActivityLocationsBindingImpl extends ActivityLocationsBinding implements IndexedClickListener.ClickCallback {

    /**
     * Only the title is mapped by id, to slot 3; root, back button and list come by tag in slots 0
     * to 2, giving 4 slots.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Associate important view IDs with placeholders for binding.
        viewIdMap.put(R.id.title, 3);
    }

    /**
     * Bit 0x1: activity; 0x2: adapter; 0x4: full rebind. -1 keeps every bit set until the first
     * pass.
     */
    public long mDirtyFlags = -1L; // Tracks dirty flags to determine changes across data fields.

    // Main UI layout (root of the layout)
    @NonNull
    public final ConstraintLayout mContentView;
    @NonNull
    public final ImageView mBackButton; // Back button UI element.

    @Nullable
    public final View.OnClickListener mBackListener; // Back button click-handling logic.

    /**
     * Binds the views of the locations layout.
     *
     * @param bindingComponent Helps manage the bindings for any attached layout.
     * @param root             Root view of the layout.
     */
    public ActivityLocationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private ActivityLocationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ListView) bindings[2], (android.widget.TextView) bindings[3]);
        this.mListView.setTag(null); // Bind ListView for locations.
        this.mContentView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mContentView.setTag(null);
        this.mBackButton = (android.widget.ImageView) bindings[1];
        this.mBackButton.setTag(null);

        setRootTag(root);

        // onItemClick does not check the index, since this is the only listener routed to it.
        mBackListener = new IndexedClickListener(this, 1); // Back button behavior.
        invalidateAll();
    }

    /**
     * Handles the back button click.
     */
    @Override
    public final void onItemClick(int index, android.view.View view) {
        // The activity is read at click time, so a click before setActivity does nothing.
        boolean defined = (mActivity != null);
        if (defined) {
            mActivity.finishWithResult();
        }
    }

    /**
     * Sets the bound `LocationsActivity`.
     */
    @Override
    public void setActivity(@Nullable LocationsActivity Activity) {
        super.mActivity = Activity;
        synchronized (this) {
            // 0x1 triggers no view update; the back listener reads mActivity when clicked.
            mDirtyFlags |= 0x1L;
        }
        // 9 and 1 are this binding's ids for activity and adapter, matching setVariable.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Sets the adapter for the ListView.
     *
     * @param adapter The adapter to bind to the ListView.
     */
    @Override
    public void setAdapter(@Nullable LocationAdapter adapter) {
        super.mAdapter = adapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Applies the adapter and the back button listener to the views.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Read after the flags are cleared; a setAdapter racing this pass sets 0x2 again, so the
        // new adapter is applied on the next pass.
        LocationAdapter currentAdapter = mAdapter;

        // 0x6 is an adapter change or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {
            // Link the ListView to the current location adapter data.
            this.mListView.setAdapter(currentAdapter);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mBackButton.setOnClickListener(mBackListener);
        }
    }

    /**
     * Checks whether bindings are pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Marks all bindings as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full rebind also reapplies the adapter, since 0x4 is inside the 0x6 mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Sets a layout variable (`LocationsActivity` or `LocationAdapter`) by its id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setActivity((LocationsActivity) variable);
        } else if (1 == variableId) {
            setAdapter((LocationAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable fields are bound in this layout.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
        }
    }
}
