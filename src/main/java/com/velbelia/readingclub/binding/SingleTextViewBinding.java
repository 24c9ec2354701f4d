/*
 * Wraps a layout whose root is a single TextView, exposed as tvText, with no data bound. Its dirty
 * flag records only whether a bind pass is pending.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class SingleTextViewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because the root is the only view and takes slot 0 of the one-entry array.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView tvText;
    private long mDirtyFlags = -1L;

    public SingleTextViewBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] onensure = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.tvText = (TextView) onensure[0];
        // Clears the marker tag the layout put on the root view.
        this.tvText.setTag(null);
        setRootTag(view);
        // Sets bit 0x1 and schedules a pass that only clears it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default: {
                // Any id is reported as handled, though no variable is kept.
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes the snapshot and resets it under the same lock as hasPendingBindings.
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
            // One bit is enough, since pending means any nonzero value.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
