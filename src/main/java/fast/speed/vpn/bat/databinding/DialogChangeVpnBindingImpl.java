/*
 * Wires the change-location dialog's cancel and confirm buttons to a LocationsActivity. Both
 * buttons share one callback, onItemClick, which reads mLocationsActivity at click time. Cancel
 * only dismisses the dialog. Confirm dismisses it, marks the choice as changed, moves
 * pendingLocation into selectedLocation and finishes the activity with a result. executeBindings
 * attaches the listeners only on a full invalidate, since a new activity needs no view update.
 */
package fast.speed.vpn.bat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import fast.speed.vpn.bat.R;
import fast.speed.vpn.bat.activity.location.LocationsActivity;
import app.country.LocationData;
import app.ui.click.IndexedClickListener;

import kotlin.jvm.internal.Intrinsics;

public class DialogChangeVpnBindingImpl extends DialogChangeVpnBinding implements IndexedClickListener.ClickCallback {

    /**
     * Lists the background view and hint text, which are bound only by id; slots 0 to 2 hold the
     * root and the confirm and cancel buttons.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bgView, 3);
        sViewsWithIds.put(R.id.hintText, 4);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public DialogChangeVpnBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private DialogChangeVpnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; slot 1 is the confirm button and slot 2 the cancel button.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (Button) bindings[1]
            , (Button) bindings[2]
            , (TextView) bindings[4]
            );
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        cancelClickListener = new IndexedClickListener(this, 1);
        confirmClickListener = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Nullable
    public final View.OnClickListener cancelClickListener;
    @Nullable
    public final View.OnClickListener confirmClickListener;
    @Override
    public final void onItemClick(int flag, View view) {
        // Other indices fall through without effect.
        switch(flag) {
            case 1: {
                // localize variables for thread safety
                // locationsActivity
                LocationsActivity locationsActivity = mLocationsActivity;


                // A null activity makes cancel a no-op.
                if (locationsActivity != null) {
                    locationsActivity.dismissDialog();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // locationsActivity
                LocationsActivity locationsActivity = mLocationsActivity;
                // locationsActivity != null
                boolean locationsActivityJavaLangObjectNull = false;


                locationsActivityJavaLangObjectNull = (locationsActivity) != (null);
                if (locationsActivityJavaLangObjectNull) {


                    // The dialog is dismissed and choiceChanged is set before pendingLocation is
                    // checked, so both have already happened if the exception below is thrown.
                    locationsActivity.dismissDialog();
                    locationsActivity.choiceChanged = true;

                    // read locationsActivity.pendingLocation
                    LocationData locationsActivityPendingLocation = locationsActivity.pendingLocation;
                    // A missing pending location throws a NullPointerException through the Kotlin
                    // intrinsic instead of storing null in selectedLocation.
                    if (locationsActivityPendingLocation == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The pending choice becomes the selected one just before the activity
                    // finishes with its result.
                    locationsActivity.selectedLocation = locationsActivityPendingLocation;
                    locationsActivity.finishWithResult();
                }
                break;
            }
        }
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x2 from invalidateAll attaches the listeners; setLocationsActivity sets 0x1,
        // which needs no view work because the listeners look up the activity on each click.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cancelButton.setOnClickListener(cancelClickListener);
            this.confirmButton.setOnClickListener(confirmClickListener);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 9 is the locations activity; any other id returns false.
        if (9 == variableId) {
            setLocationsActivity((LocationsActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLocationsActivity(@Nullable LocationsActivity LocationsActivity) {
        this.mLocationsActivity = LocationsActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the bits with 0x2 attaches both listeners again on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
