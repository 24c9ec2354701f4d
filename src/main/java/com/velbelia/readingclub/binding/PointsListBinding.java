/*
 * Maps an inflated layout into five slots: the root LinearLayout, an included title bar binding, a
 * TextView, an ImageView and an XRecyclerView. Nothing is data-bound, so invalidateAll,
 * executeBindings and hasPendingBindings only track a one-bit dirty flag and forward the work to
 * the title bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class PointsListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray viewIds;

    public final ImageView icon;
    private final TitleBarSimpleBinding titleBar;
    public final XRecyclerView recycler;
    public final TextView tvPoints;

    // views
    private final LinearLayout rootLayout;

    /**
     * Holds -1, with every bit set, until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1;

    public PointsListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot numbers come from the static block: tv_points is 2, iv is 3 and rv is 4, so icon is
        // slot 3 and recycler is slot 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIds);
        this.icon = (ImageView) bindings[3];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        this.recycler = (XRecyclerView) bindings[4];
        this.tvPoints = (TextView) bindings[2];
        setRootTag(root);
        // Comes after setContainedBinding, so titleBar is non-null when invalidateAll reaches it.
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
            // Read and cleared together under the lock, so no invalidation between the two steps
            // is lost.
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
        // A pending title bar makes this binding report pending too.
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
        includes.setIncludes(0, new String[] { "baselib_include_title_bar_style1" }, new int[] { 1 }, new int[] { R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_points, 2);
        viewIds.put(R.id.iv, 3);
        viewIds.put(R.id.rv, 4);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
