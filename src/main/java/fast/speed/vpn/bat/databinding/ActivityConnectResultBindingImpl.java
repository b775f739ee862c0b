package fast.speed.vpn.bat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.R;
import fast.speed.vpn.bat.activity.ConnectResultActivity;

/**
 * ActivityConnectResultBindingImpl is the implementation of the data binding
 * for the connect result screen.
 * It links the bound views with logic from `ConnectResultActivity`.
 */
public class ActivityConnectResultBindingImpl extends ActivityConnectResultBinding {

    // Sparse array to hold references to certain views for static binding
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // Views that carry bindings are found by tag in slots 0 to 3; these ids fill slots 4 to 7,
        // which is why mapBindings is given 8 slots.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.bgView, 4); // Map with id "bgView"
        viewIdMap.put(R.id.resultImg, 5); // Map image icon view
        viewIdMap.put(R.id.resultText, 6); // Map text for result description
        viewIdMap.put(R.id.nativeAdFrame, 7); // Map native ad frame
    }

    /**
     * Bit 0x1: showPurchaseGuide changed; 0x2: activity changed; 0x4: full rebind. Starting at -1
     * keeps every bit set until the first pass.
     */
    public long mDirtyFlags = -1L; // Bitmask tracking fields requiring update.

    @NonNull
    public final ScrollView mScrollView; // Root scroll view of the layout.

    // Listener for rate us interaction
    public RateUsClickListener mRateUsListener;

    /**
     * Constructor binds to the views of the layout.
     */
    public ActivityConnectResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 must exceed the highest slot used, 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }

    private ActivityConnectResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 4 bgView, 7 native ad frame, 3 content frame, 2 result text, 5 and 6 mapped
        // by id, 1 result image. The 1 is the single observed local field, showPurchaseGuide.
        super(bindingComponent, root, 1,
                (android.view.View) bindings[4],
                (android.widget.FrameLayout) bindings[7],
                (android.widget.FrameLayout) bindings[3],
                (android.widget.TextView) bindings[2],
                (android.widget.ImageView) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.ImageView) bindings[1]);

        this.mScrollView = (android.widget.ScrollView) bindings[0];
        // These tags were only needed to find the bound views during mapBindings and are cleared
        // afterwards.
        this.mScrollView.setTag(null);
        this.mContentFrame.setTag(null);
        this.mRateUsText.setTag(null);
        this.mRateUsImage.setTag(null);
        // Links the root view to this binding so it can be looked up from the view later.
        setRootTag(root);
        // Sets the 0x4 bit, which both masks in executeBindings include, so the first pass applies
        // visibility and listeners even before an activity is set.
        invalidateAll(); // Force refresh on the view.
    }

    /**
     * Sets new activity data in data binding.
     */
    @Override
    public void setActivity(@Nullable ConnectResultActivity Activity) {
        this.mActivity = Activity;
        // Flags are written under the instance lock because executeBindings reads and clears them
        // under the same lock.
        synchronized (this) {
            mDirtyFlags |= 0x2L; // Mark activity field as dirty, triggering updates.
        }
        // 3 is this binding's id for the activity variable; setVariable accepts the same number.
        notifyPropertyChanged(3); // Notifies the binding of property changes.
        super.requestRebind(); // Request data binding changes update.
    }

    /**
     * Signals the binding that the underlying model has been updated.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the showPurchaseGuide observable registered in executeBindings.
            case 0:
                return onChangeActivityShowPurchaseGuide(fieldId);
        }
        return false;
    }

    /**
     * Marks the `showPurchaseGuide` field of the activity as dirty.
     * Field id 0 stands for a change of all properties.
     */
    public final boolean onChangeActivityShowPurchaseGuide(int fieldId) {
        // Returning true tells the base class a rebind is needed; other field ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L; // Mark showPurchaseGuide property as dirty.
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the bound values to the views.
     * Binds the content frame visibility and the click listeners.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing before applying keeps any change that arrives during this pass for the next
            // one.
            mDirtyFlags = 0; // Reset dirty-flag state after this pass.
        }

        androidx.databinding.ObservableField<java.lang.Boolean> activityShowPurchaseGuide = null;
        java.lang.Boolean activityShowPurchaseGuideGet = null;
        fast.speed.vpn.bat.activity.ConnectResultActivity activity = mActivity;
        RateUsClickListener rateUsListener = null;

        // Handles changes to `showPurchaseGuide` property and determines views' visibility.
        if ((dirtyFlags & 0x7L) != 0) {
            if (activity != null) {
                activityShowPurchaseGuide = activity.showPurchaseGuide;
            }
            // Registering on every pass keeps the observer on the current activity's field; with
            // no activity, null is registered in slot 0.
            updateRegistration(0, activityShowPurchaseGuide); // Tracks property updates.
            if (activityShowPurchaseGuide != null) {
                activityShowPurchaseGuideGet = activityShowPurchaseGuide.get(); // Retrieves property's latest state.
            }
            // safeUnbox turns a null Boolean into false.
            boolean showPurchaseGuide = androidx.databinding.ViewDataBinding.safeUnbox(activityShowPurchaseGuideGet);
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= showPurchaseGuide ? 0x10L : 0x8L;
            }
            if (showPurchaseGuide) {
                mContentFrame.setVisibility(android.view.View.VISIBLE); // Visible state.
            } else {
                mContentFrame.setVisibility(android.view.View.GONE); // Set element to be hidden.
            }
        }

        // Updates RateUs click listener for user interaction in result screen.
        if ((dirtyFlags & 0x6L) != 0) {
            if (activity != null) {
                // A single listener instance is kept and repointed at the newly bound activity.
                rateUsListener = this.mRateUsListener;
                if (rateUsListener == null) {
                    rateUsListener = new RateUsClickListener();
                    this.mRateUsListener = rateUsListener;
                }
                rateUsListener.value = activity; // Attach activity instance to the listener.
            }
        }

        // Assigns the `rateUs` click event to the text and image views; null when no activity is bound.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mRateUsText.setOnClickListener(rateUsListener);
            this.mRateUsImage.setOnClickListener(rateUsListener);
        }
    }

    /**
     * Returns whether pending bindings remain unprocessed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Marks all bindings as dirty to force a layout refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x4 alone reaches both blocks through the 0x7 and 0x6
            // masks.
            mDirtyFlags = 0x4L;
        }
        requestRebind(); // Trigger data refresh process.
    }

    /**
     * Sets the variable corresponding to an activity instance.
     * Supports only `ConnectResultActivity` type for this binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 3 matches the id notified in setActivity.
        if (3 == variableId) {
            setActivity((fast.speed.vpn.bat.activity.ConnectResultActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Click listener that forwards clicks to the activity's `rateUs`.
     */
    public static class RateUsClickListener implements android.view.View.OnClickListener {
        public fast.speed.vpn.bat.activity.ConnectResultActivity value; // Reference to the active activity.

        /**
         * Delegates the click back to the activity's own callback.
         */
        @Override
        public void onClick(android.view.View arg0) {
            // value is set before the listener is attached to any view.
            this.value.rateUs(arg0); // Calls `rateUs` from the activity.
        }
    }
}
