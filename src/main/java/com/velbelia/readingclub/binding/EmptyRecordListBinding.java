/*
 * Exposes the views of a record list screen: a simple title bar include, a list, and an
 * empty-state container holding an image. Construction maps the tree once, registers the title bar
 * as a child and invalidates all. With no variables or expressions, each pass just clears the
 * dirty mask and runs the title bar's pending bindings.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class EmptyRecordListBinding extends ViewDataBinding {

    /**
     * Five slots: root, title bar include, list, empty container and its image.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The title bar is included in the root at slot 0 and bound in slot 1.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"},
                new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // These three views are located by id into slots 2 to 4 and are held without clearing any
        // tag.
        sViewsWithIds.put(R.id.xrv_message, 2);
        sViewsWithIds.put(R.id.view_no_record, 3);
        sViewsWithIds.put(R.id.iv_no_record, 4);
    }

    public final ImageView ivNoRecord;
    public final RelativeLayout rlEmpty;
    public final XRecyclerView recyclerView;
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;

    public EmptyRecordListBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable local fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 5, sIncludes, EmptyRecordListBinding.sViewsWithIds);
        ivNoRecord = (ImageView) bindings[4];
        titleBar = (TitleBarSimpleBinding) bindings[1];
        // Links the title bar so its rebind requests propagate to this binding.
        setContainedBinding(titleBar);
        rootLayout = (RelativeLayout) bindings[0];
        // Only the root had a binding tag to clear.
        rootLayout.setTag(null);
        rlEmpty = (RelativeLayout) bindings[3];
        recyclerView = (XRecyclerView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty so the title bar is refreshed on the first pass.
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
            dirtyFlags = this.dirtyFlags;
            // Flags are swapped to zero under the lock so a concurrent invalidation is kept for
            // the next pass.
            this.dirtyFlags = 0;
        }

    	// Batch Binding Executes
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending title bar keeps this binding pending even when its own mask is zero.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the single bit used; it only needs to be non-zero.
            dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        // Schedules the pass instead of running it now.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
