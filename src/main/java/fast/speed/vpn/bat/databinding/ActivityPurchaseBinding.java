package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fast.speed.vpn.bat.purchase.PurchaseActivity;

/**
 * Base binding for the purchase screen: the week, month and year cards and options and the texts
 * inside them. The subclass binds them to the activity's purchasing and subscriptionType.
 */
public abstract class ActivityPurchaseBinding extends ViewDataBinding {

    /**
     * Not public, so Kotlin's {@code binding.activity = ...} goes through setActivity and the
     * observers get registered.
     */
    @Bindable
    protected PurchaseActivity activity;

    @NonNull
    public final View weekCard;
    @NonNull
    public final View weekOption;
    @NonNull
    public final TextView trialCard;
    @NonNull
    public final TextView lifetimeCard;
    @NonNull
    public final View monthCard;
    @NonNull
    public final View monthOption;
    @NonNull
    public final TextView trialOption;
    @NonNull
    public final TextView lifetimeOption;
    @NonNull
    public final View yearCard;
    @NonNull
    public final View yearOption;
    @NonNull
    public final TextView trialBox;
    @NonNull
    public final TextView lifetimeBox;

    /**
     * The views come in the order the subclass passes them: advantageTitle and purchaseTitleText
     * (not kept), then slots 2, 4, 6, 3, 7, 9, 11, 8, 12, 14, 13, 17, then subscribeText (not kept).
     */
    public ActivityPurchaseBinding(Object bindingComponent, View root, int localFieldCount,
                                   LinearLayout advantageTitle, TextView purchaseTitleText,
                                   View weekCard, TextView trialCard, TextView lifetimeCard, View weekOption,
                                   View monthCard, TextView trialOption, TextView lifetimeOption, View monthOption,
                                   View yearCard, TextView trialBox, View yearOption, TextView lifetimeBox,
                                   TextView subscribeText) {
        super(bindingComponent, root, localFieldCount);
        this.weekCard = weekCard;
        this.trialCard = trialCard;
        this.lifetimeCard = lifetimeCard;
        this.weekOption = weekOption;
        this.monthCard = monthCard;
        this.trialOption = trialOption;
        this.lifetimeOption = lifetimeOption;
        this.monthOption = monthOption;
        this.yearCard = yearCard;
        this.trialBox = trialBox;
        this.yearOption = yearOption;
        this.lifetimeBox = lifetimeBox;
    }

    @Nullable
    public PurchaseActivity getActivity() {
        return activity;
    }

    public abstract void setActivity(@Nullable PurchaseActivity activity);
}
