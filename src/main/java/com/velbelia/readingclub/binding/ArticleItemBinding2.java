/*
 * Holds typed references to the views of an article row, on top of the data-binding base class, so
 * callers can reach them without looking each one up. The constructor has mapBindings walk the
 * inflated tree once and fill a six-slot array. Slot 0 is the root and slots 1 to 5 are the views
 * listed in sViewsWithIds; each slot is then cast into a final field. No variables are bound:
 * invalidateAll sets the dirty-flag long, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero.
 */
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

public class ArticleItemBinding2 extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; each slot number must
     * match the cast in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.iv_article_cover, 2);
        sViewsWithIds.put(R.id.tv_article_name, 3);
        sViewsWithIds.put(R.id.tv_article_info, 4);
        sViewsWithIds.put(R.id.iv_more, 5);
    }

    public final ImageView mIvArticleCover;
    public final ImageView mIvMore;
    public final RelativeLayout mRlContent;
    public final TextView mTvArticleInfo;
    public final TextView mTvArticleName;
    private final LinearLayout mRootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 1.
     */
    private long mDirtyFlags = -1L;

    public ArticleItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 is one more than the highest slot used, 5, and must grow if a higher slot is
        // added.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mIvArticleCover = (ImageView) bindings[2];
        this.mIvMore = (ImageView) bindings[5];
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root, since the root is not in the id
        // table.
        this.mRootLayout.setTag((Object) null);
        this.mRlContent = (RelativeLayout) bindings[1];
        this.mTvArticleInfo = (TextView) bindings[4];
        this.mTvArticleName = (TextView) bindings[3];
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Sets the flags and schedules a rebind, so hasPendingBindings is true until the first
        // executeBindings runs.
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
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
