/*
 * Wraps a layout whose only resolved view is its root LinearLayout. With no viewIdMap, mapBindings
 * fills a one-slot array. The binding schedules a rebind at construction, and executeBindings just
 * clears the pending flags.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ContainerBinding extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    /**
     * Null because no child view gets a field. mapBindings then resolves only the root.
     */
    private static final SparseIntArray viewIdMap = null;
    private final LinearLayout rootLayout;
    private long pendingFlags = -1;

    public ContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, which holds the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includeBindings, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings. pendingFlags starts at -1
            // and invalidateAll sets it to 1.
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
