/*
 * Binds a list row made of time, title and remark text views inside a linear root, and accepts an
 * article entity under variable id 15. The setter only stores the entity. The bind pass only
 * clears the dirty flags and writes nothing to the views.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.find.ArticleListEntity;

public class ArticleItemBinding3 extends ViewDataBinding {

    /**
     * Null tells mapBindings there are no included layouts to resolve.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_article_time, 1);
        sViewsWithIds.put(R.id.tv_article_title, 2);
        sViewsWithIds.put(R.id.tv_article_remark, 3);
    }

    public final TextView remarkText;
    public final TextView timeText;
    public final TextView titleText;
    private final LinearLayout rootLayout;
    private ArticleListEntity.ArticleEntity article;
    private long mDirtyFlags = -1L;

    public ArticleItemBinding3(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Four slots: slot 0 is the root, and slots 1 to 3 come from sViewsWithIds.
        Object[] onensure = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) onensure[0];
        // Clears the tag the layout used to mark the root for binding, which leaves that tag free.
        this.rootLayout.setTag(null);
        this.remarkText = (TextView) onensure[3];
        this.timeText = (TextView) onensure[1];
        this.titleText = (TextView) onensure[2];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 15 is the only id accepted. Any other id returns false, so the caller learns it
            // was not handled.
            case 15: {
                setArticle((ArticleListEntity.ArticleEntity) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Keeps the reference without setting a dirty bit or requesting a rebind.
     */
    public void setArticle(ArticleListEntity.ArticleEntity article) {
        this.article = article;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes the snapshot and resets it under the same lock used elsewhere, so
        // hasPendingBindings reports false once the pass has begun.
        synchronized (this) {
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
            // Example: from -1L, the constructor's call leaves exactly 0x2, and hasPendingBindings
            // reports this as pending until executeBindings resets it to 0.
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
