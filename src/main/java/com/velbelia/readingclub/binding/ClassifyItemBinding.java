/*
 * Shows one classification tile: a cover image and a title taken from a BookClassifyEntity.
 * setEntity marks bit 1 and invalidateAll marks bit 2. executeBindings copies and clears the flags
 * under a lock; when either bit is set, it writes the entity's image URL to the cover and its
 * title to the title view. The slash image is only exposed for callers.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.read.BookClassifyListEntity;

public class ClassifyItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds just the slash view, which has an id but no bound expression, so it is found by id
     * rather than by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView cover;
    public final ImageView slash;
    public final TextView title;
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private BookClassifyListEntity.BookClassifyEntity entity;

    static {
        sViewsWithIds.put(R.id.iv_slash, 3);
    }

    public ClassifyItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // Four slots: root at 0, cover at 1, title at 2, and the slash at 3 from sViewsWithIds.
        Object[] bindings = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[1];
        this.cover.setTag(null);
        this.slash = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void setEntity(BookClassifyListEntity.BookClassifyEntity bookClassifyEntity) {
        this.entity = bookClassifyEntity;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers are told that variable id 15 changed before the rebind is requested.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only variable id 15 is accepted; any other id returns false.
        if (15 != i) {
            return false;
        }
        setEntity((BookClassifyListEntity.BookClassifyEntity) obj);
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String img_url;
        String title;
        BookClassifyListEntity.BookClassifyEntity bookClassifyEntity = this.entity;
        // Mask 3 covers both the entity bit and the full-refresh bit, so either a new entity or
        // invalidateAll reloads the tile.
        if ((j & 3) != 0) {
            // A null entity yields a null URL and title, so the tile is cleared instead of keeping
            // stale values from a recycled item.
            if (bookClassifyEntity != null) {
                img_url = bookClassifyEntity.getImg_url();
                title = bookClassifyEntity.getTitle();
            } else {
                title = null;
                img_url = title;
            }
        } else {
            title = null;
            img_url = title;
        }
        if ((j & 3) != 0) {
            ImageUtils.loadImageOrDefault(this.cover, img_url);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True between a setter or invalidateAll and the next executeBindings.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the constructor's -1 with bit 2 alone, so the next executeBindings writes
            // both views.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
