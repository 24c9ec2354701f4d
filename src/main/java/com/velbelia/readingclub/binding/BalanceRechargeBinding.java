/*
 * Binds the balance recharge screen's views to typed fields and keeps its included title bar in
 * step with it. The constructor resolves every view once through mapBindings, hands the title bar
 * to the framework as a contained binding, then calls invalidateAll so a first binding pass is
 * scheduled. Later passes run through executeBindings, whose only work is to flush pending
 * bindings on the title bar; hasPendingBindings and invalidateAll likewise forward to it. No
 * variables or observable fields are bound, so the class holds no data of its own beyond the dirty
 * flag.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class BalanceRechargeBinding extends android.databinding.ViewDataBinding {

    /**
     * Shared by all instances: the view at binding index 1 holds the title bar include, whose
     * binding is stored at index 2 of the resolved array.
     */
    private static final IncludedLayouts includes;
    /**
     * Maps view ids that carry no binding tag to their slots in the resolved array, indices 3
     * through 10.
     */
    private static final SparseIntArray viewIds;
    public final LinearLayout containerLayout;
    private final ScrollView scrollView;
    private final TitleBarSimpleBinding titleBar;
    public final Button commitButton;
    public final LinearLayout layout108;
    public final LinearLayout layout12;
    public final LinearLayout layout158;
    public final LinearLayout layout208;
    public final LinearLayout layout30;
    public final LinearLayout layout388;
    public final TextView balanceText;
    /**
     * Starts with every bit set, so the binding counts as pending even before invalidateAll
     * narrows it to 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        includes = new IncludedLayouts(11);
        includes.setIncludes(1, new String[] {"baselib_include_title_bar_style1"}, new int[] {2}, new int[] {R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_balance, 3);
        viewIds.put(R.id.ll_12, 4);
        viewIds.put(R.id.ll_158, 5);
        viewIds.put(R.id.ll_30, 6);
        viewIds.put(R.id.ll_208, 7);
        viewIds.put(R.id.ll_108, 8);
        viewIds.put(R.id.ll_388, 9);
        viewIds.put(R.id.bt_commit, 10);
    }

    public BalanceRechargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: index 0 is the root ScrollView, 1 the inner LinearLayout, 2 the title bar
        // binding, and 3 to 10 the id-mapped views listed in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewIds);
        this.commitButton = (Button) bindings[10];
        this.layout108 = (LinearLayout) bindings[8];
        this.layout12 = (LinearLayout) bindings[4];
        this.layout158 = (LinearLayout) bindings[5];
        this.layout208 = (LinearLayout) bindings[7];
        this.layout30 = (LinearLayout) bindings[6];
        this.layout388 = (LinearLayout) bindings[9];
        this.containerLayout = (LinearLayout) bindings[1];
        // Removes the binding tag that mapBindings used to find this view.
        this.containerLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[2];
        // Registers the included binding as a child of this one; titleBar must be set before
        // invalidateAll below, which dereferences it.
        setContainedBinding(this.titleBar);
        this.balanceText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        default:
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dataDirtyFlags = 0;
        // Flags are taken and cleared under the lock, so an invalidateAll racing with this pass
        // sets them again and triggers a later pass instead of being wiped.
        synchronized (this) {
            dataDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending for this screen too.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
