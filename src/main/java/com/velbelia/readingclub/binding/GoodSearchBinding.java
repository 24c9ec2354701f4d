/*
 * Wraps a layout with a search box, clear button, cancel area, sort row and XRecyclerView, plus a
 * title bar that comes from an included layout with its own binding. The constructor maps nine
 * views and links the title-bar binding as a contained child. invalidateAll, hasPendingBindings
 * and executeBindings each pass through to that child as well as handling this binding's own flag.
 * No variables are declared, so the binding gives typed access to the views and keeps the title
 * bar's bindings in step.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class GoodSearchBinding extends ViewDataBinding {
    /**
     * Nine view slots in total; setIncludes records that the root (slot 0) contains one included
     * layout whose binding goes into slot 1.
     */
    private static final IncludedLayouts includes = new IncludedLayouts(9);
    private static final SparseIntArray viewsWithIds;
    public final EditText etSearch;
    public final FloatingActionButton fabClear;
    public final FrameLayout flCancel;
    private long mDirtyFlags = -1;
    private final TitleBarSimpleBinding mboundView1;
    private final LinearLayout mboundView0;
    public final RelativeLayout rlSearch;
    public final RelativeLayout rlSortGood;
    public final XRecyclerView rvGood;
    public final TextView tvSort;

    static {
        includes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_search, 2);
        viewsWithIds.put(R.id.et_search, 3);
        viewsWithIds.put(R.id.fl_cancel, 4);
        viewsWithIds.put(R.id.fab_clear, 5);
        viewsWithIds.put(R.id.rl_sort_good, 6);
        viewsWithIds.put(R.id.tv_sort, 7);
        viewsWithIds.put(R.id.rv_good, 8);
    }

    public GoodSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 1 holds the child binding built for the included title bar, not a plain view.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.etSearch = (EditText) bindings[3];
        this.fabClear = (FloatingActionButton) bindings[5];
        this.flCancel = (FrameLayout) bindings[4];
        this.mboundView1 = (TitleBarSimpleBinding) bindings[1];
        // Registers the child so its rebinds run as part of this binding's.
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlSearch = (RelativeLayout) bindings[2];
        this.rlSortGood = (RelativeLayout) bindings[6];
        this.rvGood = (XRecyclerView) bindings[8];
        this.tvSort = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing, since this layout has no variables.
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The child is invalidated too, so a full refresh also rebinds the title bar.
        this.mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here even when this binding's own flags
        // are clear.
        if (this.mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the child's pending bindings right after this binding clears its own flags, keeping
        // the title bar in step.
        executeBindingsOn(this.mboundView1);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
