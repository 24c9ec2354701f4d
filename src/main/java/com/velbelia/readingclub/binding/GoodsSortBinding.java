/*
 * Exposes a goods sort bar of three LinearLayouts (time, price up, price down) inside a root
 * LinearLayout. The constructor resolves them from the slots given in viewIdMap and schedules one
 * rebind. executeBindings only resets the flags, so any listeners or state have to be set through
 * the public fields.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

public class GoodsSortBinding extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final LinearLayout priceDownLayout;
    public final LinearLayout priceUpLayout;
    public final LinearLayout timeLayout;
    private final LinearLayout rootLayout;
    private long pendingFlags = -1;

    static {
        // These slot numbers are the indexes the constructor reads. Slot 0 stays with the root.
        viewIdMap.put(R.id.ll_good_time, 1);
        viewIdMap.put(R.id.ll_good_price_up, 2);
        viewIdMap.put(R.id.ll_good_price_down, 3);
    }

    public GoodsSortBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus the three sort rows.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includeBindings, viewIdMap);
        this.priceDownLayout = (LinearLayout) bindings[3];
        this.priceUpLayout = (LinearLayout) bindings[2];
        this.timeLayout = (LinearLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            // Assigned rather than OR'd, so invalidating replaces whatever bits were pending with
            // the single bit 1.
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
