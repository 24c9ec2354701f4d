/*
 * Holds a RecyclerView for a recommendation list inside a linear root and binds no data. Its only
 * state is a dirty flag that invalidateAll sets to 0x1 and executeBindings clears.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

public class ClassRecommendBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list takes slot 1 after the root in slot 0, so the array has two entries.
        sViewsWithIds.put(R.id.rv_class_recommend_list, 1);
    }

    public final RecyclerView recommendList;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ClassRecommendBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] onensure = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) onensure[0];
        // Clears the marker tag the layout placed on the root.
        this.rootLayout.setTag(null);
        this.recommendList = (RecyclerView) onensure[1];
        setRootTag(view);
        // Schedules an initial pass so the binding starts in the pending state and then settles.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default: {
                // Every id returns true, although no variable is kept.
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags under the lock that the other methods also use, so the
            // two never interleave.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
