/*
 * Binds the weekly purchase screen's views to a WeekPurchaseActivity: the purchase button starts
 * billing and the title text closes the activity. setActivity and changes to the activity's
 * purchasing field set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and reapplies only the affected views. The purchase button is
 * enabled or disabled from purchasing, and both listeners read weekActivity only when a click
 * arrives, so they keep working after the activity is replaced.
 */
package fast.speed.vpn.bat.databinding;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import fast.speed.vpn.bat.R;
import app.billing2.BillingManager;
import app.billing2.WeekPurchaseCallback;
import app.ui.click.IndexedClickListener;
import fast.speed.vpn.bat.purchase.WeekPurchaseActivity;

public class ActivityWeekPurchaseBindingImpl extends ActivityWeekPurchaseBinding implements IndexedClickListener.ClickCallback {

    /**
     * Maps layout view ids to slots in the array that mapBindings fills; slots 0 to 2 hold the
     * root, the purchase button and the title text, which are not listed here.
     */
    @Nullable
    public static final SparseIntArray idToViewMap;
    static {
        idToViewMap = new SparseIntArray();
        idToViewMap.put(R.id.vipIcon, 3);
        idToViewMap.put(R.id.weekPremium, 4);
        idToViewMap.put(R.id.advantageView, 5);
        idToViewMap.put(R.id.week_card, 6);
        idToViewMap.put(R.id.weekText, 7);
        idToViewMap.put(R.id.weekMoney, 8);
        idToViewMap.put(R.id.time, 9);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;

    public ActivityWeekPurchaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9, and 9 is the highest index in idToViewMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, idToViewMap));
    }
    private ActivityWeekPurchaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; only slot 0, the activity's purchasing
        // field, is ever registered.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[5]
            , (Button) bindings[1]
            , (TextView) bindings[9]
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            );
        // Resets the tags of the views this class binds directly, once mapBindings has used them
        // to fill the array.
        this.purchaseButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new IndexedClickListener(this, 1);
        secondClickListener = new IndexedClickListener(this, 2);
        // Sets the dirty bits to 0x4 and requests the first full bind, which attaches both
        // listeners.
        invalidateAll();
    }

    @Nullable
    public final View.OnClickListener firstClickListener;
    @Nullable
    public final View.OnClickListener secondClickListener;
    @Override
    public final void onItemClick(int flag, View view) {
        switch(flag) {
            case 1: {
                // localize variables for thread safety
                // activity
                WeekPurchaseActivity activity = weekActivity;

                if (activity != null) {
                    // Marks the purchase as running before billing starts, so the next binding
                    // pass, triggered through the purchasing observer, disables the purchase
                    // button.
                    activity.purchasing.set(Boolean.TRUE);
                    // Each purchase click creates a new WeekPurchaseCallback tied to the current
                    // activity.
                    BillingManager.INSTANCE.init(new WeekPurchaseCallback(activity));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                Activity activity = weekActivity;


                activityJavaLangObjectNull = (activity) != (null);
                // A null weekActivity makes the title click do nothing.
                if (activityJavaLangObjectNull) {

                    activity.finish();
                }
                break;
            }
        }
    }
    @Override
    public void executeBindings() {
        // Copying and zeroing the bits inside the lock means a change made during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // activity.purchasing
        ObservableField<Boolean> activityPurchasing = null;
        // activity.purchasing.get() != true
        boolean activityPurchasingGetJavaLangObjectTrue = false;
        // activity
        WeekPurchaseActivity activity = weekActivity;


        // Mask 0x7 covers a purchasing change (0x1), a new activity (0x2) and a full invalidate
        // (0x4).
        if ((dirtyFlags & 0x7L) != 0) {

                if (activity != null) {
                    // read activity.purchasing
                    activityPurchasing = activity.purchasing;
                }
                // Registers purchasing as observed local field 0 so its changes reach
                // onFieldChange; with no activity, null is registered.
                updateRegistration(0, activityPurchasing);

                // read (activity.purchasing.get() != true)
                activityPurchasingGetJavaLangObjectTrue = ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(activityPurchasing != null ? activityPurchasing.get() : null)));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // the purchase button is not clickable while a purchase is running
            ViewBindingAdapter.setOnClick(this.purchaseButton, firstClickListener, activityPurchasingGetJavaLangObjectTrue);
        }
        // Only a full invalidate (0x4) attaches the title listener; setActivity needs no reattach
        // because the listener reads weekActivity at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.titleText.setOnClickListener(secondClickListener);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 19 is the id of the activity variable; other ids return false so the caller can tell the
        // variable does not belong to this binding.
        if (19 == variableId) {
            setActivity((WeekPurchaseActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable WeekPurchaseActivity activity) {
        this.weekActivity = activity;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read purchasing from the new activity and register it
            // again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, purchasing, is observed; other ids report no change.
        switch (localFieldId) {
            case 0 :
                ObservableField activityPurchasing = (ObservableField) object;
                return onChangeActivityPurchasing(fieldId);
        }
        return false;
    }
    public final boolean onChangeActivityPurchasing(int fieldId) {
        // Field id 0 means the whole value changed; returning true tells the base class to request
        // a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, drops pending 0x1 and 0x2 bits, but 0x4 alone still passes
                // the 0x7 mask, so purchasing and both listeners are reapplied.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
