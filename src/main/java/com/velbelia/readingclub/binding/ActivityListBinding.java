/*
 * Maps an inflated layout to typed view references for the data-binding runtime. The constructor
 * walks the view tree into four slots and keeps the root LinearLayout, an XRecyclerView and the
 * bindings of two included layouts. No variables or expressions are bound. So invalidateAll,
 * executeBindings and hasPendingBindings only manage the dirty flag and pass the work on to the
 * two included bindings.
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

public class ActivityListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray viewIds;

    public final XRecyclerView activityRecycler;
    public final DownloadEmptyBinding emptyLayout;
    private final TitleBarSimpleBinding titleBar;

    // views
    private final LinearLayout rootLayout;

    /**
     * Starts as -1 with every bit set, so the binding counts as pending until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1;

    public ActivityListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots follow the static tables: 0 is the root, 1 and 2 are the included title bar and
        // empty layout, and 3 is the view with id rv_activity_list.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.emptyLayout = (DownloadEmptyBinding) bindings[2];
        setContainedBinding(this.emptyLayout);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.activityRecycler = (XRecyclerView) bindings[3];
        setRootTag(root);
        // Must come after both setContainedBinding calls, because invalidateAll also invalidates
        // titleBar and emptyLayout.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so an invalidateAll from another thread
        // is not lost between the two.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
        executeBindingsOn(emptyLayout);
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
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }
    static {
        // Both includes sit inside slot 0, the root, and their bindings land in slots 1 and 2.
        includes.setIncludes(0, new String[] { "baselib_include_title_bar_style1", "layout_download_empty" }, new int[] { 1, 2 }, new int[] { R.layout.baselib_include_title_bar_style1, R.layout.layout_download_empty});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rv_activity_list, 3);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
