/*
 * Fills the announcement alert's button and two text views from an AlertData. setAlert sets dirty
 * bit 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings clears the bits and
 * copies the action text, title and description into the views whenever either bit is set. No
 * observable fields are registered, so later changes inside the same AlertData show only after
 * setAlert or invalidateAll runs again.
 */
package fast.speed.vpn.bat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fast.speed.vpn.bat.R;
import app.alert.AlertData;

public class AlertAnnounceBindingImpl extends AlertAnnounceBinding {

    /**
     * Lists only views without bound expressions; indices 0 to 3 are the root, title, message and
     * confirm button.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bgView, 4);
        sViewsWithIds.put(R.id.upgradeHeadImg, 5);
        sViewsWithIds.put(R.id.cancelImg, 6);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public AlertAnnounceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private AlertAnnounceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing in this layout is observed; slot 2 goes to messageText and
        // slot 1 to titleText, following the base constructor's parameter order.
        super(bindingComponent, root, 0
            , (Button) bindings[3]
            , (View) bindings[4]
            , (ImageView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (ImageView) bindings[5]
            );
        this.confirmButton.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the bits, yet 0x2 alone still passes the 0x3 mask and
                // re-reads the alert.
                mDirtyFlags = 0x2L;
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
        // Variable id 2 is the alert; any other id returns false.
        if (2 == variableId) {
            setAlert((AlertData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAlert(@Nullable AlertData Alert) {
        this.mAlert = Alert;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no local field is ever registered.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlertData alert = mAlert;
        java.lang.String alertActionString = null;
        java.lang.String alertTitle = null;
        java.lang.String alertDesc = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null alert the three strings stay null, so all three views are cleared.
                if (alert != null) {
                    // read alert.actionText
                    alertActionString = alert.getActionString();
                    // read alert.title
                    alertTitle = alert.getTitle();
                    // read alert.desc
                    alertDesc = alert.getDesc();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, alertActionString);
            TextViewBindingAdapter.setText(this.titleText, alertTitle);
            TextViewBindingAdapter.setText(this.messageText, alertDesc);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alert
        flag 1 (0x2L): null
    flag mapping end*/
}
