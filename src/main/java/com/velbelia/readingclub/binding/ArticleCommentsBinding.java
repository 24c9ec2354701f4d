/*
 * Wraps an inflated comments screen so code can reach its back icon, title, comment list, input
 * box and send button as typed fields instead of looking them up by id. The static table maps
 * seven view ids to array slots 1 to 7, the constructor asks mapBindings for an eight-slot array
 * and casts each slot into its field, then marks the binding dirty. No layout expressions are
 * bound, so executeBindings and hasPendingBindings only manage the dirty flag.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class ArticleCommentsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array returned by mapBindings; slot 0 is the root, so
     * the ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button sendButton;
    public final EditText commentInput;
    public final FRecyclerView commentsList;
    public final ImageView backIcon;
    private final RelativeLayout rootLayout;
    public final RelativeLayout topBar;
    public final RelativeLayout bottomBar;
    public final TextView articleTitle;
    /**
     * Pending-work bit set; it starts with every bit set (-1), but the constructor's invalidateAll
     * replaces it with 1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rl, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_article_title, 3);
        sViewsWithIds.put(R.id.fr_comments_content, 4);
        sViewsWithIds.put(R.id.rl_bottom, 5);
        sViewsWithIds.put(R.id.et_input_comments, 6);
        sViewsWithIds.put(R.id.btn_comment, 7);
    }

    public ArticleCommentsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.sendButton = (Button) bindings[7];
        this.commentInput = (EditText) bindings[6];
        this.commentsList = (FRecyclerView) bindings[4];
        this.backIcon = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view, leaving the tag free for
        // other code.
        this.rootLayout.setTag((Object) null);
        this.topBar = (RelativeLayout) bindings[1];
        this.bottomBar = (RelativeLayout) bindings[5];
        this.articleTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flag is read and cleared under the same lock invalidateAll sets it under, so an
        // invalidation made after this point stays pending for the next pass.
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
        // The super call registered zero observed fields, so there is never a field change to
        // react to.
        return false;
    }
}
