/*
 * Renders one shopping-cart row from a cart entity: a cover image, a title, and composed texts for
 * quantity, points, price and spec. setCart stores the entity, sets bit 0x1, announces the change
 * and schedules a rebind. executeBindings then takes and clears the bits, builds the strings from
 * the entity and string resources, and pushes them to the views when a cart change or full reset
 * is pending. Because sViewsWithIds is null, every view is found by its binding tag, and each
 * one's tag is cleared after mapping.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.pointsmall.CartEntity;

/**
 * 购物车item
 */
public class CartItemBinding2 extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final ImageView cover;
    private final RelativeLayout rootLayout;
    public final TextView title;
    public final TextView num;
    public final TextView score;
    public final TextView price;
    public final TextView spec;
    // variables
    private CartEntity cart;

    /**
     * Bit 0x1 marks a cart change and 0x2 a full reset. All bits start set until the constructor's
     * invalidateAll leaves 0x2.
     */
    private long mDirtyFlags = -1L;


    public CartItemBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0, then cover, title, price, score, spec and num at slots 1 to
        // 6, as the casts below read them.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[1];
        this.cover.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.num = (TextView) bindings[6];
        this.num.setTag(null);
        this.score = (TextView) bindings[4];
        this.score.setTag(null);
        this.price = (TextView) bindings[3];
        this.price.setTag(null);
        this.spec = (TextView) bindings[5];
        this.spec.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setCart(CartEntity cart) {
        this.cart = cart;
        synchronized (this) {
            // Bit 0x1 makes the next pass reread every cart field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 15 is known; any other id returns false, so the caller can tell this layout has
        // no such variable.
        switch (variableId) {
            case 15 :
                setCart((CartEntity) variable);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock lets a setCart that runs during the pass
        // add bits for a later rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CartEntity cart = this.cart;
        String cartScoreAndroidResourcesRs = null;
        String cartTitle = null;
        String cartCoverImgUrl = null;
        String cartNumAndroidResourcesRs = null;
        String cartScoreJavaLangStringS = null;
        String cartNumJavaLangStringS = null;
        String cartSpecAndroidResourcesRg = null;
        String cartSpecJavaLangStringG = null;
        String cartNum = null;
        String cartPrice = null;
        String cartPriceJavaLangStringY = null;
        String cartScore = null;
        String cartName = null;

        // On a cart change or full reset, this block reads the fields from a non-null cart and
        // composes the display strings. Quantity is the shuliang resource text plus num, and spec
        // is the guige resource text plus name. Price is "¥" plus price, and points are "+" plus
        // score plus the s resource text. For example, price "12" shows as ¥12, and score "30"
        // shows as +30 followed by that resource text. The resource reads run even when cart is
        // null.
        if ((dirtyFlags & (0x1L | 0x2L)) != 0) {
            if (cart != null) {
                // read cart.num
                cartNum = cart.getNum();
                // read cart.title
                cartTitle = cart.getTitle();
                // read cart.price
                cartPrice = cart.getPrice();
                // read cart.cover_img_url
                cartCoverImgUrl = cart.getCover_img_url();
                // read cart.name
                cartName = cart.getName();
                // read cart.score
                cartScore = cart.getScore();
            }
            // read @string/shuliang
            cartNumAndroidResourcesRs = num.getResources().getString(R.string.shuliang);
            // read @string/shuliang + cart.num
            cartNumJavaLangStringS = cartNumAndroidResourcesRs + cartNum;
            // read "¥" + cart.price
            cartPriceJavaLangStringY = "¥" + cartPrice;
            // read @string/guige
            cartSpecAndroidResourcesRg = spec.getResources().getString(R.string.guige);
            // read @string/guige + cart.name
            cartSpecJavaLangStringG = cartSpecAndroidResourcesRg + cartName;
            // read "+" + cart.score
            cartScoreJavaLangStringS = "+" + cartScore;
            // read @string/s
            cartScoreAndroidResourcesRs = score.getResources().getString(R.string.s);
            // read ("+" + cart.score) + @string/s
            cartScoreJavaLangStringS = cartScoreJavaLangStringS + cartScoreAndroidResourcesRs;
        }
        // Uses the same mask as the block above, so the views change only when fresh strings were
        // composed; all six views are rewritten together.
        if ((dirtyFlags & (0x1L | 0x2L)) != 0) {
            com.velbelia.baselibrary.widget.ImageUtils.loadImageOrDefault(this.cover, cartCoverImgUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, cartTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.num, cartNumJavaLangStringS);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.score, cartScoreJavaLangStringS);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.price, cartPriceJavaLangStringY);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.spec, cartSpecJavaLangStringG);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, such as the 0x2 left just after construction, means a rebind is
            // due.
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // A full reset needs only 0x2, which both blocks in executeBindings test.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}
