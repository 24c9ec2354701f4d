/*
 * Maps an inflated layout into eighteen slots: a ScrollView root wrapping a LinearLayout, an
 * included title bar binding, two ImageViews, a RecyclerView and twelve TextViews. No variable or
 * expression is bound, so the binding only keeps the views reachable as fields and forwards
 * rebinds to the title bar. invalidateAll sets a one-bit dirty flag, executeBindings clears it,
 * and hasPendingBindings checks it before asking the title bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class OrderDetailBinding2 extends ViewDataBinding {
    /**
     * Sized to the eighteen slots passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(18);
    private static final SparseIntArray viewIds;

    public final ImageView ivArrowRight;
    public final ImageView ivStatus;
    private final TitleBarSimpleBinding titleBar;
    public final LinearLayout rootLayout;
    public final RecyclerView rvGoods;
    public final TextView tvAddress;
    public final TextView tvBuy;
    public final TextView tvDelete;
    public final TextView tvGoodPrice;
    public final TextView tvName;
    public final TextView tvOrderNo;
    public final TextView tvPay;
    public final TextView tvPhone;
    public final TextView tvScoreChange;
    public final TextView tvStatus;
    public final TextView tvTime;
    public final TextView tvTransportFee;

    // views
    private final ScrollView scrollRoot;

    /**
     * Begins with every bit set, so the binding is pending until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public OrderDetailBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the ScrollView, 1 is the LinearLayout, 2 is the title bar include, and 3 to 17
        // come from viewIds; for example, R.id.rv in slot 9 becomes rvGoods.
        Object[] bindings = mapBindings(bindingComponent, root, 18, includes, viewIds);
        this.ivArrowRight = (ImageView) bindings[8];
        this.ivStatus = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[1];
        // Both containers were located by binding tags, which are cleared once the views are
        // stored.
        this.rootLayout.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[2];
        setContainedBinding(this.titleBar);
        this.rvGoods = (RecyclerView) bindings[9];
        this.tvAddress = (TextView) bindings[7];
        this.tvBuy = (TextView) bindings[17];
        this.tvDelete = (TextView) bindings[16];
        this.tvGoodPrice = (TextView) bindings[10];
        this.tvName = (TextView) bindings[5];
        this.tvOrderNo = (TextView) bindings[14];
        this.tvPay = (TextView) bindings[13];
        this.tvPhone = (TextView) bindings[6];
        this.tvScoreChange = (TextView) bindings[11];
        this.tvStatus = (TextView) bindings[3];
        this.tvTime = (TextView) bindings[15];
        this.tvTransportFee = (TextView) bindings[12];
        setRootTag(root);
        // Needs titleBar assigned first, because invalidateAll invalidates it too.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing anything.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The title bar is the only included binding to run.
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
            // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
            dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }
    static {
        // The title bar include's parent is slot 1, the LinearLayout inside the ScrollView, and
        // its binding fills slot 2.
        includes.setIncludes(1, new String[] { "baselib_include_title_bar_style1" }, new int[] { 2 }, new int[] { R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tv_status, 3);
        viewIds.put(R.id.iv_status, 4);
        viewIds.put(R.id.tv_name, 5);
        viewIds.put(R.id.tv_phone, 6);
        viewIds.put(R.id.tv_address, 7);
        viewIds.put(R.id.iv_arrow_right, 8);
        viewIds.put(R.id.rv, 9);
        viewIds.put(R.id.tv_good_price, 10);
        viewIds.put(R.id.tv_score_change, 11);
        viewIds.put(R.id.tv_transport_fee, 12);
        viewIds.put(R.id.tv_pay, 13);
        viewIds.put(R.id.tv_order_no, 14);
        viewIds.put(R.id.tv_time, 15);
        viewIds.put(R.id.tv_delete, 16);
        // tv_buy is the last id at slot 17, one below the count of 18 given to mapBindings and
        // IncludedLayouts.
        viewIds.put(R.id.tv_buy, 17);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
