/*
 * Binds a layout whose root is a single TextView, kept private, so the binding adds only
 * dirty-flag bookkeeping and a root tag. The constructor takes slot 0 from a one-slot mapBindings
 * array, clears its tag and invalidates.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SingleTextBinding2 extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * No id table; the only slot is the root, found by its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView textView;
    private long mDirtyFlags = -1;

    public SingleTextBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array is indexed directly because slot 0 is its only entry.
        this.textView = (TextView) ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        this.textView.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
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
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
