/*
 * Holds a reference to an FRecyclerView program list inside a linear root and binds no data. Its
 * dirty flag only tracks whether a bind pass is still outstanding.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class ClassProgramListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list takes slot 1, and slot 0 is the root, which gives the two-entry array requested
        // below.
        sViewsWithIds.put(R.id.fr_class_program_list, 1);
    }

    public final FRecyclerView programList;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ClassProgramListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] onensure = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.programList = (FRecyclerView) onensure[1];
        this.rootLayout = (LinearLayout) onensure[0];
        // Clears the root's marker tag after the view has been captured.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets bit 0x1 and schedules the first bind pass, which has nothing to write.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default: {
                // Returns true for any id even though no variable is stored.
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The reset under the lock is what makes hasPendingBindings fall back to false.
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
            // Any nonzero value counts as pending, so a single bit serves here.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
