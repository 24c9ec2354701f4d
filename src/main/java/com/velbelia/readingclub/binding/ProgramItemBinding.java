package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

/**
 * Exposes the views of a program row as fields: the content block, program cover, name, info text
 * and more icon. Each is cast from a six-slot array that mapBindings fills in one pass. Slot 0 is
 * the root, found by its tag, and slots 1 to 5 come from the id table. No variables are bound;
 * invalidateAll sets the dirty-flag long to 1, executeBindings zeroes it, and hasPendingBindings
 * reports whether it is non-zero.
 */
public class ProgramItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id is assigned the slot that the constructor casts; keep these numbers and the
        // casts in step.
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.iv_program_cover, 2);
        sViewsWithIds.put(R.id.tv_program_name, 3);
        sViewsWithIds.put(R.id.tv_program_info, 4);
        sViewsWithIds.put(R.id.iv_more, 5);
    }

    public final ImageView mIvMore;
    public final ImageView ivLogo;
    public final RelativeLayout mRlContent;
    public final TextView mTvProgramInfo;
    public final TextView tvTitle;
    private final LinearLayout mRootLayout;
    /**
     * All bits start set, then the constructor's invalidateAll overwrites the value with 1.
     */
    private long mDirtyFlags = -1L;

    public ProgramItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots cover the root at 0 plus the five id slots 1 to 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mIvMore = (ImageView) bindings[5];
        this.ivLogo = (ImageView) bindings[2];
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the tag that let mapBindings find the root.
        this.mRootLayout.setTag((Object) null);
        this.mRlContent = (RelativeLayout) bindings[1];
        this.mTvProgramInfo = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings is true
        // until it runs.
        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroes the flags under the lock shared with invalidateAll, so an invalidation cannot
            // be lost between read and reset.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True after construction or invalidateAll until executeBindings resets the flags.
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
