/*
 * Binds the text screen to a TextActivity: the title goes into titleText and mboundView3, the
 * content into mboundView4, and the image in slot 2 finishes the activity when clicked.
 * setActivity sets bit 0x1 and invalidateAll sets 0x2; executeBindings takes and clears those bits
 * under the lock and re-reads title and content when either is set. No observable fields are
 * registered, so later edits to title or content show only after setActivity or invalidateAll runs
 * again.
 */
package fast.speed.vpn.bat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.click.IndexedClickListener;

public class ActivityTextBindingImpl extends ActivityTextBinding
    implements IndexedClickListener.ClickCallback {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.ImageView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public ActivityTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 to 4; no id map is passed, so no view is looked up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private ActivityTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed, which matches onFieldChange always
        // returning false; slot 1 becomes the superclass's titleText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexedClickListener(this, 1);
        // The full-rebind bit set by this call makes the first pass attach the close listener and
        // set all three texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full rebind; it passes both the 0x3 and the 0x2 tests in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setActivity((fast.speed.vpn.bat.activity.TextActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable fast.speed.vpn.bat.activity.TextActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
            // 0x1 lies in 0x3 but not in 0x2, so a new activity refreshes the texts without
            // reattaching the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fast.speed.vpn.bat.activity.TextActivity activity = this.mActivity;
        java.lang.String activityTitle = null;
        java.lang.String activityContent = null;
        if ((dirtyFlags & 0x3L) != 0) {

                // With no activity, title and content stay null and the setText calls below
                // receive null for all three views.
                if (activity != null) {
                    // read activity.title
                    activityTitle = activity.title;
                    // read activity.content
                    activityContent = activity.content;
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The listener never changes, so it is attached only on a full rebind.
            this.mboundView2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, activityTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, activityContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, activityTitle);
        }
    }

    /**
     * Only one listener exists, so sourceId is not checked; any click finishes the activity if one
     * is set.
     */
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        fast.speed.vpn.bat.activity.TextActivity activity = this.mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.finish();
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change is ever handled here.
        return false;
    }

    // dirty flag
    public   long mDirtyFlags = 0xffffffffffffffffL;
}
