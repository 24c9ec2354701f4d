/*
 * Shows one shopping cart entry: check box, cover image, title, price, name, score, quantity, and
 * add and minus buttons. setCart records dirty bit 1, setClickListener bit 2 and invalidateAll bit
 * 4. executeBindings reads and clears these bits, then writes only the views whose inputs changed:
 * mask 5 covers the cart or a full refresh, and mask 6 covers the listener or a full refresh. Cart
 * values are first read and formatted into local strings and drawables, then applied to the views
 * in one pass.
 */
package com.velbelia.readingclub.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.pointsmall.CartEntity;

public class CartItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view in this layout carries a binding tag, so none has to be found by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final CheckBox checkBox;
    public final ImageView addButton;
    public final TextView num;
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    public final ImageView cover;
    public final ImageView minusButton;
    private CartEntity cart;
    private View.OnClickListener clickListener;
    public final TextView title;
    public final TextView price;
    public final TextView name;
    public final TextView score;

    public CartItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // Ten slots: the root at 0 and nine tagged children at 1 to 9.
        Object[] bindings = mapBindings(component, view, 10, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.cover = (ImageView) bindings[2];
        this.cover.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.addButton = (ImageView) bindings[7];
        this.addButton.setTag(null);
        this.minusButton = (ImageView) bindings[9];
        this.minusButton.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        this.num = (TextView) bindings[8];
        this.num.setTag(null);
        this.price = (TextView) bindings[4];
        this.price.setTag(null);
        this.name = (TextView) bindings[6];
        this.name.setTag(null);
        this.score = (TextView) bindings[5];
        this.score.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        // The flag is set under the lock that executeBindings uses to read and clear, so the
        // change is not lost if a rebind is running.
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Observers are notified with the listener's variable id before the rebind is requested.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setCart(CartEntity cartEntity) {
        this.cart = cartEntity;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Dispatches on variable id: 15 is the cart and 9 the listener; any other id returns false
        // because it is not declared here.
        if (15 == i) {
            setCart((CartEntity) obj);
        } else if (9 != i) {
            return false;
        } else {
            setClickListener((View.OnClickListener) obj);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CartEntity cartEntity = this.cart;
        View.OnClickListener onClickListener = this.clickListener;
        // Nonzero when the cart changed (bit 1) or a full refresh is pending (bit 4). For example,
        // dirty 4 after invalidateAll gives 4 & 5 = 4, so all cart views are rewritten.
        long cartChanged = j & 5;
        boolean checked = false;
        String coverUrl = null;
        Boolean checkedValue = null;
        String title;
        String num;
        Drawable minusDrawable;
        Drawable addDrawable;
        String priceText;
        String nameText;
        String scoreText;
        if (cartChanged != 0) {
            boolean isAddable = false;
            String price;
            String name;
            String score;
            boolean isMinusable;
            // A null cart leaves every text null and both flags false, so the views are cleared
            // rather than keeping values from an earlier row.
            if (cartEntity != null) {
                num = cartEntity.getNum();
                isAddable = cartEntity.isAddable();
                title = cartEntity.getTitle();
                checkedValue = cartEntity.getChecked();
                price = cartEntity.getPrice();
                coverUrl = cartEntity.getCover_img_url();
                isMinusable = cartEntity.isMinusable();
                name = cartEntity.getName();
                score = cartEntity.getScore();
            } else {
                price = null;
                name = null;
                score = null;
                num = null;
                title = null;
                coverUrl = null;
                isMinusable = false;
            }
            if (cartChanged != 0) {
                // These extra bits only record which branch was chosen in the local copy; nothing
                // later reads them.
                j |= isAddable ? 64 : 32;
            }
            if ((j & 5) != 0) {
                j |= isMinusable ? 16 : 8;
            }
            ImageView imageView;
            int addRes;
            // The add icon is red when the entry can be increased and grey otherwise.
            if (isAddable) {
                imageView = this.addButton;
                addRes = R.drawable.ic_add_red;
            } else {
                imageView = this.addButton;
                addRes = R.drawable.ic_add_grey;
            }
            addDrawable = getDrawableFromResource(imageView, addRes);
            // safeUnbox turns a null Boolean into false, so a cart with no checked value shows
            // unchecked.
            checked = android.databinding.ViewDataBinding.safeUnbox(checkedValue);
            // For a price of "12" the text is "¥12".
            priceText = "¥" + price;
            minusDrawable = getDrawableFromResource(this.minusButton, R.drawable.ic_minus_red);
            // The name is prefixed with the R.string.schema resource, read through the view's
            // resources.
            nameText = this.name.getResources().getString(R.string.schema) + name;
            String scorePrefix = "+" + score;
            // For a score of "5" the text is "+5" followed by the R.string.s resource.
            scoreText = scorePrefix + this.score.getResources().getString(R.string.s);
        } else {
            title = null;
            num = null;
            minusDrawable = null;
            addDrawable = null;
            priceText = null;
            nameText = null;
            scoreText = null;
        }
        // Nonzero when the listener changed (bit 2) or a full refresh is pending (bit 4).
        long listenerChanged = j & 6;
        if ((j & 5) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
            ImageUtils.loadImageOrDefault(this.cover, coverUrl);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.addButton, addDrawable);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.minusButton, minusDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.num, num);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.price, priceText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.score, scoreText);
        }
        if (listenerChanged != 0) {
            // Add and minus share one listener, which can tell them apart through the view it is
            // passed.
            this.addButton.setOnClickListener(onClickListener);
            this.minusButton.setOnClickListener(onClickListener);
        }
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
            // Replaces the constructor's -1 with only the full-refresh bit 4, which is included in
            // both masks 5 and 6.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
