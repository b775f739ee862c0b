/*
 * Abstract binding for the change-location dialog, keeping the background view, the confirm and
 * cancel buttons, and the LocationsActivity that a subclass stores in mLocationsActivity through
 * setLocationsActivity and getLocationsActivity returns.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.activity.location.LocationsActivity;

public abstract class DialogChangeVpnBinding extends ViewDataBinding {
  @NonNull
  public final View bgView;

  @Bindable
  public LocationsActivity mLocationsActivity;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  /**
   * The hint text is accepted here but not kept as a field.
   */
  public DialogChangeVpnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgView, Button confirmButton, Button cancelButton, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgView = bgView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  public abstract void setLocationsActivity(@Nullable LocationsActivity locationsActivity);
  @Nullable public LocationsActivity getLocationsActivity() { return mLocationsActivity; }
}
