package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.activity.ConnectResultActivity;

/**
 * DataBinding class for the connect result screen.
 * Binds the views to an observable field and a click callback of the activity.
 * Relies on ActivityConnectResultBindingImpl for actual implementation.
 */
public abstract class ActivityConnectResultBinding extends ViewDataBinding {

    // Holds the reference to the activity instance in the layout
    @Bindable
    public ConnectResultActivity mActivity;

    // Layout elements that support binding
    @NonNull
    public final View mBgView;                         // Background view
    @NonNull
    public final FrameLayout mNativeAdFrame;           // Frame for native ads
    /**
     * Shown only while the activity's showPurchaseGuide holds true; a missing activity, field or
     * value hides it.
     */
    @NonNull
    public final FrameLayout mContentFrame;            // Frame whose visibility is bound to the activity
    /**
     * Its listener is replaced on each activity change or full rebind, and is null while no
     * activity is bound.
     */
    @NonNull
    public final TextView mRateUsText;                 // Text view that forwards clicks to rateUs
    /**
     * Shares the single listener instance used by mRateUsText, so both always forward to the same
     * activity.
     */
    @NonNull
    public final ImageView mRateUsImage;               // Image view that forwards clicks to rateUs

    /**
     * Constructor initializes layout references, to be implemented in ViewDataBinding.
     *
     * @param bindingComponent Component handling data binding flow.
     * @param root             Root view of the layout.
     * @param localFieldCount  Number of observed fields.
     * @param bgView           Background view.
     * @param nativeAdFrame    Frame for displaying native ads.
     * @param contentFrame     Frame whose visibility is bound.
     * @param rateUsText       Text view forwarding clicks to rateUs.
     * @param resultImg        Result image view.
     * @param resultText       Result text view.
     * @param rateUsImage      Image view forwarding clicks to rateUs.
     */
    public ActivityConnectResultBinding(Object bindingComponent,
                                        View root,
                                        final int localFieldCount,
                                        View bgView,
                                        FrameLayout nativeAdFrame,
                                        FrameLayout contentFrame,
                                        TextView rateUsText,
                                        ImageView resultImg,
                                        TextView resultText,
                                        ImageView rateUsImage
    ) {
        // localFieldCount sizes the observer slots; the subclass passes 1, for the observed
        // showPurchaseGuide field.
        super(bindingComponent, root, localFieldCount);
        // mBgView takes the bgView argument; the subclass passes the view mapped from the
        // bgView id here.
        this.mBgView = bgView;
        this.mNativeAdFrame = nativeAdFrame;
        this.mContentFrame = contentFrame;
        this.mRateUsText = rateUsText;
        this.mRateUsImage = rateUsImage;
    }

    /**
     * Sets the activity reference for use in data binding.
     *
     * @param activity The ConnectResultActivity instance.
     */
    public abstract void setActivity(@Nullable ConnectResultActivity activity);
    @Nullable public ConnectResultActivity getActivity() { return mActivity; }
}
