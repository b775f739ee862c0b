package fast.speed.vpn.bat.databinding;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ad.loader.AdManager;
import app.ad.show.BaseAd;
import app.ui.click.IndexedClickListener;

import fast.speed.vpn.bat.MyApplication;
import fast.speed.vpn.bat.R;
import fast.speed.vpn.bat.purchase.PurchaseActivity;
import fast.speed.vpn.bat.purchase.guide.FreeStateHintActivity;
import fast.speed.vpn.bat.purchase.guide.GuideVideoActivity;

import java.util.Objects;

/**
 * Implementation class for the free state hint binding.
 * Handles the click events of the "watch" and "pay" buttons.
 */
public class ActivityFreeStateHintBindingImpl extends ActivityFreeStateHintBinding implements IndexedClickListener.ClickCallback {

    @Nullable
    public static final SparseIntArray viewIdMap; // Array mapping view IDs from the layout.

    static {
        // Only views without bindings are mapped by id; the two buttons and the root are found by
        // tag in slots 0 to 2.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.topImg, 3);  // Bind "top image".
        viewIdMap.put(R.id.freeTitleText, 4);  // Bind "free state text".
    }

    // Tracks data dirtiness for optimized view refreshes.
    public long mDirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout mboundView0;  // Root view of the layout.

    @Nullable
    public final View.OnClickListener mCallback2;  // Listener for the "Pay" button.

    @Nullable
    public final View.OnClickListener mCallback1;  // Listener for the "Watch" button.

    /**
     * Ties buttons and views to their respective logic in the Activity.
     *
     * @param bindingComponent Helps the view bindings chain.
     * @param root             Root layout view.
     */
    public ActivityFreeStateHintBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots cover indexes 0 to 4: root, watch, pay, top image, title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private ActivityFreeStateHintBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, consistent with onFieldChange matching nothing.
        super(bindingComponent, root, 0,
                (android.widget.Button) bindings[1],  // "Watch" button.
                (android.widget.TextView) bindings[4],  // Title text.
                (android.widget.Button) bindings[2],  // "Pay" button.
                (android.widget.ImageView) bindings[3]  // Top image.
        );

        this.mActivityFreeStateHintWatchBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mActivityFreeStateHintPayBtn.setTag(null);

        setRootTag(root);

        // The index given here is the sourceViewId seen in onItemClick: 1 watch, 2 pay. Both are
        // created before invalidateAll, whose rebind attaches them.
        mCallback2 = new IndexedClickListener(this, 2);  // "Pay" button listener.
        mCallback1 = new IndexedClickListener(this, 1);  // "Watch" button listener.

        invalidateAll();  // Initializes the bindings and refreshes UI.
    }

    /**
     * Handles click events dispatched from the layout using `IndexedClickListener`.
     *
     * @param sourceViewId Id of the clicked listener.
     * @param view         View that initiated the click.
     */
    @Override
    public final void onItemClick(int sourceViewId, android.view.View view) {
        // The activity is read at click time, so a click before setActivity, or after it was set
        // to null, is ignored.
        boolean activityNotNull = false;
        switch (sourceViewId) {
            case 1: {
                FreeStateHintActivity activity = this.mActivity;
                activityNotNull = (activity != null);
                if (activityNotNull) {
                    if (!Objects.equals("watchpage_click_watch", "")) {
                        MyApplication.firebaseAnalytics.logEvent("watchpage_click_watch", (Bundle) null);
                    }
                    // Shows a loaded reward ad, else falls back to the guide video.
                    BaseAd rewardAd = AdManager.INSTANCE.takeAd(AdManager.AdPosition.RewardAd);
                    if (rewardAd != null) {
                        rewardAd.show(activity, 100, activity.adCallback);
                    } else {
                        // Request code 201 lets the activity tell the guide video result apart.
                        activity.startActivityForResult(new Intent(activity, GuideVideoActivity.class), 201);
                    }
                }
                break;
            }
            case 2: {
                FreeStateHintActivity activity = this.mActivity;
                activityNotNull = (activity != null);
                if (activityNotNull) {
                    if (!Objects.equals("watchpage_click_pay", "")) {
                        MyApplication.firebaseAnalytics.logEvent("watchpage_click_pay", (Bundle) null);
                    }
                    // Request code 202 separates the purchase result from the guide video's 201.
                    activity.startActivityForResult(new Intent(activity, PurchaseActivity.class), 202);
                }
                break;
            }
        }
    }

    /**
     * Setter for the associated FreeStateHintActivity.
     *
     * @param Activity Corresponding activity instance.
     */
    @Override
    public void setActivity(@Nullable FreeStateHintActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            // executeBindings checks only 0x2, so this bit changes no view; the listeners look up
            // mActivity when clicked.
            mDirtyFlags |= 0x1L;  // Ensures the activity bindings are considered for rebind.
        }
        // 4 is this binding's activity variable id, the same one setVariable accepts.
        notifyPropertyChanged(4);  // Informs the binding layer of the change.
        super.requestRebind();  // Triggers a rebind to refresh the layout.
    }

    /**
     * Applies the click listeners to the buttons.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The listeners are fixed objects, so they are attached only on a full rebind, not on each
        // activity change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mActivityFreeStateHintWatchBtn.setOnClickListener(mCallback1);  // "Watch" logic.
            this.mActivityFreeStateHintPayBtn.setOnClickListener(mCallback2);  // "Pay" logic.
        }
    }

    /**
     * Checks whether there are pending bindings.
     *
     * @return True if changes need to be applied.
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
            // Assigns rather than ORs; the full-rebind bit is the only one executeBindings acts
            // on.
            this.mDirtyFlags = 0x2L;  // Default state where everything needs to be reloaded.
        }
        super.requestRebind();
    }

    /**
     * Sets a layout variable by its id.
     *
     * @param variableId Layout-defined variable id.
     * @param variable   Corresponding variable instance.
     * @return True if the variable was set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setActivity((FreeStateHintActivity) variable);  // A new activity instance is bound.
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable fields are bound in this layout.
     *
     * @param localFieldId Unique ID of field.
     * @param object       Container where the field resides.
     * @param fieldId      Field ID.
     * @return Always false.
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
