/*
 * Exposes the poster share dialog's views as final fields, so callers can wire the close icon,
 * poster and share grid themselves; nothing is bound from data. Construction maps the views, tags
 * the root with this binding and invalidates. Each executeBindings pass only resets mDirtyFlags to
 * 0, which is all hasPendingBindings checks.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

/**
 * Binding for the poster share dialog: the root, the close icon, the poster image and the grid of
 * share targets, found by id. The layout declares no variables.
 */
public class DialogShareImgBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView closeButton;
    public final ImageView posterImage;
    public final LinearLayout rootLayout;
    public final RecyclerView shareRecycler;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.iv_poster, 2);
        sViewsWithIds.put(R.id.rv_share, 3);
    }

    public DialogShareImgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, one past the highest slot in sViewsWithIds: the root lands in 0, iv_close in
        // 1, iv_poster in 2 and rv_share in 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton = (ImageView) bindings[1];
        this.posterImage = (ImageView) bindings[2];
        this.shareRecycler = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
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

    /**
     * Sets the single dirty bit and schedules a rebind; there are no child bindings to reset.
     */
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
