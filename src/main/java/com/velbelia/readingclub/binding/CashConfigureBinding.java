package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

/**
 * Binding for the withdraw confirmation layout: the included title bar, the amount, cardholder,
 * bank and fee texts and the confirm button. It stores no variables of its own.
 */
public class CashConfigureBinding extends ViewDataBinding {

    /**
     * Sized to match the 7 slots passed to mapBindings. The only include is the title bar.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    public final Button bt;
    public final TextView tvBankTitle;
    public final TextView tvCardholder;
    public final TextView tvFee;
    public final TextView tvMoney;

    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public CashConfigureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the included title bar, and slots 2 to 6 come from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.tvMoney = (TextView) bindings[2];
        this.tvCardholder = (TextView) bindings[3];
        this.tvBankTitle = (TextView) bindings[4];
        this.tvFee = (TextView) bindings[5];
        this.bt = (Button) bindings[6];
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work done here is rebinding the included title bar.
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.titleBar.invalidateAll();
        requestRebind();
    }

    static {
        // The title bar is included inside the view at slot 0 and takes slot 1.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_money, 2);
        sViewsWithIds.put(R.id.tv_cardholder, 3);
        sViewsWithIds.put(R.id.tv_bank_title, 4);
        sViewsWithIds.put(R.id.tv_fee, 5);
        sViewsWithIds.put(R.id.bt, 6);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
