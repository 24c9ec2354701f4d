/*
 * Gives typed access to the views of a layout with a scrolling body, a list, an edit field, a
 * bottom bar and an included title bar. The constructor fills 17 slots through mapBindings. Unlike
 * most layouts here, the include sits under slot 1 (llRoot) rather than the root, and takes slot
 * 2. mDirtyFlags, guarded by the object lock, records a pending rebind. executeBindings only
 * refreshes the title bar, so every other view is updated directly by the hosting code.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class OrderConfirmBinding extends ViewDataBinding {

    /**
     * Sized to the 17 slots; the static block attaches the include to slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(17);

    private static final SparseIntArray sViewsWithIds;

    public final EditText editText;

    public final LinearLayout llRoot;

    private final RelativeLayout rlRoot;

    /**
     * Held so that rebinds and pending checks reach the title bar.
     */
    private final TitleBarSimpleBinding includedTitleBar;

    public final RelativeLayout rlBase;

    public final RelativeLayout rlSecond;

    public final RelativeLayout rlBottom;

    public final RecyclerView rvList;

    public final ScrollView scrollView;

    public final TextView tvAddress;

    public final TextView tvBuy;

    public final TextView tvName;

    public final TextView tvPhone;

    public final TextView tvPointsReduce;

    public final TextView tvTip;

    public final TextView tvTotal;

    public final TextView tvTransportFee;

    /**
     * Starts as -1 and becomes 1 once the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public OrderConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // R.id.sv is put at 6, so bindings[6] becomes scrollView, and R.id.rv at 12 becomes
        // rvList. Slots 0 to 2 are the root, llRoot and the title bar.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.editText = (EditText) bindings[16];
        this.llRoot = (LinearLayout) bindings[1];
        // llRoot carries a binding tag because it hosts the include; the tag is cleared now that
        // the view has been found.
        this.llRoot.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.includedTitleBar = (TitleBarSimpleBinding) bindings[2];
        // Lets the title bar route its rebind requests through this binding.
        setContainedBinding(this.includedTitleBar);
        this.rlBase = (RelativeLayout) bindings[7];
        this.rlSecond = (RelativeLayout) bindings[13];
        this.rlBottom = (RelativeLayout) bindings[3];
        this.rvList = (RecyclerView) bindings[12];
        this.scrollView = (ScrollView) bindings[6];
        this.tvAddress = (TextView) bindings[11];
        this.tvBuy = (TextView) bindings[4];
        this.tvName = (TextView) bindings[8];
        this.tvPhone = (TextView) bindings[10];
        this.tvPointsReduce = (TextView) bindings[14];
        this.tvTip = (TextView) bindings[9];
        this.tvTotal = (TextView) bindings[5];
        this.tvTransportFee = (TextView) bindings[15];
        setRootTag(root);
        // Must follow the field assignments, because the pass it schedules uses includedTitleBar.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and reset atomically, so a later invalidation starts a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings during this pass.
        executeBindingsOn(this.includedTitleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or its title bar has work left.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Marks this binding and the title bar dirty, then schedules a pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.includedTitleBar.invalidateAll();
        requestRebind();
    }

    static {
        // The include lives inside slot 1's layout, takes slot 2, and is inflated from
        // baselib_include_title_bar_style1.
        sIncludes.setIncludes(1, new String[] {"baselib_include_title_bar_style1"}, new int[] {2}, new int[] {R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_bottom, 3);
        sViewsWithIds.put(R.id.tv_buy, 4);
        sViewsWithIds.put(R.id.tv_toatal, 5);
        sViewsWithIds.put(R.id.sv, 6);
        sViewsWithIds.put(R.id.rl, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_tip, 9);
        sViewsWithIds.put(R.id.tv_phone, 10);
        sViewsWithIds.put(R.id.tv_address, 11);
        sViewsWithIds.put(R.id.rv, 12);
        sViewsWithIds.put(R.id.rl1, 13);
        sViewsWithIds.put(R.id.tv_points_reduce, 14);
        sViewsWithIds.put(R.id.tv_transport_fee, 15);
        sViewsWithIds.put(R.id.et, 16);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }
}
