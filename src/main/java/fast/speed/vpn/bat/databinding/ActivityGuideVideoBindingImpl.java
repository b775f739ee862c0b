package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.click.IndexedClickListener;

import fast.speed.vpn.bat.purchase.guide.GuideVideoActivity;

/**
 * Implementation of the data binding for GuideVideoActivity.
 * Connects the click listeners of the views with the activity.
 */
public class ActivityGuideVideoBindingImpl extends ActivityGuideVideoBinding implements IndexedClickListener.ClickCallback {

    /**
     * Bit 0x1: activity changed; 0x2: full rebind. -1 keeps every bit set until the first pass.
     */
    public long dirtyFlags = -1L; // Optimization flag to detect data changes.

    @NonNull
    public final ConstraintLayout mRootLayout; // Root layout container.

    @NonNull
    public final ImageView mImageView; // Image view of the layout.

    @Nullable
    public final View.OnClickListener mRootLayoutClickListener;

    @Nullable
    public final View.OnClickListener mImageClickListener;

    @Nullable
    public final View.OnClickListener mVideoClickListener;

    /**
     * Constructor for linking logic and initializing the components.
     *
     * @param bindingComponent Helper to chain bindings.
     * @param root             Root view of the layout.
     */
    public ActivityGuideVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A null id map means all three views, root, video and image, are found by their binding
        // tags in slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ActivityGuideVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.view.SurfaceView) bindings[1]);

        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mImageView = (android.widget.ImageView) bindings[2];
        this.mImageView.setTag(null);
        this.mVideoView.setTag(null);

        // Listener hooks for handling interactions.
        setRootTag(root);
        // These indexes are what onItemClick switches on: 1 root layout, 2 video, 3 image. They
        // are created before invalidateAll so its rebind attaches them.
        mImageClickListener = new IndexedClickListener(this, 3);
        mRootLayoutClickListener = new IndexedClickListener(this, 1);
        mVideoClickListener = new IndexedClickListener(this, 2);

        // Initialize all bindings after associations are established.
        invalidateAll();
    }

    /**
     * Handles click events linked to various views.
     *
     * @param viewId Id of the clicked listener.
     * @param view   Source of the click.
     */
    @Override
    public final void onItemClick(int viewId, android.view.View view) {
        boolean activityClick = false;

        // The activity is looked up on each click, so with none bound a click does nothing. Root
        // and video both open the purchase screen; the image exits.
        switch (viewId) {
            case 1:
                activityClick = (this.mActivity != null);
                if (activityClick) {
                    this.mActivity.openPurchase();
                }
                break;
            case 2:
                activityClick = (this.mActivity != null);
                if (activityClick) {
                    this.mActivity.openPurchase();
                }
                break;
            case 3:
                activityClick = (this.mActivity != null);
                if (activityClick) {
                    this.mActivity.handleExit(true);
                }
                break;
        }
    }

    /**
     * Sets the instance of an Activity tied to the data binding.
     *
     * @param Activity Instance of the activity class to associate.
     */
    @Override
    public void setActivity(@Nullable GuideVideoActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // executeBindings never checks 0x1; listeners stay attached and read mActivity when
            // clicked.
            dirtyFlags |= 0x1L;  // Track this change event.
        }
        // 5 is this binding's activity variable id, matching setVariable.
        notifyPropertyChanged(5);  // Initiate rebinding.
        super.requestRebind();
    }

    /**
     * Executes the binding, applying the click listeners to the views.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only a full rebind attaches the three listeners.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mRootLayout.setOnClickListener(mRootLayoutClickListener);
            this.mImageView.setOnClickListener(mImageClickListener);
            this.mVideoView.setOnClickListener(mVideoClickListener);
        }
    }

    /**
     * Checks if bindings are pending.
     *
     * @return True if any changes are staged.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
            // Overwrites pending bits with the full-rebind bit.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Sets a layout variable by its id.
     *
     * @param variableId Binding-defined ID for variable usage.
     * @param Variable   Corresponding GuideVideoActivity instance.
     * @return True if the variable was set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object Variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setActivity((GuideVideoActivity) Variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable fields are bound in this layout.
     *
     * @param localId  Local field id.
     * @param observer Observed object.
     * @param fieldId  Changed field id.
     * @return Always false.
     */
    @Override
    public boolean onFieldChange(int localId, Object observer, int fieldId) {
        switch (localId) {
            default:
                return false;
        }
    }

}
