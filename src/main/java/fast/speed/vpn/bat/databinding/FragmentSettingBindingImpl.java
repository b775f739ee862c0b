/*
 * Binds the settings screen to a SettingFragment. Eleven IndexedClickListeners map clicks onto
 * five fragment actions, grouped in pairs plus one triple. executeBindings sets the expire text,
 * the version name and icon, the visibility of two views from isFree, and the clickability of
 * three version views from isChecking. setFragment sets bit 0x8, and changes in the observables at
 * local slots 0 to 2 set bits 0x1, 0x2 and 0x4; invalidateAll sets 0x10. executeBindings takes a
 * snapshot of these bits and clears them under a lock, then updates only the views whose masks
 * include a set bit.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fast.speed.vpn.bat.R;
import app.binding.FlagBindings;
import fast.speed.vpn.bat.main.setting_fragment.SettingFragment;
import app.ui.click.IndexedClickListener;

public class FragmentSettingBindingImpl extends FragmentSettingBinding implements IndexedClickListener.ClickCallback {

    /**
     * Holds the views found only by id, at slots 14 to 18, after the tagged views at 0 to 13.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topImg, 14);
        sViewsWithIds.put(R.id.roundIconImg, 15);
        sViewsWithIds.put(R.id.appNameText, 16);
        sViewsWithIds.put(R.id.leftLine, 17);
        sViewsWithIds.put(R.id.rightLine, 18);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView expireTextView;
    @NonNull
    public final android.widget.TextView versionNameView;
    // listeners
    @Nullable
    public final View.OnClickListener titleTextClickListener;
    @Nullable
    public final View.OnClickListener labelTextClickListener;
    @Nullable
    public final View.OnClickListener versionTextClickListener;
    @Nullable
    public final View.OnClickListener rightIconClickListener;
    @Nullable
    public final View.OnClickListener chevronIconClickListener;
    @Nullable
    public final View.OnClickListener footerTextClickListener;
    @Nullable
    public final View.OnClickListener nameTextClickListener;
    @Nullable
    public final View.OnClickListener leftIconClickListener;
    @Nullable
    public final View.OnClickListener borderImageClickListener;
    @Nullable
    public final View.OnClickListener iconImageClickListener;
    @Nullable
    public final View.OnClickListener versionNameClickListener;

    public FragmentSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 slots cover the root, thirteen tagged views and five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private FragmentSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 reserves slots for isFree, expireText and isChecking, in the
        // order onFieldChange expects.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.actionIcon.setTag(null);
        this.footerText.setTag(null);
        this.labelText.setTag(null);
        this.leftIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // expireTextView and versionNameView are held only by this subclass, at slots 2 and 5.
        this.expireTextView = (android.widget.TextView) bindings[2];
        this.expireTextView.setTag(null);
        this.versionNameView = (android.widget.TextView) bindings[5];
        this.versionNameView.setTag(null);
        this.nameText.setTag(null);
        this.rightIcon.setTag(null);
        this.borderImage.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.versionText.setTag(null);
        this.chevronIcon.setTag(null);
        setRootTag(root);
        // listeners
        titleTextClickListener = new IndexedClickListener(this, 8);
        leftIconClickListener = new IndexedClickListener(this, 5);
        chevronIconClickListener = new IndexedClickListener(this, 2);
        rightIconClickListener = new IndexedClickListener(this, 9);
        iconImageClickListener = new IndexedClickListener(this, 7);
        footerTextClickListener = new IndexedClickListener(this, 10);
        labelTextClickListener = new IndexedClickListener(this, 4);
        versionTextClickListener = new IndexedClickListener(this, 1);
        nameTextClickListener = new IndexedClickListener(this, 6);
        borderImageClickListener = new IndexedClickListener(this, 11);
        versionNameClickListener = new IndexedClickListener(this, 3);
        // Leaves only the invalidate-all bit set, so the first pass runs every branch of
        // executeBindings.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            // Each case groups views that share an action. versionText, chevronIcon and
            // versionNameView check for updates. labelText and leftIcon restore purchases.
            // nameText and iconImage open the market. titleText and rightIcon open the terms page,
            // and footerText and borderImage open the privacy page.
            case 1:
            case 2:
            case 3: {
                // Each case reads mFragment once into a local and does nothing when no fragment is
                // set.
                SettingFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.checkUpdate();
                }
                break;
            }
            case 4:
            case 5: {
                SettingFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.restorePurchase();
                }
                break;
            }
            case 6:
            case 7: {
                SettingFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.openMarket();
                }
                break;
            }
            case 8:
            case 9: {
                SettingFragment fragment = mFragment;
                if (fragment != null) {
                    // The policy key is passed to openPolicyPage as a literal string.
                    fragment.openPolicyPage("Term");
                }
                break;
            }
            case 10:
            case 11: {
                SettingFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.openPolicyPage("Privacy");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x10 is part of every mask executeBindings tests, so it refreshes
                // every view and attaches every listener.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until a pass clears the flags, and again after any
            // setter, observable change or invalidateAll call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is this binding's id for fragment. Any other id returns false.
        if (14 == variableId) {
            setFragment((fast.speed.vpn.bat.main.setting_fragment.SettingFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable fast.speed.vpn.bat.main.setting_fragment.SettingFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x8 is part of each data mask (0x19, 0x18, 0x1a and 0x1c), so a new fragment
            // recomputes every value and registers all three observables again. Because 0x8 is not
            // part of the 0x10 test, the eight plain click listeners stay as attached.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings: 0 is isFree, 1 is
        // expireText and 2 is isChecking. An unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentIsFree(fieldId);
            case 1 :
                return onChangeFragmentExpireText(fieldId);
            case 2 :
                return onChangeFragmentIsChecking(fieldId);
        }
        return false;
    }
    public final boolean onChangeFragmentIsFree(int fieldId) {
        // fieldId 0 stands for a change of the whole observable value. Returning true asks the
        // base class for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFragmentExpireText(int fieldId) {
        // Sets only the expireText bit, so the next pass updates just expireTextView's text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFragmentIsChecking(int fieldId) {
        // Sets only the isChecking bit, so the next pass changes only the clickability of the
        // three version views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock; bits set by another thread
        // after this point are handled by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when no fragment is set: null texts, icon 0,
        // visible views and clickable version views.
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentIsFree = null;
        int fragmentVersionIcon = 0;
        androidx.databinding.ObservableField<java.lang.String> fragmentExpireText = null;
        java.lang.String fragmentExpireTextGet = null;
        java.lang.String fragmentVersionName = null;
        androidx.databinding.ObservableField<java.lang.Boolean> fragmentIsChecking = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentIsFreeGet = false;
        fast.speed.vpn.bat.main.setting_fragment.SettingFragment fragment = mFragment;
        int androidxDatabindingViewDataBindingSafeUnboxFragmentIsFreeViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxFragmentIsCheckingGet = false;

        // 0x1f is the union of all five input bits; when none of them is set, the pass changes
        // nothing.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines isFree, fragment and invalidate-all. For example, after setFragment
            // only bit 0x8 is set, and since 0x8 & 0x19 is nonzero, isFree is read again.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (fragment != null) {
                        // read fragment.isFree
                        fragmentIsFree = fragment.isFree;
                    }
                    // Registers whatever was read, even null, so the listener follows the current
                    // fragment's observable.
                    updateRegistration(0, fragmentIsFree);


                    if (fragmentIsFree != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isFree.get())
                        androidxDatabindingViewDataBindingSafeUnboxFragmentIsFreeGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsFree.get());
                    }
                // Records in the local copy which side of the isFree test was taken, as bit 0x40
                // or bit 0x20; mDirtyFlags is not touched.
                if((dirtyFlags & 0x19L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxFragmentIsFreeGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isFree.get()) ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxFragmentIsFreeViewGONEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxFragmentIsFreeGet ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // versionName and versionIcon are plain fields rather than observables. Only a new
            // fragment or a full invalidation reloads them, so changing them on the fragment alone
            // does not update the views.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (fragment != null) {
                        // read fragment.versionName
                        fragmentVersionName = fragment.versionName;
                        // read fragment.versionIcon
                        fragmentVersionIcon = fragment.versionIcon;
                    }
            }
            // 0x1a combines expireText, fragment and invalidate-all. A missing fragment or a null
            // value leaves the text null.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (fragment != null) {
                        // read fragment.expireText
                        fragmentExpireText = fragment.expireText;
                    }
                    // This keeps slot 1 pointed at the current fragment's expireText, or clears it
                    // when there is none.
                    updateRegistration(1, fragmentExpireText);


                    if (fragmentExpireText != null) {
                        // read fragment.expireText.get()
                        fragmentExpireTextGet = fragmentExpireText.get();
                    }
            }
            // 0x1c combines isChecking, fragment and invalidate-all. The result is negated, so the
            // version views are clickable while isChecking is false or unset and not clickable
            // while it is true.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (fragment != null) {
                        // read fragment.isChecking
                        fragmentIsChecking = fragment.isChecking;
                    }
                    updateRegistration(2, fragmentIsChecking);


                    if (fragmentIsChecking != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isChecking.get())
                        androidxDatabindingViewDataBindingSafeUnboxFragmentIsCheckingGet = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsChecking.get());
                    }
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(fragment.isChecking.get())
                    androidxDatabindingViewDataBindingSafeUnboxFragmentIsCheckingGet = !androidxDatabindingViewDataBindingSafeUnboxFragmentIsCheckingGet;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expireTextView, fragmentExpireTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // setOnClick keeps the listener attached and, when the value is false, also marks the
            // view non-clickable, so taps are ignored while a check is running.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.versionNameView, versionNameClickListener, androidxDatabindingViewDataBindingSafeUnboxFragmentIsCheckingGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.chevronIcon, chevronIconClickListener, androidxDatabindingViewDataBindingSafeUnboxFragmentIsCheckingGet);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.versionText, versionTextClickListener, androidxDatabindingViewDataBindingSafeUnboxFragmentIsCheckingGet);
        }
        // Worked values: isFree true gives View.GONE for both views; false, null or no fragment
        // gives View.VISIBLE.
        if ((dirtyFlags & 0x19L) != 0) {
            this.expireTextView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxFragmentIsFreeViewGONEViewVISIBLE);
            this.actionIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxFragmentIsFreeViewGONEViewVISIBLE);
        }
        // These eight listeners have no data condition, so they are attached on a full
        // invalidation and then left in place.
        if ((dirtyFlags & 0x10L) != 0) {
            this.borderImage.setOnClickListener(borderImageClickListener);
            this.footerText.setOnClickListener(footerTextClickListener);
            this.iconImage.setOnClickListener(iconImageClickListener);
            this.nameText.setOnClickListener(nameTextClickListener);
            this.labelText.setOnClickListener(labelTextClickListener);
            this.leftIcon.setOnClickListener(leftIconClickListener);
            this.rightIcon.setOnClickListener(rightIconClickListener);
            this.titleText.setOnClickListener(titleTextClickListener);
        }
        // Both views update together from the values read under mask 0x18. Without a fragment, the
        // name is null and the icon is 0.
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionNameView, fragmentVersionName);
            FlagBindings.setImageSrc(this.chevronIcon, fragmentVersionIcon);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment.isFree
        flag 1 (0x2L): fragment.expireText
        flag 2 (0x4L): fragment.isChecking
        flag 3 (0x8L): fragment
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): !fragment.isFree
        flag 6 (0x40L): fragment.isFree
    flag mapping end*/
}
