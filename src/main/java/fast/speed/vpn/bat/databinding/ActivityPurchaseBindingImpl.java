/*
 * Binds the purchase screen's views to a PurchaseActivity: it fills 22 view slots, keeps 18
 * numbered click listeners, watches two observable fields of the activity, and repaints the screen
 * in executeBindings. setActivity and the two field watchers only set bits in mDirtyFlags and ask
 * for a rebind. executeBindings later takes and clears those bits under the object lock, then
 * updates only the view groups whose bits are set. The subscriptionType field picks which week,
 * month and year card and option backgrounds look selected, and the purchasing field turns
 * clickability of the seventeen option and purchase views on or off. Each click ends in
 * onItemClick, which turns the listener's number into a purchase call or finish on the activity.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.click.IndexedClickListener;

/**
 * The numbers given to each IndexedClickListener, 1 to 18, line up with the case labels in
 * onItemClick, so this one method serves every listener.
 */
public class ActivityPurchaseBindingImpl extends ActivityPurchaseBinding
    implements IndexedClickListener.ClickCallback {

    /**
     * Slots 19, 20 and 21 of the bindings array are filled by looking up these three view ids;
     * bindings[21] is later cast to a LinearLayout and 19 and 20 to TextViews.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fast.speed.vpn.bat.R.id.purchaseTitleText, 19);
        sViewsWithIds.put(fast.speed.vpn.bat.R.id.subscribeText, 20);
        sViewsWithIds.put(fast.speed.vpn.bat.R.id.advantageTitle, 21);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView1;
    @NonNull
    public final android.widget.TextView mboundView10;
    @NonNull
    public final android.widget.TextView mboundView15;
    @NonNull
    public final android.widget.TextView mboundView16;
    @NonNull
    public final android.widget.TextView mboundView18;
    @NonNull
    public final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback13;
    @Nullable
    public final android.view.View.OnClickListener mCallback9;
    @Nullable
    public final android.view.View.OnClickListener mCallback17;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback16;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback10;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback18;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback11;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback14;
    @Nullable
    public final android.view.View.OnClickListener mCallback12;
    @Nullable
    public final android.view.View.OnClickListener mCallback8;
    @Nullable
    public final android.view.View.OnClickListener mCallback15;

    public ActivityPurchaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for a 22-slot array (indices 0 to 21) using sViewsWithIds, then hands
        // it to the private constructor, which casts each slot to its view type; a layout whose
        // views don't match these types fails there with ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }
    private ActivityPurchaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding can register, matching local ids 0
        // (purchasing) and 1 (subscriptionType) used with updateRegistration; the casts are
        // positional, so their order must match the superclass constructor's parameters.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Views captured from the layout get their tag set back to null here and below; the three
        // id-mapped views in slots 19 to 21 are not cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.weekCard.setTag(null);
        this.trialCard.setTag(null);
        this.lifetimeCard.setTag(null);
        this.weekOption.setTag(null);
        this.monthCard.setTag(null);
        this.trialOption.setTag(null);
        this.lifetimeOption.setTag(null);
        this.monthOption.setTag(null);
        this.yearCard.setTag(null);
        this.trialBox.setTag(null);
        this.yearOption.setTag(null);
        this.lifetimeBox.setTag(null);
        // Links the root view back to this binding so the binding can later be fetched from that
        // view.
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        // Field names and constructor numbers match, and each number appears as a case in
        // onItemClick; a new clickable view needs both a new number here and a matching case
        // there.
        mCallback13 = new IndexedClickListener(this, 13);
        mCallback9 = new IndexedClickListener(this, 9);
        mCallback17 = new IndexedClickListener(this, 17);
        mCallback4 = new IndexedClickListener(this, 4);
        mCallback16 = new IndexedClickListener(this, 16);
        mCallback2 = new IndexedClickListener(this, 2);
        mCallback10 = new IndexedClickListener(this, 10);
        mCallback6 = new IndexedClickListener(this, 6);
        mCallback18 = new IndexedClickListener(this, 18);
        mCallback5 = new IndexedClickListener(this, 5);
        mCallback11 = new IndexedClickListener(this, 11);
        mCallback7 = new IndexedClickListener(this, 7);
        mCallback3 = new IndexedClickListener(this, 3);
        mCallback14 = new IndexedClickListener(this, 14);
        mCallback12 = new IndexedClickListener(this, 12);
        mCallback8 = new IndexedClickListener(this, 8);
        mCallback15 = new IndexedClickListener(this, 15);
        // Ends construction with a full invalidation, so the first executeBindings pass sees bit
        // 0x8 and binds every group, including the close listener that is attached only under that
        // bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x8 alone already passes the 0xd, 0xe and 0x8
                // tests in executeBindings, so older bits add nothing; during construction it also
                // replaces the all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is still waiting for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the only variable id this layout accepts; any other id leaves the binding
        // untouched and returns false.
        if (13 == variableId) {
            setActivity((fast.speed.vpn.bat.purchase.PurchaseActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable fast.speed.vpn.bat.purchase.PurchaseActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Bit 0x4 lies in both 0xd and 0xe, so a new activity makes the next pass re-read and
            // re-register both observable fields from it.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that property 13 changed, before the rebind is
        // requested.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a change arriving mid-pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fast.speed.vpn.bat.purchase.PurchaseActivity activity = this.activity;
        boolean activityPurchasing = false;
        java.lang.String activitySubscriptionTypeSweek = null;
        java.lang.String activitySubscriptionTypeSyear = null;
        java.lang.String activitySubscriptionTypeSmonth = null;
        boolean activitySubscriptionTypeSweekJavaLangObjectNull = false;
        boolean activitySubscriptionTypeSyearJavaLangObjectNull = false;
        boolean activitySubscriptionTypeSmonthJavaLangObjectNull = false;
        java.lang.String activitySubscriptionType = null;
        android.graphics.drawable.Drawable weekCardBackground = null;
        android.graphics.drawable.Drawable weekOptionBackground = null;
        android.graphics.drawable.Drawable monthCardBackground = null;
        android.graphics.drawable.Drawable monthOptionBackground = null;
        android.graphics.drawable.Drawable yearCardBackground = null;
        android.graphics.drawable.Drawable yearOptionBackground = null;

        androidx.databinding.ObservableField<java.lang.Boolean> activityPurchasingJavaLangBoolean = null;
        androidx.databinding.ObservableField<java.lang.String> activitySubscriptionTypeField = null;
        // Bits: 0x1 purchasing changed, 0x2 subscriptionType changed, 0x4 activity replaced, 0x8
        // full rebind; 0xf means any of them.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers a purchasing change, a new activity or a full rebind; 0xe below covers a
            // subscriptionType change, a new activity or a full rebind.
            if ((dirtyFlags & 0xdL) != 0) {

                if (activity != null) {
                    // read activity.purchasing
                    activityPurchasingJavaLangBoolean = activity.purchasing;
                }
                // Registering under local id 0 moves the watch to the current field, or drops it
                // when the field is null; the next line inverts the unboxed value, so a null
                // activity, field or value unboxes to false, inverts to true, and leaves the views
                // clickable.
                updateRegistration(0, activityPurchasingJavaLangBoolean);

                // read !activity.purchasing.get()
                activityPurchasing = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!androidx.databinding.ViewDataBinding.safeUnbox(activityPurchasingJavaLangBoolean != null ? activityPurchasingJavaLangBoolean.get() : null)));
            }
        // Sits inside the 0xf block; with only 0x1 set it is skipped, and the background block
        // further down is skipped by its own 0xe test.
        if((dirtyFlags & 0xeL) != 0) {

                if (activity != null) {
                    // read activity.subscriptionType
                    activitySubscriptionTypeField = activity.subscriptionType;
                }
                // Local id 1 routes change events of subscriptionType through onFieldChange to
                // onChangeActivitySubscriptionType.
                updateRegistration(1, activitySubscriptionTypeField);

                // With no activity or no field, activitySubscriptionType stays null and all three
                // comparisons below come out false, so every card shows its unselected look.
                if (activitySubscriptionTypeField != null) {
                    // read activity.subscriptionType.get()
                    activitySubscriptionType = activitySubscriptionTypeField.get();
                }

                // activity.subscriptionType == "week" (reference comparison)
                activitySubscriptionTypeSweek = ("week");
                activitySubscriptionTypeSweekJavaLangObjectNull = (activitySubscriptionType) == (activitySubscriptionTypeSweek);
                // activity.subscriptionType == "year" (reference comparison)
                activitySubscriptionTypeSyear = ("year");
                activitySubscriptionTypeSyearJavaLangObjectNull = (activitySubscriptionType) == (activitySubscriptionTypeSyear);
                // activity.subscriptionType == "month" (reference comparison)
                activitySubscriptionTypeSmonth = ("month");
                // Example: when subscriptionType holds the "year" literal, only the year flag is
                // true, so year gets the selected backgrounds and week and month the plain ones.
                activitySubscriptionTypeSmonthJavaLangObjectNull = (activitySubscriptionType) == (activitySubscriptionTypeSmonth);
            if((dirtyFlags & 0xeL) != 0) {
                if(activitySubscriptionTypeSweekJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(activitySubscriptionTypeSyearJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(activitySubscriptionTypeSmonthJavaLangObjectNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(activitySubscriptionTypeSweekJavaLangObjectNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(activitySubscriptionTypeSyearJavaLangObjectNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(activitySubscriptionTypeSmonthJavaLangObjectNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // Selected week: weekCard gets sub_inner_bg and weekOption sub_bg; unselected:
            // weekCard sub_bg and weekOption sub_normal_inner_bg. The month and year lines follow
            // the same pairing, each drawable loaded from its own view's context.
            weekCardBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(weekCard.getContext(), activitySubscriptionTypeSweekJavaLangObjectNull ? fast.speed.vpn.bat.R.drawable.sub_inner_bg : fast.speed.vpn.bat.R.drawable.sub_bg);
            weekOptionBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(weekOption.getContext(), activitySubscriptionTypeSweekJavaLangObjectNull ? fast.speed.vpn.bat.R.drawable.sub_bg : fast.speed.vpn.bat.R.drawable.sub_normal_inner_bg);
            yearOptionBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(yearOption.getContext(), activitySubscriptionTypeSyearJavaLangObjectNull ? fast.speed.vpn.bat.R.drawable.sub_bg : fast.speed.vpn.bat.R.drawable.sub_normal_inner_bg);
            yearCardBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(yearCard.getContext(), activitySubscriptionTypeSyearJavaLangObjectNull ? fast.speed.vpn.bat.R.drawable.sub_inner_bg : fast.speed.vpn.bat.R.drawable.sub_bg);
            monthCardBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(monthCard.getContext(), activitySubscriptionTypeSmonthJavaLangObjectNull ? fast.speed.vpn.bat.R.drawable.sub_inner_bg : fast.speed.vpn.bat.R.drawable.sub_bg);
            monthOptionBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(monthOption.getContext(), activitySubscriptionTypeSmonthJavaLangObjectNull ? fast.speed.vpn.bat.R.drawable.sub_bg : fast.speed.vpn.bat.R.drawable.sub_normal_inner_bg);
        }
        }

        // Applies the six backgrounds only under the 0xe bits, the same cases in which they were
        // computed above; trial and lifetime views never get a background here.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.weekCard, weekCardBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.weekOption, weekOptionBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.monthCard, monthCardBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.monthOption, monthOptionBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.yearCard, yearCardBackground);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.yearOption, yearOptionBackground);
        }
        // The close image's listener never changes, so it is attached only on a full rebind (0x8),
        // not on activity or field changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
        }
        // All seventeen card, option, box and text views share the one activityPurchasing value,
        // so they are enabled or disabled together; mboundView1 is outside this group and keeps
        // its plain listener.
        if ((dirtyFlags & 0xdL) != 0) {
            // clickable only while no purchase is in progress

            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView10, mCallback10, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView15, mCallback15, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView16, mCallback16, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView18, mCallback18, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView5, mCallback5, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.weekCard, mCallback2, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.trialCard, mCallback4, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.lifetimeCard, mCallback6, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.weekOption, mCallback3, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.monthCard, mCallback7, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.trialOption, mCallback9, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.lifetimeOption, mCallback11, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.monthOption, mCallback8, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.yearCard, mCallback12, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.trialBox, mCallback14, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.yearOption, mCallback13, activityPurchasing);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.lifetimeBox, mCallback17, activityPurchasing);
        }
    }

    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        fast.speed.vpn.bat.purchase.PurchaseActivity activity = this.activity;


        // Cases map sourceId to an action: 2 to 6 call purchaseWeek, 7 to 11 purchaseMonth, 12 to
        // 18 purchaseYear, and 1 calls finish; an id with no case does nothing.
        switch(sourceId) {
            case 15: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                // activity was read once into a local, so a concurrent setActivity(null) cannot
                // null it between this check and the call; a click with no activity set is
                // ignored.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseYear();
                }
                break;
            }
            case 2: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseWeek();
                }
                break;
            }
            case 16: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseYear();
                }
                break;
            }
            case 6: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseWeek();
                }
                break;
            }
            case 8: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseMonth();
                }
                break;
            }
            case 3: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseWeek();
                }
                break;
            }
            case 9: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseMonth();
                }
                break;
            }
            case 4: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseWeek();
                }
                break;
            }
            case 14: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseYear();
                }
                break;
            }
            case 12: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseYear();
                }
                break;
            }
            case 17: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseYear();
                }
                break;
            }
            case 7: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseMonth();
                }
                break;
            }
            case 18: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseYear();
                }
                break;
            }
            case 5: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseWeek();
                }
                break;
            }
            case 13: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseYear();
                }
                break;
            }
            case 10: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseMonth();
                }
                break;
            }
            case 11: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.purchaseMonth();
                }
                break;
            }
            case 1: {
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    // Only the close image, mboundView1 with callback 1, reaches this case.
                    activity.finish();
                }
                break;
            }
        }
    }

    // field id 0 means the whole observable changed
    public final boolean onChangeActivitySubscriptionType(int fieldId) {
        // fieldId 0 marks bit 0x2 and returns true, which makes the binding schedule a rebind; any
        // other fieldId is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeActivityPurchasing(int fieldId) {
        // Same rule for purchasing, recorded as bit 0x1 so the next pass redoes only clickability.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is purchasing and 1 is subscriptionType, the ids given to updateRegistration
        // in executeBindings; any other id returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeActivitySubscriptionType(fieldId);
        }
        return onChangeActivityPurchasing(fieldId);
    }

    // dirty flag
    public   long mDirtyFlags = 0xffffffffffffffffL;
}
