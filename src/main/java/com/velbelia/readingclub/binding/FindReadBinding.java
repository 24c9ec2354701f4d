/*
 * Binds the discovery screen, whose root includes a title layout represented by a
 * HomeFragmentBinding. One click listener is stored here and handed to that included binding
 * without a wrapper. setClickListener sets bit 1 and invalidateAll sets bit 2. When either bit is
 * set, the pass passes the listener on, then runs the included binding's own pass.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

/**
 * 发现页面
 */

public class FindReadBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final HomeFragmentBinding layoutTitleFindRead;
    private final LinearLayout rootLayout;

    static {
        // Two slots: the root in slot 0 holds the include, which fills slot 1. No views are found
        // by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"layout_title_find_read"}, new int[]{1}, new int[]{R.layout.layout_title_find_read});
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;
    private View.OnClickListener clickListener;

    public FindReadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.layoutTitleFindRead = (HomeFragmentBinding) bindings[1];
        // Registers the included binding as contained in this one, so both are updated together.
        setContainedBinding(this.layoutTitleFindRead);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns exactly what the included binding reports.
        return (layoutTitleFindRead.hasPendingBindings()) ? true : false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        // The included binding is invalidated too, so both rebind in full.
        layoutTitleFindRead.invalidateAll();
        requestRebind();
    }


    /**
     * Example: calling this with L ORs bit 1 into the flags. The next pass sees that flags & 6 is
     * not 0 and calls setClickListener(L) on the included binding.
     */
    public void setClickListener(android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        android.view.View.OnClickListener clickListener = this.clickListener;
        // bit 1: click listener changed, bit 2: full rebind
        if ((dirtyFlags & 6) != 0) {
            // Passes the listener unwrapped, including null, to the included binding.
            layoutTitleFindRead.setClickListener(clickListener);
        }
        // Runs the included binding's pending work after it has received the listener, so it is
        // applied in this same pass.
        executeBindingsOn(layoutTitleFindRead);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never reports a change.
        return false;
    }
}
