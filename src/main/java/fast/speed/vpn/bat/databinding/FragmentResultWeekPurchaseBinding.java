/*
 * Declares the base binding for the week purchase screen. It keeps a reference to the purchase
 * button and holds the WeekPurchaseFragment as its one bindable variable, whose setter a subclass
 * implements.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class FragmentResultWeekPurchaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button purchaseButton;
    // variables
    @Bindable
    public fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment mFragment;

    /**
     * Views are passed by position, so the caller must keep this parameter order.
     */
    public FragmentResultWeekPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout advantageView, android.widget.Button purchaseButton, android.widget.TextView time, android.widget.ImageView weekCard, android.widget.TextView weekMoney, android.widget.TextView weekText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.purchaseButton = purchaseButton;
    }
    public abstract void setFragment(@Nullable fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment Fragment);
    /**
     * Returns the field directly, which is null until a fragment is set.
     */
    @Nullable public fast.speed.vpn.bat.purchase.fragment.WeekPurchaseFragment getFragment() { return mFragment; }
}
