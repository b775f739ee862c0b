/*
 * Wires the week purchase button to a WeekPurchaseFragment. A single IndexedClickListener starts a
 * purchase through BillingManager, and executeBindings keeps the button clickable only while the
 * fragment's purchasing observable is not true. setFragment and changes to purchasing each set a
 * dirty bit, and the rebind they request runs executeBindings. That pass registers the current
 * purchasing observable again under local field 0, so later changes to it arrive at onFieldChange.
 * Flags are read and written under a lock on this binding.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fast.speed.vpn.bat.R;
import app.billing2.BillingManager;
import app.purchase.week.WeekPurchaseHandler;
import fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment;
import app.ui.click.IndexedClickListener;

public class FragmentResultWeekPurchaseBindingImpl extends FragmentResultWeekPurchaseBinding implements IndexedClickListener.ClickCallback {

    /**
     * Holds the ids of views found by id and their slots 2 to 6. Slots 0 and 1 are the tagged root
     * and the purchase button.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.week_card, 2);
        sViewsWithIds.put(R.id.weekText, 3);
        sViewsWithIds.put(R.id.weekMoney, 4);
        sViewsWithIds.put(R.id.time, 5);
        sViewsWithIds.put(R.id.advantageView, 6);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    public final View.OnClickListener purchaseClickListener;

    public FragmentResultWeekPurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentResultWeekPurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves one observable slot, which is used for
        // fragment.purchasing.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.purchaseButton.setTag(null);
        setRootTag(root);
        // listeners
        purchaseClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // With no fragment set, a tap does nothing. Otherwise purchasing is set to true before
        // billing starts. That change sets flag 0x1, and the rebind that follows makes the button
        // non-clickable, so taps are not accepted until purchasing is no longer true.
        WeekPurchaseFragment fragment = mFragment;
        if (fragment != null) {
            fragment.purchasing.set(Boolean.TRUE);
            BillingManager.INSTANCE.init(new WeekPurchaseHandler(fragment));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough, because executeBindings tests the combined mask 0x7.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is this binding's id for fragment. Any other id returns false.
        if (18 == variableId) {
            setFragment((fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the purchasing observable registered in executeBindings. Any other
            // slot reports no change.
            case 0 :
                return onChangeFragmentPurchasing(fieldId);
        }
        return false;
    }
    public final boolean onChangeFragmentPurchasing(int fieldId) {
        // fieldId 0 stands for a change of the whole observable. Returning true tells the base
        // class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentPurchasing = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentPurchasingGet = false;
        fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment fragment = mFragment;

        // Any of the three bits reruns the whole computation, because the click state depends on
        // both the fragment and its observable.
        if ((dirtyFlags & 0x7L) != 0) {


                if (fragment != null) {
                    // read fragment.purchasing
                    fragmentPurchasing = fragment.purchasing;
                }
                // Registering null when no fragment is set drops the listener left on a previous
                // fragment's observable.
                updateRegistration(0, fragmentPurchasing);


                // Worked values: a purchasing value of null or false unboxes to false, which is
                // negated to true, so the button is clickable. A value of true gives a
                // non-clickable button. No fragment at all also gives a clickable button.
                if (fragmentPurchasing != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.purchasing.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentPurchasingGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentPurchasing.get());
                }
            // read !androidx.databinding.ViewDataBinding.safeUnbox(fragment.purchasing.get())
            androidxDatabindingViewDataBindingSafeUnboxFragmentPurchasingGet = !androidxDatabindingViewDataBindingSafeUnboxFragmentPurchasingGet;
            // read androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(fragment.purchasing.get()))
            androidxDatabindingViewDataBindingSafeUnboxFragmentPurchasingGet = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxFragmentPurchasingGet);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // setOnClick attaches the listener in both cases and, when the value is false, also
            // marks the button non-clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.purchaseButton, purchaseClickListener, androidxDatabindingViewDataBindingSafeUnboxFragmentPurchasingGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment.purchasing
        flag 1 (0x2L): fragment
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
