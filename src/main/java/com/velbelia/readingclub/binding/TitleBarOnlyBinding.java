/*
 * Binds a layout whose only content is an included title bar inside a root LinearLayout. The
 * constructor maps the two slots, registers the title bar as a contained binding and schedules a
 * first pass; every later pass just clears the local flag and flushes the title bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class TitleBarOnlyBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    static {
        // Two slots: the root at index 0 holds the include, whose binding goes to index 1.
        includes = new IncludedLayouts(2);
        includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        // No view is looked up by id, so no id map is built.
        viewIds = null;
    }
    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    private long dirtyFlags = -1L;

    public TitleBarOnlyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Registered before invalidateAll, which calls into titleBar.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        default:
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dataDirtyFlags = 0;
        // The lock keeps this read-and-clear consistent with invalidateAll on another thread.
        synchronized (this) {
            dataDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending title bar keeps this binding reported as pending.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
