/*
 * Declares the base binding for a location list item. It keeps the name text and avatar image
 * views and holds two bindable variables, a selected flag and a LocationData, whose setters a
 * subclass implements. The getters return the stored fields, which are null until set.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.country.LocationData;

public abstract class LocationItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final fast.speed.vpn.bat.widget.CircleImageView avatarImage;
    @NonNull
    public final android.widget.TextView nameText;
    // variables
    @Bindable
    public Boolean mSelected;
    @Bindable
    public LocationData mLocationData;

    /**
     * Views are taken by position, name text first, so a caller must pass them in this order.
     */
    public LocationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameText, fast.speed.vpn.bat.widget.CircleImageView avatarImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.avatarImage = avatarImage;
    }
    public abstract void setSelected(@Nullable Boolean Selected);
    /**
     * mSelected is a Boolean object, so this can return null as well as true or false.
     */
    @Nullable public Boolean getSelected() { return mSelected; }
    public abstract void setLocationData(@Nullable LocationData LocationData);
    @Nullable public LocationData getLocationData() { return mLocationData; }
}
