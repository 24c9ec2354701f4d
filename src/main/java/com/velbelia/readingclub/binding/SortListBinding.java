/*
 * Holds a layout with a sort row above an XRecyclerView under a LinearLayout root. setVariable
 * accepts only id 9, the click listener, which is kept in a field. A rebind clears the pending
 * flag and writes no view.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.readingclub.R;

public class SortListBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private View.OnClickListener mClickListener;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final RelativeLayout rlSort;
    public final XRecyclerView rvList;

    static {
        // The sort row and the list, found by id, take slots 1 and 2; slot 0 is the root
        // LinearLayout, found by its binding tag.
        viewsWithIds.put(R.id.rl_sort, 1);
        viewsWithIds.put(R.id.rv, 2);
    }

    public SortListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots in all, matching the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlSort = (RelativeLayout) bindings[1];
        this.rvList = (XRecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id but 9 returns false; id 9 is cast to View.OnClickListener, so a value of another
        // type throws ClassCastException.
        if (9 != variableId) {
            return false;
        }
        setClickListener((View.OnClickListener) variable);
        return true;
    }

    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 2 makes hasPendingBindings true until executeBindings resets the flags
            // to 0.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered with the base class.
        return false;
    }
}
