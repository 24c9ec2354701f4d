/*
 * Holds references to a sort bar: three row layouts (name, time, hot), each with an icon, inside a
 * root LinearLayout. The constructor resolves the seven views through the slots in viewIdMap and
 * schedules a rebind. executeBindings only resets the pending flags, so callers drive the views
 * directly through the public fields.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

public class ClassSortBinding extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    /**
     * Pairs each view id with a slot. Odd slots 1, 3 and 5 are row layouts, and the even slot
     * after each holds that row's icon.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ImageView ivClassSort;
    public final ImageView ivClassSortHot;
    public final ImageView ivClassSortTime;
    public final LinearLayout classSortLayout;
    public final LinearLayout classSortNameLayout;
    public final LinearLayout classSortHotLayout;
    public final LinearLayout classSortTimeLayout;
    private long pendingFlags = -1;

    static {
        viewIdMap.put(R.id.rl_class_sort, 1);
        viewIdMap.put(R.id.iv_class_sort, 2);
        viewIdMap.put(R.id.rl_class_sort_time, 3);
        viewIdMap.put(R.id.iv_class_sort_time, 4);
        viewIdMap.put(R.id.rl_class_sort_hot, 5);
        viewIdMap.put(R.id.iv_class_sort_hot, 6);
    }

    public ClassSortBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 for the root plus the six ids mapped above. The count has to cover the
        // highest mapped slot, which is 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includeBindings, viewIdMap);
        this.ivClassSort = (ImageView) bindings[2];
        this.ivClassSortHot = (ImageView) bindings[6];
        this.ivClassSortTime = (ImageView) bindings[4];
        this.classSortLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared. The other six views are resolved through viewIdMap.
        this.classSortLayout.setTag(null);
        this.classSortNameLayout = (LinearLayout) bindings[1];
        this.classSortHotLayout = (LinearLayout) bindings[5];
        this.classSortTimeLayout = (LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swaps out the flags under the lock. The binding has no expressions, so nothing
            // further is applied.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit, 1, replaces whatever was pending, including the initial -1.
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
