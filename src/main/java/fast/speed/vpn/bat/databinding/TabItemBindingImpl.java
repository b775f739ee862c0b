/*
 * Concrete binding for a main-screen tab. setTabItem records the item, marks it dirty and requests
 * a rebind. executeBindings then consumes the dirty flags and, when any flag is set and an item is
 * present, sets the icon resource and the title text from that item.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.main.tab.TabItem;

/**
 * Binds a tab: binding_1 shows the drawable carried in TabItem.position, binding_2 shows
 * TabItem.text.
 */
public class TabItemBindingImpl extends TabItemBinding {

    /**
     * Bit 0x1: tab item replaced; 0x2: full rebind.
     */
    public long mDirtyFlags = -1L;

    public TabItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings yields three slots: the root at 0, then the image view and the text view
        // that are handed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private TabItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[1],
                (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.tabIcon.setTag(null);
        this.tabText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTabItem(@Nullable TabItem tabItem) {
        this.mTabItem = tabItem;
        // The bit is set under the lock that executeBindings uses to read and clear all the flags
        // in one step.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 15 is "tabObject" in the BR lookup of DataBinderMapperImpl.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TabItem tabItem = mTabItem;
        // Mask 0x3 covers a replaced item or a full rebind. With a null item nothing is touched,
        // so the views keep their previous icon and text.
        if ((dirtyFlags & 0x3L) != 0 && tabItem != null) {
            // position holds the tab's drawable id, e.g. R.drawable.home_bg.
            this.tabIcon.setImageResource(tabItem.getPosition());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tabText, tabItem.getText());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone marks a full rebind, and the 0x3 mask in executeBindings already includes
            // it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 15 is accepted, the same id that setTabItem notifies with.
        if (15 == variableId) {
            setTabItem((TabItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
