/*
 * Gives typed access to a layout that is just an included title bar above an XRecyclerView.
 * mapBindings fills three slots: 0 is the root, 1 is the title bar binding and 2 is the list.
 * mDirtyFlags, guarded by the object lock, records whether a rebind is due. executeBindings only
 * refreshes the title bar, so the list's adapter and loading are set up by the hosting code on
 * rvList.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class RecyclerListBinding extends ViewDataBinding {

    /**
     * Three slots, with the include attached to slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    
    private static final SparseIntArray sViewsWithIds;
    /**
     * Kept so that passes and pending checks reach the title bar.
     */
    private final TitleBarSimpleBinding includedTitleBar;
    private final LinearLayout rootLayout;
    public final XRecyclerView rvList;
    /**
     * Starts with all bits set and becomes 1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RecyclerListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includedTitleBar = (TitleBarSimpleBinding) bindings[1];
        // Makes this binding the container of the title bar for rebind routing.
        setContainedBinding(this.includedTitleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 2 comes from R.id.rv in the static table.
        this.rvList = (XRecyclerView) bindings[2];
        setRootTag(root);
        // Queues the first pass, after includedTitleBar is assigned.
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
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock so that a concurrent invalidation is not lost.
            mDirtyFlags = 0;
        }
        // Runs the title bar's bindings within this pass.
        executeBindingsOn(this.includedTitleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports work while this binding or the title bar is dirty.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Invalidates both this binding and the title bar, then schedules a pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.includedTitleBar.invalidateAll();
        requestRebind();
    }

    static {
        // The title bar is inflated from baselib_include_title_bar_style1 into slot 1 under the
        // root.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv, 2);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
