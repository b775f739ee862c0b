/*
 * Base binding for the week purchase screen: the constructor receives eight views, passes the
 * binding component, root and local field count to ViewDataBinding, and assigns the button
 * argument to its field.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.purchase.WeekPurchaseActivity;

/**
 * Keeps purchaseButton as its only view field. weekActivity, set through setActivity, is the
 * activity the layout binds to.
 */
public abstract class ActivityWeekPurchaseBinding extends ViewDataBinding {
    @NonNull
    public final Button purchaseButton;

    @Bindable
    public WeekPurchaseActivity weekActivity;

    public ActivityWeekPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout ActivityWeekPurchase
        , android.widget.Button purchaseButton
        , android.widget.TextView titleText
        , android.widget.ImageView closeBtn
        , android.widget.ImageView backgroundImg
        , android.widget.TextView priceText
        , android.widget.TextView privilegesText
        , android.widget.TextView textView3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.purchaseButton = purchaseButton;
    }
    public abstract void setActivity(@Nullable WeekPurchaseActivity weekActivity);
    /**
     * Returns the weekActivity field as it currently stands, null until something assigns it.
     */
    @Nullable public WeekPurchaseActivity getActivity() { return weekActivity; }

}
