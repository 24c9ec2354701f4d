/*
 * Maps a download list layout into fields: a shadowed title bar include, an empty-state include
 * and a list held in a content container. Construction finds each view once, attaches both
 * includes as child bindings and invalidates all, so the first pass refreshes the children. Passes
 * carry no expressions here; they clear the dirty mask and delegate to the title bar, then the
 * empty-state binding.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class DownloadFragmentBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 4 are root, content container, title bar include, empty-state include and
        // list; 5 must equal the count given to mapBindings.
        sIncludes = new IncludedLayouts(5);
        // Key 0 includes the title bar directly in the root view, with its binding in slot 2.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_shadow"},
                        new int[] {2}, new int[] {R.layout.baselib_include_title_bar_shadow});
        // The empty-state layout sits inside the container at slot 1, so its binding ends up in
        // slot 3 even though it is registered second.
        sIncludes.setIncludes(1, new String[] {"layout_download_empty"},
                        new int[] {3}, new int[] {R.layout.layout_download_empty});
        sViewsWithIds = new SparseIntArray();
        // Found by id rather than tag, because the list takes part in no binding expression.
        sViewsWithIds.put(R.id.fr_content, 4);
    }

    private long dirtyFlags = -1L;
    public final FRecyclerView recyclerView;
    public final DownloadEmptyBinding emptyLayout;
    public final TitleBarLeftTextBinding shadowTitleBar;
    private final RelativeLayout rootLayout;
    private final RelativeLayout contentLayout;

    public DownloadFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Declares 2 observable local fields; onFieldChange returns false for each, so none of
        // them ever triggers a rebind.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.recyclerView = (FRecyclerView) bindings[4];
        this.emptyLayout = (DownloadEmptyBinding) bindings[3];
        // Without this the include's own rebind requests would not reach this binding.
        setContainedBinding(this.emptyLayout);
        this.shadowTitleBar = (TitleBarLeftTextBinding) bindings[2];
        setContainedBinding(this.shadowTitleBar);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Lets callers fetch this binding back from the root view.
        setRootTag(root);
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
            // Swapping the mask to zero under the lock means a concurrent invalidateAll is seen by
            // the next pass.
            this.dirtyFlags = 0;
        }

    	// Batch Binding Executes
        executeBindingsOn(shadowTitleBar);
        executeBindingsOn(emptyLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked after the own mask, so a clean parent still reports pending while
        // either include has work.
        if (shadowTitleBar.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs the mask; the one bit is enough to make the next pass
            // run.
            dirtyFlags = 0x4L;
        }
        shadowTitleBar.invalidateAll();
        emptyLayout.invalidateAll();
        // The pass runs later, not during this call.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
