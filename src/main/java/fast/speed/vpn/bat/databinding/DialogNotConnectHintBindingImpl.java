/*
 * Binds a two-button hint dialog to a GuideVideoActivity. The constructor maps the inflated views
 * into a five-slot array, wraps each button in an IndexedClickListener carrying index 1 or 2, and
 * schedules a first binding pass. executeBindings attaches those listeners on the invalidate-all
 * pass, and onItemClick routes each index back to the activity held in mGuideVideo. The activity
 * is supplied later through setGuideVideo or setVariable; until then, clicks do nothing. All reads
 * and writes of mDirtyFlags happen under a lock on this binding.
 */
package fast.speed.vpn.bat.databinding;

import android.media.MediaPlayer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fast.speed.vpn.bat.R;
import fast.speed.vpn.bat.purchase.guide.GuideVideoActivity;
import app.ui.click.IndexedClickListener;

public class DialogNotConnectHintBindingImpl extends DialogNotConnectHintBinding implements IndexedClickListener.ClickCallback {

    /**
     * Maps the layout ids of views found by id rather than by binding tag to their slots in the
     * bindings array. Slots 3 and 4 follow the tagged root and the two buttons at slots 0 to 2.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bgView, 3);
        sViewsWithIds.put(R.id.hintText, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    public final View.OnClickListener confirmClickListener;
    @Nullable
    public final View.OnClickListener cancelClickListener;

    public DialogNotConnectHintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 5 covers the root, both buttons, bgView and hintText, matching the
        // indexes the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private DialogNotConnectHintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means this binding registers no observables, so onFieldChange
        // is never asked to react to one.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags on the mapped views, so their tag slots hold null after
        // construction.
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        confirmClickListener = new IndexedClickListener(this, 1);
        cancelClickListener = new IndexedClickListener(this, 2);
        // Replaces the all-ones initial flag value with the invalidate-all bit alone, so the first
        // executeBindings pass attaches the click listeners.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // mGuideVideo is read once into a local, so the null check and the calls use the
                // same object. A click with no guideVideo set does nothing.
                GuideVideoActivity guideVideo = mGuideVideo;
                if (guideVideo != null) {
                    guideVideo.dismissDialog();
                    guideVideo.handleExit(false);
                }
                break;
            }
            // Cancel closes the dialog and resumes the guide video's player. If mediaPlayer is
            // null, the dialog is only closed.
            case 2: {
                GuideVideoActivity guideVideo = mGuideVideo;
                if (guideVideo != null) {
                    guideVideo.dismissDialog();
                    // resume the guide video
                    MediaPlayer player = guideVideo.mediaPlayer;
                    if (player != null) {
                        player.start();
                    }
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
                // This is an assignment rather than an OR, so a pending guideVideo bit is dropped;
                // bit 0x2 alone triggers everything executeBindings does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings clears the flags, and again
            // after any setter or invalidateAll call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is this binding's id for guideVideo. Any other id returns false, telling the caller
        // that the variable does not belong to this layout.
        if (5 == variableId) {
            setGuideVideo((fast.speed.vpn.bat.purchase.guide.GuideVideoActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGuideVideo(@Nullable fast.speed.vpn.bat.purchase.guide.GuideVideoActivity GuideVideo) {
        // Flag 0x1 schedules a rebind, but no view depends on it. The click handlers pick up the
        // new guideVideo by reading mGuideVideo when a click happens.
        this.mGuideVideo = GuideVideo;
        // The flag is set under the same lock executeBindings uses, so the flag is not lost if a
        // pass is taking its snapshot at the same time.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables, no field change ever requires a rebind here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a flag set during the
        // pass schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners never change, so they are attached only on a full invalidation and not
        // when guideVideo changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.confirmButton.setOnClickListener(confirmClickListener);
            this.cancelButton.setOnClickListener(cancelClickListener);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): guideVideo
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
