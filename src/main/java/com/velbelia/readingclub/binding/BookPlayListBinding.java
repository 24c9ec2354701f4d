/*
 * Binds a play-list screen made of four slots: a title bar from an included layout, a heading text
 * and an FRecyclerView. No variables are accepted, so each binding pass only forwards to the
 * title-bar child. mDirtyFlags is guarded by the instance lock and tells invalidateAll,
 * executeBindings and hasPendingBindings whether a pass is pending.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class BookPlayListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FRecyclerView playListView;
    private final LinearLayout mboundView0;
    public final TitleBarLeftTextBinding titleBar;
    public final TextView bookListTitle;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The title bar layout sits in the root (slot 0) and its binding fills slot 1. The id
        // entries fill slots 2 and 3.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_shadow"}, new int[]{1}, new int[]{R.layout
                .baselib_include_title_bar_shadow});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_book_list, 2);
        sViewsWithIds.put(R.id.fr_book_play_list, 3);

    }


    public BookPlayListBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one local observable slot; onFieldChange returns false for
        // it.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.playListView = (FRecyclerView) bindings[3];
        // Public, so callers can reach the included title bar's own views.
        this.titleBar = (TitleBarLeftTextBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bookListTitle = (TextView) bindings[2];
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
        // Reading and clearing the flags in one locked step keeps a flag raised mid-pass for the
        // next pass.
        synchronized (this) {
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
        // A pending change in the title bar keeps this binding pending too.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 only has to be nonzero, since no code here tests individual bits.
            mDirtyFlags = 2;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
