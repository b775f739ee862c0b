/*
 * Setters store a variable, OR its bit into mDirtyFlags and request a rebind. executeBindings
 * later swaps the flags for zero under the lock and updates only the views tied to the set bits.
 * The constructor's invalidateAll replaces the initial -1 with the full-rebind bit 0x4.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.FlagBindings;
import app.country.LocationData;

/**
 * Binds a location row: binding_1 shows the country name, binding_2 its flag. The flag of a row
 * that is not selected (not free and not AUTO) is dimmed; the chosen row is marked activated.
 */
public class LocationItemBindingImpl extends LocationItemBinding {

    /**
     * Bit 0x1: selected; 0x2: locationData; 0x4: full rebind.
     */
    public long mDirtyFlags = -1L;

    public LocationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the root and two child views into a three-slot array; slot 1 is
        // cast to TextView and slot 2 to CircleImageView for the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private LocationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (fast.speed.vpn.bat.widget.CircleImageView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.nameText.setTag(null);
        this.avatarImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.mSelected = selected;
        // The bit is set under the same lock that executeBindings uses to read and clear the
        // flags, so a bit set during a bind survives to the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLocationData(@Nullable LocationData locationData) {
        this.mLocationData = locationData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocationData locationData = mLocationData;
        String countryName = locationData != null ? locationData.getCountryName() : null;
        // Mask 0x6 covers a new locationData or a full rebind. A null locationData gives a null
        // name, an empty flag key and a row that is not activated.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, countryName);
            FlagBindings.loadCountryFlag(this.avatarImage, countryName != null ? countryName : "");
            getRoot().setActivated(locationData != null && locationData.isChoice());
        }
        // Mask 0x5 covers selected or a full rebind. safeUnbox turns a null selected into false,
        // so the flag drops to half alpha; selected=true gives alpha 1.
        if ((dirtyFlags & 0x5L) != 0) {
            this.avatarImage.setAlpha(ViewDataBinding.safeUnbox(mSelected) ? 1f : 0.5f);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x4 already falls inside both masks that
            // executeBindings tests.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 8 and 7 match the ids each setter passes to notifyPropertyChanged; any other id
        // returns false.
        if (8 == variableId) {
            setLocationData((LocationData) variable);
        } else if (7 == variableId) {
            setSelected((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
