/*
 * Exposes the views of an article toolbar layout, a back icon and three text views inside a
 * RelativeLayout root, as public fields. The static id table gives each id a slot, the constructor
 * fills a five-slot array through mapBindings and casts the slots into the fields, then
 * invalidateAll marks the binding dirty and schedules a rebind. Because no expressions are bound,
 * the dirty flag is the only state the later methods touch.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class ArticleToolbarBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView tvArticalCollection;
    public final TextView tvArticleComments;
    public final TextView tvArticleLike;
    public final ImageView backIcon;
    public final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // Slot numbers must match the indexes cast in the constructor. For example,
        // tv_artical_collection is slot 4 and is read back as tvArticalCollection.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_article_comments, 2);
        sViewsWithIds.put(R.id.tv_article_like, 3);
        sViewsWithIds.put(R.id.tv_artical_collection, 4);
    }

    public ArticleToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root in slot 0 plus the four ids in the table; a count below 5 would
        // make bindings[4] fall outside the array.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backIcon = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.tvArticalCollection = (TextView) bindings[4];
        this.tvArticleComments = (TextView) bindings[2];
        this.tvArticleLike = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and reports it as handled without storing anything, since this
        // class has no variable fields.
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
        // requestRebind schedules executeBindings for a later pass instead of running it here, so
        // several invalidations before that pass collapse into one.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
