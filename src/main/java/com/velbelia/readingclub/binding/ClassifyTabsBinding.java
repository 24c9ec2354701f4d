/*
 * Binds a classify screen: a title bar from an included layout above a SlidingTabLayout and a
 * ViewPager. It takes no variables and its own views receive no values, so each pass only forwards
 * to the title bar binding. mDirtyFlags is read and written under the instance lock and marks
 * whether a pass is still due.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.readingclub.R;

public class ClassifyTabsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final SlidingTabLayout classifyTabLayout;
    public final ViewPager contentPager;
    private final TitleBarLeftTextBinding mboundView1;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // Four slots: the root at 0, the included title bar binding at 1, the tab layout at 2 and
        // the pager at 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_shadow"}, new int[]{1}, new int[]{R.layout
                .baselib_include_title_bar_shadow});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sl_classify, 2);
        sViewsWithIds.put(R.id.vp_content, 3);

    }


    public ClassifyTabsBinding(DataBindingComponent bindingComponent, View root) {
        // No local observable slots are reserved, which fits an onFieldChange that never reports a
        // change.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.classifyTabLayout = (SlidingTabLayout) bindings[2];
        this.contentPager = (ViewPager) bindings[3];
        // Private, so outside code has no field for the title bar binding.
        this.mboundView1 = (TitleBarLeftTextBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes after mboundView1 is set, because invalidateAll forwards to it.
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
        // Reads and zeroes the flags in one locked step, so an invalidate from another thread is
        // not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.mboundView1);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending state counts as this binding's own.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pass as pending.
            mDirtyFlags = 1;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
