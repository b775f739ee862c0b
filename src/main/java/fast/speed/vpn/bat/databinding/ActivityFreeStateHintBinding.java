package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.purchase.guide.FreeStateHintActivity;

/**
 * Binding class for the FreeStateHintActivity layout.
 * Connects the "watch" and "pay" buttons with the activity.
 */
public abstract class ActivityFreeStateHintBinding extends ViewDataBinding {

    /**
     * Both button handlers read this field at click time, so while it is null the clicks do
     * nothing.
     */
    @Bindable
    public FreeStateHintActivity mActivity;  // Holds the activity instance.

    @NonNull
    public final Button mActivityFreeStateHintPayBtn;  // "Pay" button.

    @NonNull
    public final Button mActivityFreeStateHintWatchBtn;  // "Watch" button.

    /**
     * Constructor connects the views of the layout.
     *
     * @param bindingComponent Component enabling data binding.
     * @param root             Root view of the layout.
     * @param localFieldCount  Number of local fields in this binding.
     * @param watchButton      Reference to the "watch" button.
     * @param freeTitleText    Reference to the title text.
     * @param payButton        Reference to the "pay" button.
     * @param topImg           Reference to the top image in the layout.
     */
    public ActivityFreeStateHintBinding(Object bindingComponent,
                                        View root,
                                        final int localFieldCount,
                                        Button watchButton,
                                        TextView freeTitleText,
                                        Button payButton,
                                        ImageView topImg
    ) {
        // Slot order from the subclass: watch button 1, pay button 2, top image 3, title text 4.
        // localFieldCount is 0, since nothing observable is bound.
        super(bindingComponent, root, localFieldCount);
        this.mActivityFreeStateHintWatchBtn = watchButton;
        this.mActivityFreeStateHintPayBtn = payButton;
    }

    /**
     * Binds the instance of FreeStateHintActivity to the layout.
     *
     * @param Activity instance of the current Activity
     */
    public abstract void setActivity(@Nullable FreeStateHintActivity Activity);
    @Nullable public FreeStateHintActivity getActivity() { return mActivity; }
}
