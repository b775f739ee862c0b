/*
 * Base binding for the text screen, holding the titleText view and the bindable mActivity;
 * subclasses implement setActivity, while getActivity returns mActivity as it stands, null until
 * assigned.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.activity.TextActivity;

public abstract class ActivityTextBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;

    @Bindable
    public TextActivity mActivity;

    /**
     * _localFieldCount is passed straight to ViewDataBinding.
     */
    public ActivityTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
    public abstract void setActivity(@Nullable TextActivity activity);
    @Nullable public TextActivity getActivity() { return mActivity; }

}
