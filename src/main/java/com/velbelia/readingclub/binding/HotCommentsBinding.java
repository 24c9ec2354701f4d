/*
 * Exposes an FRecyclerView of comments and a text view for their count under a linear root, with
 * no data bound. The dirty flag only records whether a pass is outstanding: invalidateAll sets
 * 0x1, executeBindings resets it, and hasPendingBindings reads it.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class HotCommentsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The count text takes slot 1 and the list slot 2, so with the root in slot 0 three
        // entries are needed.
        sViewsWithIds.put(R.id.tv_hot_comments_num, 1);
        sViewsWithIds.put(R.id.fr_comments_hot, 2);
    }

    public final FRecyclerView hotCommentsList;
    public final TextView hotCommentsNum;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public HotCommentsBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] onensure = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.hotCommentsList = (FRecyclerView) onensure[2];
        this.rootLayout = (LinearLayout) onensure[0];
        // Clears the root's marker tag once it has been captured.
        this.rootLayout.setTag(null);
        this.hotCommentsNum = (TextView) onensure[1];
        setRootTag(view);
        // Sets 0x1 and requests the first pass, which only clears that bit.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default: {
                // Reports any id as handled, though nothing is stored.
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and reset happen under the same lock as in hasPendingBindings, so a
            // check never sees a half-finished update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, so one bit suffices.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
