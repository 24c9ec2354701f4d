/*
 * Binds a layout whose root view is itself an XRecyclerView, exposed as recyclerView. There is no
 * bound data, so a rebind only clears the dirty flag.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RecyclerBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    public final XRecyclerView recyclerView;

    static {
        // No views are looked up by id. The single slot is the tagged root.
        viewIdMap = null;
    }

    public RecyclerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // One slot, index 0, holding the root list view.
        Object[] bindings = mapBindings(bindingComponent, root, 1, RecyclerBinding.includedLayouts, RecyclerBinding.viewIdMap);
        (this.recyclerView = (XRecyclerView) bindings[0]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing anything.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0x0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit. requestRebind schedules executeBindings, which clears it.
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
