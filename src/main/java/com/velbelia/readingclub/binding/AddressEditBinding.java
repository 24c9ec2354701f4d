/*
 * Gives typed access to the views of one inflated layout and keeps the title bar layout it
 * includes bound. The constructor gets a 25-slot array from mapBindings and casts each slot into a
 * final field. Slot 0 is the root, slot 1 the included title bar binding, and slots 2 to 24 come
 * from sViewsWithIds. Rebinds are tracked in mDirtyFlags under the object lock. invalidateAll
 * marks the flags and schedules executeBindings, which clears them and passes the work to the
 * title bar. This class binds no variable or expression of its own, so callers set text and
 * listeners on the public fields directly.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class AddressEditBinding extends ViewDataBinding {

    /**
     * Sized to the 25 binding slots; the static block gives slot 0 the one include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(25);
    
    /**
     * Maps each layout view id to its slot in the array that mapBindings returns; filled once in
     * the static block.
     */
    private static final SparseIntArray sViewsWithIds;
    public final EditText editText;
    public final ImageView ivGood;
    public final LinearLayout rootLayout;

    /**
     * Kept so that rebinds and pending-work checks can be passed on to the included title bar.
     */
    private final TitleBarSimpleBinding includedTitleBar;

    public final RelativeLayout rlTop;

    public final RelativeLayout rlGoods;

    public final RelativeLayout rlTransport;

    public final RelativeLayout rlBottom;

    public final RelativeLayout rlScore;

    public final TextView tvAddress;

    public final TextView tvBuy;

    public final TextView tvGoodName;

    public final TextView tvName;

    public final TextView tvNum;

    public final TextView tvPhone;

    public final TextView tvPoints;

    public final TextView tvPointsReduce;

    public final TextView tvPrice;

    public final TextView tvSchema;

    public final TextView tvTip;

    public final TextView tvTotal;

    public final TextView tvTransportFee;

    public final View viewDivider1;

    public final View viewDivider4;

    public final View viewDivider5;

    /**
     * Bit 1 means a full rebind is due. It starts as -1 (all bits set) until the constructor's
     * invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public AddressEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot numbers follow sViewsWithIds: for example, R.id.tv_toatal is put at 24, so
        // bindings[24] becomes tvTotal, and R.id.et at 21 becomes editText.
        Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.editText = (EditText) bindings[21];
        this.ivGood = (ImageView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the binding tag the layout gave this view, now that mapBindings has found it.
        this.rootLayout.setTag(null);
        this.includedTitleBar = (TitleBarSimpleBinding) bindings[1];
        // Makes this binding the container of the include, so the title bar's rebind requests are
        // routed through this binding.
        setContainedBinding(this.includedTitleBar);
        this.rlTop = (RelativeLayout) bindings[2];
        this.rlGoods = (RelativeLayout) bindings[8];
        this.rlTransport = (RelativeLayout) bindings[18];
        this.rlBottom = (RelativeLayout) bindings[22];
        this.rlScore = (RelativeLayout) bindings[15];
        this.tvAddress = (TextView) bindings[6];
        this.tvBuy = (TextView) bindings[23];
        this.tvGoodName = (TextView) bindings[10];
        this.tvName = (TextView) bindings[3];
        this.tvNum = (TextView) bindings[14];
        this.tvPhone = (TextView) bindings[5];
        this.tvPoints = (TextView) bindings[12];
        this.tvPointsReduce = (TextView) bindings[16];
        this.tvPrice = (TextView) bindings[11];
        this.tvSchema = (TextView) bindings[13];
        this.tvTip = (TextView) bindings[4];
        this.tvTotal = (TextView) bindings[24];
        this.tvTransportFee = (TextView) bindings[19];
        this.viewDivider1 = (View) bindings[7];
        this.viewDivider4 = (View) bindings[17];
        this.viewDivider5 = (View) bindings[20];
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Runs last, after every field is assigned, because the scheduled executeBindings reads
        // includedTitleBar.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock, so an invalidateAll that arrives after this
        // point schedules a new pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This is the only work done: it runs the title bar's pending bindings right away, inside
        // this pass.
        executeBindingsOn(this.includedTitleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding is dirty or if the title bar still has its own work
        // queued.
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
     * Marks this binding and the title bar dirty, then requests a rebind, which runs
     * executeBindings later rather than now.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.includedTitleBar.invalidateAll();
        requestRebind();
    }

    static {
        // Declares the include: it lives inside slot 0's layout, takes slot 1, and is inflated
        // from baselib_include_title_bar_style1.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_tip, 4);
        sViewsWithIds.put(R.id.tv_phone, 5);
        sViewsWithIds.put(R.id.tv_address, 6);
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.rl2, 8);
        sViewsWithIds.put(R.id.iv_good, 9);
        sViewsWithIds.put(R.id.tv_good_name, 10);
        sViewsWithIds.put(R.id.tv_price, 11);
        sViewsWithIds.put(R.id.tv_points, 12);
        sViewsWithIds.put(R.id.tv_schema, 13);
        sViewsWithIds.put(R.id.tv_num, 14);
        sViewsWithIds.put(R.id.rl_score, 15);
        sViewsWithIds.put(R.id.tv_points_reduce, 16);
        sViewsWithIds.put(R.id.view4, 17);
        sViewsWithIds.put(R.id.rl3, 18);
        sViewsWithIds.put(R.id.tv_transport_fee, 19);
        sViewsWithIds.put(R.id.view5, 20);
        sViewsWithIds.put(R.id.et, 21);
        sViewsWithIds.put(R.id.rl_bottom, 22);
        sViewsWithIds.put(R.id.tv_buy, 23);
        sViewsWithIds.put(R.id.tv_toatal, 24);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so change notifications never set a dirty bit.
        return false;
    }
}
