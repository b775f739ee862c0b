package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import fast.speed.vpn.bat.main.MainActivity;
import fast.speed.vpn.bat.widget.MyViewPager;

/**
 * A DataBinding class for the main layout.
 * This class connects the views to MainActivity for interaction.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

    @Bindable
    public MainActivity mActivity; // Holds the activity bound to the layout.

    /**
     * Its listener reads the activity at click time and does nothing while none is bound.
     */
    @NonNull
    public final ImageView mUpgradeButton; // Button that opens the purchase screen.
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final MyViewPager viewPager;

    /**
     * Constructor for setting up the view references.
     *
     * @param bindingComponent Used to manage dependencies.
     * @param root             Primary root view.
     * @param localFieldCount Tracks bound fields count.
     * @param tabLayout       TabLayout element.
     * @param viewPager       ViewPager element.
     * @param upgradeButton   Upgrade button.
     */
    public ActivityMainBinding(Object bindingComponent, View root, final int localFieldCount,
                               TabLayout tabLayout, MyViewPager viewPager, ImageView upgradeButton) {
        // The upgrade button comes from slot 1; tab layout and pager come from slots 2 and 3 by
        // id. localFieldCount is 0.
        super(bindingComponent, root, localFieldCount);
        this.mUpgradeButton = upgradeButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * Assigns the MainActivity instance to the data binding context.
     *
     * @param activity The MainActivity to be bound.
     */
    public abstract void setActivity(@Nullable MainActivity activity);
}
