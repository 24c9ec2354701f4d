/*
 * Wraps a layout whose only view is a relative layout root, with no id-mapped views and no
 * variables. The constructor maps one slot, clears the root's tag and calls invalidateAll. The
 * flag then reads 0x1, and hasPendingBindings stays true until executeBindings zeroes it.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class SimpleRelativeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With both tables null, mapBindings finds the root only by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;


    public SimpleRelativeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is reported as handled, though no value is kept.
        return true;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
