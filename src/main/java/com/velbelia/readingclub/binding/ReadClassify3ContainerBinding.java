/*
 * Wraps a LinearLayout whose only binding is an include of layout_read_classify3, exposed as a
 * ReadClassifyContainerBinding. The include table places that child in slot 1 and the constructor
 * links it with setContainedBinding. Refreshes, pending checks and invalidations flow from this
 * binding to the child, which in turn passes them to its own included ReadClassifyBinding2.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

public class ReadClassify3ContainerBinding extends ViewDataBinding {
    private static final SparseIntArray sIncludes = null;
    private static final IncludedLayouts sIncludedLayouts = new IncludedLayouts(2);
    public final ReadClassifyContainerBinding classify3Include;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sIncludedLayouts.setIncludes(0, new String[]{"layout_read_classify3"}, new int[]{1}, new int[]{R.layout.layout_read_classify3});
    }

    public ReadClassify3ContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Two slots: the root at 0 and the included child at 1, which mapBindings fills with the
        // child binding object rather than a view.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludedLayouts, sIncludes);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.classify3Include = (ReadClassifyContainerBinding) bindings[1];
        setContainedBinding(this.classify3Include);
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
        // Runs the child's pending bindings after this binding's own, which bind nothing here.
        executeBindingsOn(this.classify3Include);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.classify3Include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // The child is invalidated too, so a full refresh reaches both levels of included
            // bindings.
            this.mDirtyFlags = 2;
        }
        this.classify3Include.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
