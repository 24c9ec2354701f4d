/*
 * Fills an order-goods row from one OrderDetailEntity.GoodsBean. setGoods stores the bean and sets
 * flag value 1. invalidateAll sets value 2, which here means full rebind. executeBindings takes a
 * snapshot of the flags and, when either value is present, writes the cover image, the title, and
 * the prefixed specs, price and count labels. Every child view is tagged in the layout, so
 * VIEWS_WITH_IDS is null and mapBindings fills all six slots from tags alone. The constructor ends
 * with invalidateAll, so the first binding pass always runs.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.OrderDetailEntity;

public class GoodsItemBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    public final ImageView coverImage;
    public final TextView countText;
    // bit 0: goods, bit 1: full rebind
    private long dirtyFlags = -1;
    private OrderDetailEntity.GoodsBean goods;
    private final LinearLayout itemLayout;
    public final TextView priceText;
    public final TextView specsText;
    public final TextView titleText;

    public GoodsItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, indices 0 to 5, one for each view cast below.
        Object[] bindings = mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.countText = (TextView) bindings[4];
        this.countText.setTag(null);
        this.priceText = (TextView) bindings[3];
        this.priceText.setTag(null);
        this.specsText = (TextView) bindings[5];
        this.specsText.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 with 2, so the first pass writes every view, even with no bean
        // set yet.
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
            // Here the full rebind is value 2, not 4 as in the other bindings in this package, so
            // the checks in executeBindings use mask 3.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * The bean is stored before the flag is set, so the pass that sees value 1 also sees the new
     * bean.
     */
    public void setGoods(OrderDetailEntity.GoodsBean goods) {
        this.goods = goods;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Only id 15 is handled. Any other id, including 9, returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 15:
                setGoods((OrderDetailEntity.GoodsBean) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String title = null;
        String specs = null;
        String price = null;
        String count = null;
        String image = null;
        String specsLabel = null;
        String priceLabel = null;
        String countLabel = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OrderDetailEntity.GoodsBean goodsBean = this.goods;
        // Mask 3 joins value 1 (bean set) and value 2 (full rebind). A null bean leaves all five
        // raw values null.
        if ((dirtyFlags & 3) != 0 && goodsBean != null) {
            title = goodsBean.getTitle();
            specs = goodsBean.getSpecs();
            price = goodsBean.getPrice();
            image = goodsBean.getCover_img_url();
            count = goodsBean.getBuy_count();
        }
        // The labels are built even when the bean is null, and Java string concatenation turns a
        // null into the text "null". For example, price null gives priceLabel "¥null", while price
        // "12.00" gives "¥12.00".
        if ((dirtyFlags & 3) != 0) {
            // The prefix is a string resource resolved through the target view's resources. The
            // raw specs value is appended directly, with no separator.
            specsLabel = this.specsText.getResources().getString(R.string.guige) + specs;
            priceLabel = "¥" + price;
            countLabel = this.countText.getResources().getString(R.string.shuliang) + count;
        }
        if ((dirtyFlags & 3) != 0) {
            // The image url may be null here and is passed to ImageUtils unchanged.
            ImageUtils.loadImageOrDefault(this.coverImage, image);
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.countText, countLabel);
            TextViewBindingAdapter.setText(this.priceText, priceLabel);
            TextViewBindingAdapter.setText(this.specsText, specsLabel);
        }
    }

    /**
     * No observable fields are registered, so nothing here triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
