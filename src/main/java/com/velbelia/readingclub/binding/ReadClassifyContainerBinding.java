/*
 * Wraps a LinearLayout that includes layout_read_classify1 and hands the included part out as a
 * ReadClassifyBinding2 field. The include table puts that child in slot 1, the constructor links
 * it with setContainedBinding, and executeBindings, hasPendingBindings and invalidateAll each
 * handle this binding's flag first and then the child's. ReadClassify3ContainerBinding holds this
 * class as its own included child.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

public class ReadClassifyContainerBinding extends ViewDataBinding {
    private static final SparseIntArray sIncludes = null;
    /**
     * Sized for two slots, matching the count passed to mapBindings.
     */
    private static final IncludedLayouts sIncludedLayouts = new IncludedLayouts(2);
    public final ReadClassifyBinding2 classify1Include;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sIncludedLayouts.setIncludes(0, new String[]{"layout_read_classify1"}, new int[]{1}, new int[]{R.layout.layout_read_classify1});
    }

    public ReadClassifyContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludedLayouts, sIncludes);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.classify1Include = (ReadClassifyBinding2) bindings[1];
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
        // The container counts as pending whenever the child is, even with its own flag at 0.
        if (this.classify1Include.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Without this call the child would keep its old flag and a full refresh would skip it.
        this.classify1Include.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
