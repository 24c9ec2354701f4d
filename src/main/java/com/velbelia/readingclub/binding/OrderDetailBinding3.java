/*
 * Binds one OrderListEntity and one click listener to an order summary block. The block is made of
 * a root layout, three inner layouts, a goods RecyclerView and two text actions. setOrderList and
 * setClickListener each OR in their own flag (1 and 2) and request a rebind. invalidateAll sets 4,
 * which both groups treat as dirty. executeBindings takes a snapshot of the flags and clears them.
 * It builds the creation time, item-count summary, fee and total strings from the entity, and it
 * assigns the same listener to seven views, so the clicked View is what separates them. The goods
 * list is not filled here; only its click listener is set.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.OrderListEntity;

public class OrderDetailBinding3 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Only the status view is looked up by id, at slot 11. Slots 0 to 10 come from layout tags.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    private View.OnClickListener clickListener;
    private final TextView createTimeText;
    // bit 0: order, bit 1: click listener, bit 2: full rebind
    private long dirtyFlags = -1;
    public final TextView fifthLayout;
    public final TextView feeText;
    public final TextView fourthLayout;
    public final RecyclerView goodsList;
    private OrderListEntity orderList;
    private final RelativeLayout firstLayout;
    private final RelativeLayout secondLayout;
    private final RelativeLayout thirdLayout;
    private final LinearLayout rootLayout;
    public final TextView statusText;
    private final TextView summaryText;
    public final TextView totalText;
    static {
        VIEWS_WITH_IDS.put(R.id.tv_status, 11);
    }
    public OrderDetailBinding3(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 slots, indices 0 to 11, matching the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstLayout = (RelativeLayout) bindings[1];
        this.firstLayout.setTag(null);
        this.createTimeText = (TextView) bindings[2];
        this.createTimeText.setTag(null);
        this.secondLayout = (RelativeLayout) bindings[4];
        this.secondLayout.setTag(null);
        this.summaryText = (TextView) bindings[7];
        this.summaryText.setTag(null);
        this.thirdLayout = (RelativeLayout) bindings[8];
        this.thirdLayout.setTag(null);
        this.goodsList = (RecyclerView) bindings[3];
        this.goodsList.setTag(null);
        this.fourthLayout = (TextView) bindings[9];
        this.fourthLayout.setTag(null);
        this.fifthLayout = (TextView) bindings[10];
        this.fifthLayout.setTag(null);
        this.feeText = (TextView) bindings[5];
        this.feeText.setTag(null);
        // Found by id only, so its tag is not cleared and it is never written by executeBindings.
        this.statusText = (TextView) bindings[11];
        this.totalText = (TextView) bindings[6];
        this.totalText.setTag(null);
        setRootTag(root);
        // Replaces -1 with 4, so the first pass builds the texts and sets all seven listeners.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }
    /**
     * A separate flag lets a listener change reassign the seven click targets without rebuilding
     * the order texts.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Stores the order first, then marks value 1, so the next pass reads the new entity.
     */
    public void setOrderList(OrderListEntity orderList) {
        this.orderList = orderList;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Id 9 goes to the listener and id 15 to the order. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setClickListener((View.OnClickListener) variable);
                return true;
            case 15:
                setOrderList((OrderListEntity) variable);
                return true;
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String totalStr = null;
        String summaryStr = null;
        String feeStr = null;
        // Read and clear together under the lock, so no flag set meanwhile is lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OrderListEntity orderListEntity = this.orderList;
        View.OnClickListener clickListener = this.clickListener;
        String productAmount = null;
        String productCount = null;
        String createTime = null;
        String logisticsFreight = null;
        // Mask 5: order changed (1) or full rebind (4).
        if ((dirtyFlags & 5) != 0) {
            if (orderListEntity != null) {
                productAmount = orderListEntity.getProduct_amount();
                productCount = orderListEntity.getProduct_count();
                createTime = orderListEntity.getCreate_time();
                logisticsFreight = orderListEntity.getLogistics_freight();
            }
            // These strings are built outside the null check, so a null order still yields text,
            // with each missing value shown as "null" after its prefix.
            totalStr = this.totalText.getResources().getString(R.string.total) + productAmount;
            String countPrefix = this.summaryText.getResources().getString(R.string.gong) + productCount;
            String feePrefix = "(" + this.feeText.getResources().getString(R.string.include_fee) + logisticsFreight;
            // The summary is the gong resource, then the count, then the jianshangpin resource,
            // with no spaces added. For example, count "3" yields the gong text, "3", then the
            // jianshangpin text.
            summaryStr = countPrefix + this.summaryText.getResources().getString(R.string.jianshangpin);
            // The fee ends up parenthesised. For example, freight "8.00" gives "(" + include_fee
            // text + "8.00)".
            feeStr = feePrefix + ")";
        }
        // Mask 6: listener changed (2) or full rebind (4).
        if ((dirtyFlags & 6) != 0) {
            // All seven views get the same listener instance, which may be null.
            this.rootLayout.setOnClickListener(clickListener);
            this.firstLayout.setOnClickListener(clickListener);
            this.secondLayout.setOnClickListener(clickListener);
            this.thirdLayout.setOnClickListener(clickListener);
            this.goodsList.setOnClickListener(clickListener);
            this.fourthLayout.setOnClickListener(clickListener);
            this.fifthLayout.setOnClickListener(clickListener);
        }
        // The four texts are written only on an order change or a full rebind, never for a
        // listener-only change.
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.createTimeText, createTime);
            TextViewBindingAdapter.setText(this.summaryText, summaryStr);
            TextViewBindingAdapter.setText(this.feeText, feeStr);
            TextViewBindingAdapter.setText(this.totalText, totalStr);
        }
    }

    /**
     * No observable fields are registered, so there is nothing to track.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
