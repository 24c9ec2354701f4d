/*
 * Binds one OrderListEntity.OrderInfoBean and a click listener to an order line row showing cover,
 * product name, specs, price and count. The setters store their values, OR in flag value 1 or 2
 * and request a rebind. invalidateAll sets 4, and the constructor calls it so the first pass binds
 * everything. executeBindings takes a snapshot of the flags and clears them under the instance
 * lock. It then builds the labelled strings from the bean and writes them, and attaches the
 * listener to both the outer row and the inner info layout.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.OrderListEntity;

public class OrderItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Every view in this row is tagged in the layout, so no id lookup table is needed.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    public final ImageView coverImage;
    public final TextView countText;
    // bit 0: order info, bit 1: click listener, bit 2: full rebind
    private long dirtyFlags = -1;
    private View.OnClickListener clickListener;
    private OrderListEntity.OrderInfoBean orderInfo;
    private final LinearLayout itemLayout;
    private final RelativeLayout infoLayout;
    public final TextView priceText;
    public final TextView specsText;
    public final TextView titleText;

    public OrderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots, indices 0 to 6, one per view cast below.
        Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS);
        this.coverImage = (ImageView) bindings[2];
        this.coverImage.setTag(null);
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.infoLayout = (RelativeLayout) bindings[1];
        // The info layout carries a listener binding, so it is tagged and its tag is cleared like
        // those of the text and image views.
        this.infoLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.countText = (TextView) bindings[5];
        this.countText.setTag(null);
        this.priceText = (TextView) bindings[4];
        this.priceText.setTag(null);
        this.specsText = (TextView) bindings[6];
        this.specsText.setTag(null);
        setRootTag(root);
        // Overwrites -1 with 4, so both the bean views and the listeners are set on the first
        // pass.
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
     * Flag value 2 lets a new listener be attached without rebuilding the labels or reloading the
     * cover.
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
     * Flag value 1 refreshes the bean views on the next pass without touching the listeners.
     */
    public void setOrderInfo(OrderListEntity.OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Routes id 9 to setClickListener and id 15 to setOrderInfo. Other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setClickListener((View.OnClickListener) variable);
                return true;
            case 15:
                setOrderInfo((OrderListEntity.OrderInfoBean) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Atomic read-and-clear, so a setter racing with this pass leaves its flag for the next
        // one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OrderListEntity.OrderInfoBean orderInfo = this.orderInfo;
        View.OnClickListener clickListener = this.clickListener;
        String specs = null;
        String spuName = null;
        String image = null;
        String price = null;
        String count = null;
        String specsLabel = null;
        String priceLabel = null;
        String countLabel = null;
        // Mask 5 is the bean flag 1 plus the full rebind 4. A null bean leaves the raw values
        // null, but the labels are still built. For example, sku price "29.9" gives "¥29.9", while
        // a null count gives the shuliang text followed by "null".
        if ((dirtyFlags & 5) != 0) {
            if (orderInfo != null) {
                specs = orderInfo.getSpecs();
                // The title view shows the spu name; the bean has no separate title read here.
                spuName = orderInfo.getSpu_name();
                image = orderInfo.getCover_img_url();
                price = orderInfo.getSku_price();
                count = orderInfo.getBuy_count();
            }
            specsLabel = this.specsText.getResources().getString(R.string.guige) + specs;
            priceLabel = "¥" + price;
            countLabel = this.countText.getResources().getString(R.string.shuliang) + count;
        }
        // Mask 6. Both the row and its inner layout get the same listener, so taps on either reach
        // one handler with different View arguments.
        if ((dirtyFlags & 6) != 0) {
            this.itemLayout.setOnClickListener(clickListener);
            this.infoLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 5) != 0) {
            // A null cover url is still passed to ImageUtils.
            ImageUtils.loadImageOrDefault(this.coverImage, image);
            TextViewBindingAdapter.setText(this.titleText, spuName);
            TextViewBindingAdapter.setText(this.countText, countLabel);
            TextViewBindingAdapter.setText(this.priceText, priceLabel);
            TextViewBindingAdapter.setText(this.specsText, specsLabel);
        }
    }

    /**
     * No observable fields are registered, so this never reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
