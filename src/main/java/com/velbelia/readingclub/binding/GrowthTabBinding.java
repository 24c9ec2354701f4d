/*
 * Maps an inflated layout into four slots: the root LinearLayout, an included title bar binding, a
 * SlidingTabLayout and a ViewPager. Nothing is data-bound, so each rebind only clears a one-bit
 * dirty flag and runs the title bar's pending bindings.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class GrowthTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray viewIds;

    private final TitleBarSimpleBinding titleBar;
    public final SlidingTabLayout tabLayout;
    public final ViewPager viewPager;

    // views
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public GrowthTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, 1 is the title bar include, 2 is tl_growth and 3 is vp_content,
        // matching the static tables.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the tag that mapBindings used to locate the root.
        this.rootLayout.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        // Must follow setContainedBinding, because invalidateAll reaches into titleBar.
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
            // Copied and reset in one locked step, so a concurrent invalidateAll is not dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar also counts as pending for this binding.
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
        // Schedules executeBindings for later instead of running it immediately.
        requestRebind();
    }
    static {
        includes.setIncludes(0, new String[] { "baselib_include_title_bar_style1" }, new int[] { 1 }, new int[] { R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tl_growth, 2);
        viewIds.put(R.id.vp_content, 3);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
