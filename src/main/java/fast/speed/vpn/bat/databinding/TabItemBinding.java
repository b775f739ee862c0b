/*
 * Abstract binding base that holds a tab's icon and title views and a public bindable TabItem
 * field. A subclass supplies setTabItem and performs the view updates.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.tab.TabItem;

/**
 * Base binding for one tab of the main screen: its icon and its title.
 */
public abstract class TabItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView tabIcon;
    @NonNull
    public final TextView tabText;

    @Bindable
    public TabItem mTabItem;

    /**
     * The subclass passes its mapped views in the order icon, then text. Both fields are final and
     * never reassigned.
     */
    public TabItemBinding(Object bindingComponent, View root, int localFieldCount,
                          ImageView tabIcon, TextView tabText) {
        super(bindingComponent, root, localFieldCount);
        this.tabIcon = tabIcon;
        this.tabText = tabText;
    }

    public abstract void setTabItem(@Nullable TabItem tabItem);
}
