package fast.speed.vpn.bat.databinding;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.purchase.guide.GuideVideoActivity;

/**
 * DataBinding class for the guide video layout.
 * This class serves as a bridge between the layout and its implementation (ActivityGuideVideoBindingImpl).
 */
public abstract class ActivityGuideVideoBinding extends ViewDataBinding {

    // Activity bound to the layout.
    @Bindable
    public GuideVideoActivity mActivity;

    // Reference to the video view component on the layout
    @NonNull
    public final SurfaceView mVideoView;

    /**
     * Constructor initializes the view bindings from the layout parameters.
     *
     * @param bindingComponent Helper for chaining bindings.
     * @param root             Root view for the layout.
     * @param localFieldCount  Count of fields in the layout.
     * @param videoView        SurfaceView for rendering the video content.
     */
    public ActivityGuideVideoBinding(Object bindingComponent, View root, final int localFieldCount, SurfaceView videoView) {
        // The subclass passes localFieldCount 0 and the SurfaceView from slot 1.
        super(bindingComponent, root, localFieldCount);
        // Its click listener is set only by the subclass and leads to openPurchase.
        this.mVideoView = videoView;
    }

    /**
     * Sets the activity in the data binding context.
     *
     * @param Activity The corresponding GuideVideoActivity.
     */
    public abstract void setActivity(@Nullable GuideVideoActivity Activity);
    @Nullable public GuideVideoActivity getActivity() { return mActivity; }
}
