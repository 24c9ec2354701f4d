/*
 * Binds a tabbed screen: a root LinearLayout with an included title bar, a SlidingTabLayout and a
 * ViewPager. Callers use tabLayout and viewPager directly. The title bar field is private here and
 * is only invalidated, rebound and checked for pending work together with this binding. No
 * variables are bound.
 */
package com.velbelia.readingclub.binding;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class TabLayoutBinding extends android.databinding.ViewDataBinding {
    /**
     * Four slots. The include on root slot 0 binds into slot 1, and ids tl and vp map to slots 2
     * and 3.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;

    private final TitleBarSimpleBinding titleBar;
    private final LinearLayout llRoot;
    public final SlidingTabLayout tabLayout;
    public final ViewPager viewPager;

    static {
        includedLayouts.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout
                .baselib_include_title_bar_style1});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tl, 2);
        viewIdMap.put(R.id.vp, 3);
    }

    public TabLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero local observable fields, and onFieldChange returns false for any change.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 4, TabLayoutBinding.includedLayouts, TabLayoutBinding
                .viewIdMap);
        // Linking the title bar as a contained binding routes its rebind requests through this
        // binding.
        setContainedBinding(this.titleBar = (TitleBarSimpleBinding) bindings[1]);
        (this.llRoot = (LinearLayout) bindings[0]).setTag((Object) null);
        this.tabLayout = (SlidingTabLayout) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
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
        // Rebinds the title bar's views as part of this binding's pass.
        this.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here.
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x1 for this binding. The title bar is invalidated as well, so both rebind
            // together.
            this.dirtyFlags = 0x1L;
        }
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
