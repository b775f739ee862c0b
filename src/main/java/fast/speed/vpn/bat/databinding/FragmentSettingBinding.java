/*
 * Declares the base binding for the settings screen. It keeps references to eleven views that the
 * subclass binds for clicks, visibility or an image, and holds the SettingFragment as its bindable
 * variable. The subclass passes views in the constructor's parameter order and implements
 * setFragment. getFragment reads the field directly and returns null until a fragment is stored.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class FragmentSettingBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView actionIcon;
    @NonNull
    public final android.widget.TextView footerText;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.widget.ImageView borderImage;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView chevronIcon;
    @NonNull
    public final android.widget.TextView versionText;
    // variables
    @Bindable
    public fast.speed.vpn.bat.main.setting_fragment.SettingFragment mFragment;

    /**
     * Views are passed by position, so swapping two parameters of the same type would still
     * compile but would store the wrong view. The local field count tells the base class how many
     * observables the subclass will register.
     */
    public FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView appNameText, androidx.constraintlayout.widget.Guideline leftLine, android.widget.ImageView actionIcon, android.widget.ImageView borderImage, android.widget.TextView footerText, android.widget.ImageView iconImage, android.widget.TextView nameText, android.widget.TextView labelText, android.widget.ImageView leftIcon, androidx.constraintlayout.widget.Guideline rightLine, android.widget.ImageView roundIconImg, android.widget.ImageView rightIcon, android.widget.TextView titleText, android.widget.ImageView topImg, android.widget.ImageView chevronIcon, android.widget.TextView versionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionIcon = actionIcon;
        this.footerText = footerText;
        this.labelText = labelText;
        this.leftIcon = leftIcon;
        this.nameText = nameText;
        this.rightIcon = rightIcon;
        this.borderImage = borderImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.chevronIcon = chevronIcon;
        this.versionText = versionText;
    }
    public abstract void setFragment(@Nullable fast.speed.vpn.bat.main.setting_fragment.SettingFragment Fragment);
    /**
     * Returns the field directly, without taking the binding's lock.
     */
    @Nullable public fast.speed.vpn.bat.main.setting_fragment.SettingFragment getFragment() { return mFragment; }
}
