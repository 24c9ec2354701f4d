/*
 * Holds the views of one comment entry: the constructor locates seven views and exposes the user
 * head, name, time, content, like count and second-level list as public fields. setVariable
 * accepts a single id and stores the FirstCommentsEntity it carries. executeBindings clears the
 * pending bits under the lock and writes nothing to any view.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.modlogin.customview.CircleImageView;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.comments.FirstCommentsEntity;

public class CommentItemBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Gives each view that has an id its slot; slot 0 is the root LinearLayout, found by its
     * binding tag instead.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final FRecyclerView frCommentsSecond;
    public final CircleImageView ivCommentsUserHead;
    private FirstCommentsEntity mComment;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final TextView tvCommentsContent;
    public final TextView tvCommentsLike;
    public final TextView tvCommentsTime;
    public final TextView tvCommentsUserName;

    static {
        viewsWithIds.put(R.id.iv_comments_user_head, 1);
        viewsWithIds.put(R.id.tv_comments_user_name, 2);
        viewsWithIds.put(R.id.tv_comments_time, 3);
        viewsWithIds.put(R.id.tv_comments_content, 4);
        viewsWithIds.put(R.id.tv_comments_like, 5);
        viewsWithIds.put(R.id.fr_comments_second, 6);
    }

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 plus the six ids listed above, so the second-level
        // FRecyclerView lands at index 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.frCommentsSecond = (FRecyclerView) bindings[6];
        this.ivCommentsUserHead = (CircleImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCommentsContent = (TextView) bindings[4];
        this.tvCommentsLike = (TextView) bindings[5];
        this.tvCommentsTime = (TextView) bindings[3];
        this.tvCommentsUserName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 15 is accepted; the value is cast to FirstCommentsEntity, so any other type
        // throws ClassCastException.
        if (15 != variableId) {
            return false;
        }
        setComment((FirstCommentsEntity) variable);
        return true;
    }

    public void setComment(FirstCommentsEntity Comment) {
        this.mComment = Comment;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks a rebind as pending; hasPendingBindings reports true until executeBindings
            // resets the flags to 0.
            this.mDirtyFlags = 2;
        }
        requestRebind();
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

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; no view is written, so a rebind only ends the
        // pending state.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered with the base class.
        return false;
    }
}
