/*
 * Maps an inflated layout into four slots: a root LinearLayout, an included title bar binding, a
 * SlidingTabLayout and a ViewPager. No data is bound, so each rebind only clears a one-bit dirty
 * flag and runs the title bar's pending bindings.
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

public class TeamTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray viewIds;

    private final TitleBarSimpleBinding titleBar;
    public final SlidingTabLayout tabLayout;
    public final ViewPager viewPager;

    // views
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public TeamTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots are 0 for the root, 1 for the title bar include, 2 for the view with id tl and 3
        // for the view with id vp.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        // Must follow setContainedBinding, because invalidateAll calls titleBar.invalidateAll.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, and nothing is kept.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapped out under the lock, so a flag set concurrently is not cleared before it is
            // seen.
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
    static {
        // The include sits inside slot 0, and its binding fills slot 1.
        includes.setIncludes(0, new String[] { "baselib_include_title_bar_style1" }, new int[] { 1 }, new int[] { R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tl, 2);
        viewIds.put(R.id.vp, 3);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
