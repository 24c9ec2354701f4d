/*
 * Exposes the views of a class row as fields, each cast once from a seven-slot mapBindings array.
 * The fields are the cover frame, cover image, the slot-3 image, and the title, play-count and
 * speaker texts. setVariable accepts variable id 9 and passes its value to setClickListener. The
 * dirty-flag long is set to 2 by invalidateAll and zeroed by executeBindings under the object's
 * lock. hasPendingBindings reports whether it is non-zero.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class ClassItemBinding2 extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 6 come from this table and must match the constructor's casts and the count 7
        // passed to mapBindings.
        sViewsWithIds.put(R.id.fl_class_cover, 1);
        sViewsWithIds.put(R.id.iv_class_cover, 2);
        sViewsWithIds.put(R.id.tv_is_audio, 3);
        sViewsWithIds.put(R.id.tv_class_name, 4);
        sViewsWithIds.put(R.id.tv_play_num, 5);
        sViewsWithIds.put(R.id.tv_speaker, 6);
    }

    public final FrameLayout mFlClassCover;
    public final ImageView ivCover;
    public final ImageView ivType;
    public final TextView tvTitle;
    public final TextView tvPlayNum;
    public final TextView tvSpeaker;
    private final LinearLayout mRootLayout;
    private View.OnClickListener mClickListener;
    /**
     * All bits start set, but the constructor's invalidateAll overwrites the value with 2.
     */
    private long mDirtyFlags = -1L;

    public ClassItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root, found by its tag; indexes 1 to 6 are filled through the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mFlClassCover = (FrameLayout) bindings[1];
        this.ivCover = (ImageView) bindings[2];
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag once mapBindings has used it to find slot 0.
        this.mRootLayout.setTag((Object) null);
        this.tvTitle = (TextView) bindings[4];
        // ivType takes slot 3, the view registered under tv_is_audio, cast as an ImageView.
        this.ivType = (ImageView) bindings[3];
        this.tvPlayNum = (TextView) bindings[5];
        this.tvSpeaker = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Keeps the listener in mClickListener; this call raises no dirty bit and requests no rebind.
     */
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 9 is routed to setClickListener and returns true; every other id returns false.
        if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and zeroes the flags under the lock shared with invalidateAll and
        // hasPendingBindings.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the value 2 and schedules a rebind; hasPendingBindings stays true until
            // executeBindings zeroes it.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
