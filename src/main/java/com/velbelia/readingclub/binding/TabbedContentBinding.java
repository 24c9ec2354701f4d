/*
 * Binds a tabbed content screen: a title bar from an included layout, a SlidingTabLayout with a
 * ViewPager, and a free-space text. It has no variables and no bound values of its own, so each
 * pass only runs the title bar's pending bindings. The instance lock guards mDirtyFlags, which
 * invalidateAll, executeBindings and hasPendingBindings share.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.readingclub.R;

public class TabbedContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SlidingTabLayout tabLayout;
    public final TextView freeSpaceText;
    public final ViewPager contentPager;
    private final RelativeLayout mboundView0;
    public final TitleBarLeftTextBinding titleBar;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Five slots. The title bar layout is included in the root and bound at slot 1.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_shadow"}, new int[]{1}, new int[]{R.layout
                .baselib_include_title_bar_shadow});
        sViewsWithIds = new SparseIntArray();
        // Slot 2 is the tab layout, 3 the pager and 4 the free-space text. The constructor assigns
        // them in a different order, but each field takes its own slot.
        sViewsWithIds.put(R.id.tl_content_title, 2);
        sViewsWithIds.put(R.id.vp_content, 3);
        sViewsWithIds.put(R.id.tv_free_space, 4);

    }


    public TabbedContentBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one local observable slot; onFieldChange returns false for it.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarLeftTextBinding) bindings[1];
        // Marks this binding as the title bar's container.
        setContainedBinding(this.titleBar);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[2];
        this.freeSpaceText = (TextView) bindings[4];
        this.contentPager = (ViewPager) bindings[3];
        setRootTag(root);
        // Called after titleBar is assigned, because invalidateAll forwards to it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags under one lock keeps a flag set during the pass for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A title bar with pending work keeps this binding pending.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // The child is invalidated before the rebind is requested, so one pass refreshes both.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
