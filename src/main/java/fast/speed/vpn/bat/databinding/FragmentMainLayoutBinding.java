/*
 * Declares the base binding for the main screen layout. It keeps typed references to twelve views
 * and holds four bindable variables: a VPN state object, the hosting MainFragment, a LocationData
 * and a connected flag. A subclass supplies the setters. Each getter returns its matching field as
 * last stored, which is null until a value is set.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.country.LocationData;

public abstract class FragmentMainLayoutBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final fast.speed.vpn.bat.widget.MyProgressBar progressBar;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final fast.speed.vpn.bat.widget.CircleImageView avatarImage;
    @NonNull
    public final android.view.View dividerView;
    @NonNull
    public final android.view.View firstDotView;
    @NonNull
    public final android.view.View secondDotView;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.view.View firstDivider;
    @NonNull
    public final android.view.View secondDivider;
    @NonNull
    public final android.widget.ImageView badgeImage;
    @NonNull
    public final android.widget.TextView timeText;
    // variables
    @Bindable
    public fast.speed.vpn.bat.main.main_fragment.data.VpnStateObj mVpnState;
    @Bindable
    public fast.speed.vpn.bat.main.main_fragment.MainFragment mFragment;
    @Bindable
    public LocationData mLocationData;
    /**
     * mConnected is a Boolean object, so it can be null as well as true or false.
     */
    @Bindable
    public Boolean mConnected;

    /**
     * The views arrive by position, so swapping two parameters of the same type would still
     * compile but would store the wrong view. _localFieldCount tells the base class how many
     * observable slots the subclass will register.
     */
    public FragmentMainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView bgImage, android.widget.ImageView iconImage, fast.speed.vpn.bat.widget.MyProgressBar progressBar, android.widget.TextView statusText, fast.speed.vpn.bat.widget.CircleImageView avatarImage, android.view.View dividerView, android.widget.TextView tvDialog, android.widget.ImageView rideImage, android.view.View firstDotView, android.view.View secondDotView, android.widget.TextView subtitleText, android.view.View firstDivider, android.view.View secondDivider, android.widget.ImageView badgeImage, android.widget.TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.avatarImage = avatarImage;
        this.dividerView = dividerView;
        this.firstDotView = firstDotView;
        this.secondDotView = secondDotView;
        this.subtitleText = subtitleText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.badgeImage = badgeImage;
        this.timeText = timeText;
    }
    /**
     * Each setter is abstract, so which views react to a new value is decided by the implementing
     * subclass.
     */
    public abstract void setVpnState(@Nullable fast.speed.vpn.bat.main.main_fragment.data.VpnStateObj VpnState);
    /**
     * Each getter reads its field directly and returns null until a setter has stored a value.
     */
    @Nullable public fast.speed.vpn.bat.main.main_fragment.data.VpnStateObj getVpnState() { return mVpnState; }
    public abstract void setFragment(@Nullable fast.speed.vpn.bat.main.main_fragment.MainFragment Fragment);
    @Nullable public fast.speed.vpn.bat.main.main_fragment.MainFragment getFragment() { return mFragment; }
    public abstract void setLocationData(@Nullable LocationData LocationData);
    @Nullable public LocationData getLocationData() { return mLocationData; }
    public abstract void setConnected(@Nullable Boolean Connected);
    @Nullable public Boolean getConnected() { return mConnected; }
}
