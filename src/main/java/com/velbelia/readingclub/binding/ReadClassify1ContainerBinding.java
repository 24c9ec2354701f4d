/*
 * Wraps a LinearLayout that includes layout_read_classify1 and exposes the included part as a
 * ReadClassifyBinding2. The static include table tells mapBindings to put that child binding in
 * slot 1, the constructor registers it as contained, and every refresh, pending check and
 * invalidation handles the container's own flag and then passes on to the child.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

public class ReadClassify1ContainerBinding extends ViewDataBinding {
    private static final SparseIntArray sIncludes = null;
    private static final IncludedLayouts sIncludedLayouts = new IncludedLayouts(2);
    public final ReadClassifyBinding2 classify1Include;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // Includes under root slot 0: the child named layout_read_classify1 lands in array slot 1
        // and is bound with R.layout.layout_read_classify1.
        sIncludedLayouts.setIncludes(0, new String[]{"layout_read_classify1"}, new int[]{1}, new int[]{R.layout.layout_read_classify1});
    }

    public ReadClassify1ContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludedLayouts, sIncludes);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.classify1Include = (ReadClassifyBinding2) bindings[1];
        // Makes the child route its own rebind requests through this container, so both refresh in
        // the same pass.
        setContainedBinding(this.classify1Include);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.classify1Include);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock because the child keeps its own flag under its own lock.
        if (this.classify1Include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.classify1Include.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
