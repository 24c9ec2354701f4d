/*
 * Wraps a layout whose root is itself an XRecyclerView, so the one mapped view is both the root
 * and the list. No variables are declared, and a rebind only clears the pending flag.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class XRecyclerBinding2 extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Both tables are null because the only view is the root, which mapBindings finds without an
     * id table.
     */
    private static final SparseIntArray viewsWithIds = null;
    private long mDirtyFlags = -1;
    public final XRecyclerView recyclerView;

    public XRecyclerBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A single slot, holding the root at index 0.
        Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.recyclerView = (XRecyclerView) bindings[0];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 1 makes hasPendingBindings true until executeBindings resets the flags
            // to 0.
            this.mDirtyFlags = 1;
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
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
