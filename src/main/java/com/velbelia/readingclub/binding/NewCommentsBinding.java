/*
 * Holds a comment-count text view and an FRecyclerView of comments from one layout, exposing both
 * as fields. tv_new_comments_num goes to slot 1 and fr_comments_new to slot 2, mapBindings returns
 * a three-slot array with the root LinearLayout in slot 0, and the constructor ends with
 * invalidateAll. The remaining methods only manage a single dirty flag.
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

public class NewCommentsBinding extends android.databinding.ViewDataBinding {
    /**
     * No included layouts, so mapBindings gets null here and maps only the views of this layout.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final FRecyclerView commentsList;
    public final TextView newCommentsNum;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_new_comments_num, 1);
        sViewsWithIds.put(R.id.fr_comments_new, 2);
    }

    public NewCommentsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.commentsList = (FRecyclerView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.newCommentsNum = (TextView) bindings[1];
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested; that pass finds nothing to bind and
        // just clears the flag.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
