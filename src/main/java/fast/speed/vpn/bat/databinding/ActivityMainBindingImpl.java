package fast.speed.vpn.bat.databinding;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.analytics.ConfigStore;
import app.ui.click.IndexedClickListener;

import fast.speed.vpn.bat.R;
import fast.speed.vpn.bat.main.MainActivity;
import fast.speed.vpn.bat.purchase.PurchaseActivity;

/**
 * Binds the views of the main layout to MainActivity
 * and handles the upgrade button click.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements IndexedClickListener.ClickCallback {

    @Nullable
    public final View.OnClickListener mUpgradeClickListener; // Listener for upgrades
    @NonNull
    public final ConstraintLayout mRootLayout;
    /**
     * Bit 0x1: activity changed; 0x2: full rebind. -1 keeps every bit set until the first pass.
     */
    public long dirtyFlags = -1L; // Tracks state of bindings.
    /**
     * Tab layout and pager are mapped by id to slots 2 and 3; root and upgrade button are found by
     * tag in slots 0 and 1, so 4 slots.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Assigned view IDs for easier binding.
        viewIdMap.put(R.id.tabLayout, 2);
        viewIdMap.put(R.id.viewPager, 3);
    }

    /**
     * Constructor where mapping of root layouts and individual components occurs.
     *
     * @param bindingComponent Helps chaining data bindings.
     * @param root             Root view of the layout.
     */
    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (com.google.android.material.tabs.TabLayout) bindings[2],
                (fast.speed.vpn.bat.widget.MyViewPager) bindings[3],
                (android.widget.ImageView) bindings[1]);

        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mUpgradeButton.setTag(null);

        setRootTag(root);
        // Built before invalidateAll so the requested rebind attaches it; onItemClick does not
        // examine its index 1.
        mUpgradeClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Handles the upgrade button click.
     *
     * @param id   Identifier for the clicked listener.
     * @param view Clicked view.
     */
    @Override
    public final void onItemClick(int id, android.view.View view) {
        boolean boundAction = (mActivity != null);
        if (boundAction) {
            // The activity's flag and the stored value under mainPointClicked are both set to true
            // before the purchase screen opens.
            mActivity.mainPointClicked.set(true);
            // Stores the flag; true is putValue's default isSingleProcess.
            ConfigStore.INSTANCE.putValue("mainPointClicked", Boolean.TRUE, true);
            Intent intent = new Intent(mActivity, PurchaseActivity.class);
            // The purchase result returns to the activity under payRequestCode.
            mActivity.startActivityForResult(intent, MainActivity.payRequestCode);
        }
    }

    /**
     * Sets the activity bound to the layout.
     *
     * @param activity The current {@link MainActivity}.
     */
    @Override
    public void setActivity(@Nullable MainActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            // executeBindings never checks 0x1; the listener reads mActivity when clicked.
            dirtyFlags |= 0x1L;
        }
        // 10 is this binding's activity variable id, matching setVariable.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Applies the click listener to the upgrade button.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            this.mUpgradeButton.setOnClickListener(mUpgradeClickListener);
        }
    }

    /**
     * Checks whether bindings are pending.
     *
     * @return True if there are pending bindings.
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
     * Marks all bindings as invalidated to prompt a refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with the full-rebind bit, the only one executeBindings acts
            // on.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object Variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setActivity((MainActivity) Variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No observable fields are bound in this layout.
     *
     * @param localFieldId The field object index.
     * @param object       The observed object.
     * @param fieldId      Field identifier.
     * @return Always false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
