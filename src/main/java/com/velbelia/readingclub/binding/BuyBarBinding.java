/*
 * Gives typed access to a purchase bar layout: a select-all CheckBox, a buy text, a total text and
 * a label, all inside a RelativeLayout root. The constructor maps four ids to slots 1 to 4, casts
 * them, and calls invalidateAll; no values are bound, so the rest of the class only tracks whether
 * a rebind is pending.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class BuyBarBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView buyText;
    public final TextView labelText;
    public final RelativeLayout rootLayout;
    public final CheckBox selectAllCheckBox;
    public final TextView totalText;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_buy, 1);
        sViewsWithIds.put(R.id.tv_toatal, 2);
        sViewsWithIds.put(R.id.label, 3);
        sViewsWithIds.put(R.id.cb_all, 4);
    }

    public BuyBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: slot 0 is the root, slots 1 to 4 come from the id table in the order tv_buy,
        // tv_toatal, label, cb_all.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.selectAllCheckBox = (CheckBox) bindings[4];
        this.labelText = (TextView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.buyText = (TextView) bindings[1];
        this.totalText = (TextView) bindings[2];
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
            // The local copy is taken and the flag reset under the lock; from here
            // hasPendingBindings returns false until invalidateAll runs again.
            this.mDirtyFlags = 0;
        }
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

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
