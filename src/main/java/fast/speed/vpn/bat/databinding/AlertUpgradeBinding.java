/*
 * Abstract binding for the upgrade alert layout, keeping the confirm button, background, cancel
 * image, title and message views, and the bound AlertData. Subclasses implement setAlert to store
 * into mAlert; no getter for it is declared here.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.alert.AlertData;

/**
 * Base for the upgrade alert layout. Unlike the other alerts, it also exposes cancelImg.
 */
public abstract class AlertUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView cancelImg;

  @Bindable
  public AlertData mAlert;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * The header image arrives as a parameter but is not stored as a field.
   */
  public AlertUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, View bgView, ImageView cancelImg, TextView messageText,
      TextView titleText, ImageView upgradeHeadImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.bgView = bgView;
    this.cancelImg = cancelImg;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  public abstract void setAlert(@Nullable AlertData alert);
}
