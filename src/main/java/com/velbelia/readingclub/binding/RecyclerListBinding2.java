/*
 * Wraps a list screen whose only resolved child is an XRecyclerView inside a root LinearLayout. A
 * click listener can be passed with variable id 9 and is kept in a field. executeBindings only
 * resets the pending flags, so list setup goes through the public recyclerView field.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.readingclub.R;

public class RecyclerListBinding2 extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    /**
     * Maps the recycler view's id to slot 1. Slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final XRecyclerView recyclerView;
    private final LinearLayout rootLayout;
    private long pendingFlags = -1;
    private android.view.View.OnClickListener clickListener;

    static {
        viewIdMap.put(R.id.rv, 1);
    }

    public RecyclerListBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the recycler view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includeBindings, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                // Any other id returns false, so a generic caller can detect an unsupported
                // variable.
                setClickListener((OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags to 0 is the whole pass. hasPendingBindings then returns false.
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
            // Value 2 replaces the initial -1 and keeps the binding pending until executeBindings
            // runs.
            this.pendingFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
