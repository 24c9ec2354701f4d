/*
 * Binds a play-list screen: a title bar from an included layout, an FRecyclerView of books, and a
 * bottom bar holding an add-and-play text view. It accepts no variables and sets no view values
 * itself, so each pass only forwards to the title bar binding. hasPendingBindings uses
 * mDirtyFlags, guarded by the instance lock, together with the child's state. invalidateAll resets
 * both before requesting a rebind.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class PlayListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView addAndPlayButton;
    public final FRecyclerView bookListView;
    public final LinearLayout bottomBar;
    private final RelativeLayout mboundView0;
    public final TitleBarLeftTextBinding titleBar;
    private long mDirtyFlags = -1L;

    static {
        // Five slots: the root at 0, the title bar binding at 1, the list at 2, the bottom bar at
        // 3 and the add-and-play text at 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_shadow"}, new int[]{1}, new int[]{R.layout
                .baselib_include_title_bar_shadow});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fr_book_list_content, 2);
        sViewsWithIds.put(R.id.ll_bottom, 3);
        sViewsWithIds.put(R.id.tv_add_and_open_plyer, 4);

    }


    public PlayListBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one local observable slot; onFieldChange returns false for it.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.addAndPlayButton = (TextView) bindings[4];
        this.bookListView = (FRecyclerView) bindings[2];
        this.bottomBar = (LinearLayout) bindings[3];
        this.titleBar = (TitleBarLeftTextBinding) bindings[1];
        // Marks this binding as the title bar's container.
        setContainedBinding(this.titleBar);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The last step, because it forwards to titleBar.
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
            // Reads and zeroes the flags together under the lock, so a flag raised during the pass
            // is kept.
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
        // Work pending in the title bar counts as pending here.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // The child is invalidated first, so the requested pass refreshes it as well.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
