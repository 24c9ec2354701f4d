/*
 * Binds a list screen made of a simple title bar include and one list view. The constructor maps
 * the three slots, registers the title bar as a child and invalidates all. Each pass only clears
 * the dirty mask and runs the title bar's pending bindings.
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

public class XRecyclerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: 0 root, 1 title bar include, 2 list; the count must match the 3 passed to
        // mapBindings.
        sIncludes = new IncludedLayouts(3);
        // The title bar is included directly in the root and bound in slot 1.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"},
                        new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // The list has no binding tag, so it is found by id into slot 2.
        sViewsWithIds.put(R.id.rv, 2);
    }

    public final XRecyclerView recyclerView;
    private final TitleBarSimpleBinding titleBar;
    /**
     * All bits set at first; the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public XRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        // No observable local fields, so onFieldChange has no work.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.recyclerView = (XRecyclerView) bindings[2];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Without this link the title bar's rebind requests would not reach this binding.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Guarantees one pass that refreshes the title bar.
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
            // Swapped to zero under the lock so an invalidation during the pass is kept for the
            // next.
            this.dirtyFlags = 0;
        }

    	// Batch Binding Executes
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending title bar makes this binding pending too.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit; it just needs to be non-zero.
            dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
