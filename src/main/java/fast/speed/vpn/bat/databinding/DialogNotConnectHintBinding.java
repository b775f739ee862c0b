/*
 * Abstract binding for the not-connected hint dialog. It keeps the background view, the confirm
 * and cancel buttons, and the GuideVideoActivity that subclasses store in mGuideVideo through
 * setGuideVideo and that getGuideVideo returns.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.purchase.guide.GuideVideoActivity;

public abstract class DialogNotConnectHintBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final View bgView;

  @Bindable
  public GuideVideoActivity mGuideVideo;

  @NonNull
  public final Button cancelButton;

  /**
   * The hint text view is accepted but not kept as a field.
   */
  public DialogNotConnectHintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgView, Button confirmButton, Button cancelButton, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgView = bgView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  public abstract void setGuideVideo(@Nullable GuideVideoActivity guideVideo);
  @Nullable public GuideVideoActivity getGuideVideo() { return mGuideVideo; }
}
