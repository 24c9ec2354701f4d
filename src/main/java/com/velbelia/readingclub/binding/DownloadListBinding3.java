/*
 * Binds a download list screen with two included layouts. A title bar sits in the root, and an
 * empty-state view sits inside a RelativeLayout. An FRecyclerView list is found by id. No
 * variables are accepted; each pass runs the pending bindings of both children, title bar first.
 * hasPendingBindings combines mDirtyFlags, guarded by the instance lock, with each child's state,
 * and invalidateAll marks all three.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class DownloadListBinding3 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FRecyclerView bookListView;
    private final LinearLayout mboundView0;
    private final RelativeLayout mboundView1;
    public final DownloadEmptyBinding emptyView;
    private final TitleBarLeftTextBinding titleBar;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The empty-state layout is included inside slot 1, the RelativeLayout, and bound at slot
        // 3.
        sIncludes.setIncludes(1, new String[]{"layout_download_empty"}, new int[]{3}, new int[]{R.layout
                .layout_download_empty});
        // The title bar layout is included inside slot 0, the root, and bound at slot 2.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_shadow"}, new int[]{2}, new int[]{R
                .layout.baselib_include_title_bar_shadow});
        sViewsWithIds = new SparseIntArray();
        // Only the list is found by id, at slot 4.
        sViewsWithIds.put(R.id.fr_book_content, 4);

    }


    public DownloadListBinding3(DataBindingComponent bindingComponent, View root) {
        // Reserves one local observable slot; onFieldChange returns false for any id.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bookListView = (FRecyclerView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        // Slots 0 and 1 both have their tags cleared after mapping.
        this.mboundView1.setTag(null);
        this.emptyView = (DownloadEmptyBinding) bindings[3];
        setContainedBinding(this.emptyView);
        this.titleBar = (TitleBarLeftTextBinding) bindings[2];
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // Comes after both child bindings are assigned, because invalidateAll forwards to each of
        // them.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both children run on every pass, in the same order that hasPendingBindings and
        // invalidateAll use.
        executeBindingsOn(this.titleBar);
        executeBindingsOn(this.emptyView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true if either child still has work, checking the title bar first.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Both children are invalidated, so the single rebind request refreshes all of them.
        titleBar.invalidateAll();
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
