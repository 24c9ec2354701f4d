/*
 * Gives typed access to a dialog layout: a message label and a confirm label under a root
 * container. There is no include and no variable. executeBindings only clears the dirty flags, and
 * callers set text and click handling on the two public fields.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class PermissionDialogBinding extends ViewDataBinding {


    /**
     * Null because the layout has no included bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final RelativeLayout rootLayout;

    public final TextView tvConfirm;

    public final TextView tvPermissionMessage;

    /**
     * Starts as -1; the constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_permission_message, 1);
        sViewsWithIds.put(R.id.tv_confirm, 2);
    }

    public PermissionDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 is R.id.tv_permission_message and 2 is R.id.tv_confirm.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvConfirm = (TextView) bindings[2];
        this.tvPermissionMessage = (TextView) bindings[1];
        setRootTag(root);
        // Schedules a pass; that pass only resets the flags.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id but keeps nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resetting the flags is the whole pass; no view is written.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True only between an invalidation and the next pass.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
