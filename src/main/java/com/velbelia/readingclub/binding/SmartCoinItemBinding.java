/*
 * Binds a coin package option: a SmartCoinEntity supplies the amount, the price and whether the
 * option is selected, and a click listener is attached to the whole item. setSmartCoin ORs bit
 * 0x1, setClickListener bit 0x2, and invalidateAll sets 0x4. executeBindings rebuilds the two
 * texts and the background under mask 0x5 and reattaches the listener under 0x6. The selected
 * state only picks the background drawable and is read from the entity, so a change inside the
 * entity shows after the entity is set again.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.SmartCoinEntity;

public class SmartCoinItemBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // No id table: the root and both texts are found through layout tags.
    sViewsWithIds = null;
  }
  // views
  public final android.widget.LinearLayout coinLayout;
  public final android.widget.TextView coinNum;
  public final android.widget.TextView coinPrice;
  // variables
  private View.OnClickListener clickListener;
  private SmartCoinEntity smartCoin;

  private long dirtyFlags = -1;
  public SmartCoinItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, SmartCoinItemBinding.sIncludes, SmartCoinItemBinding.sViewsWithIds);
    this.coinLayout = (android.widget.LinearLayout) bindings[0];
    this.coinLayout.setTag(null);
    this.coinNum = (android.widget.TextView) bindings[1];
    this.coinNum.setTag(null);
    this.coinPrice = (android.widget.TextView) bindings[2];
    this.coinPrice.setTag(null);
    setRootTag(root);
    // initialize invalidate all
    invalidateAll();
  }

  public void setClickListener(View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  public void setSmartCoin(SmartCoinEntity SmartCoin) {
    this.smartCoin = SmartCoin;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    switch (variableId) {
      case 15 : {
        setSmartCoin((SmartCoinEntity) variable);
        return true;
      }
      case 9 : {
        setClickListener((View.OnClickListener) variable);
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String smartCoinPrice = null;
    com.velbelia.readingclub.data.entity.SmartCoinEntity smartCoin = this.smartCoin;
    java.lang.String smartCoinNum = null;
    java.lang.String coinPriceReadSmartCoinPrice = null;
    java.lang.String coinNumReadSmartCoinNum = null;
    android.view.View.OnClickListener clickListener = this.clickListener;
    android.graphics.drawable.Drawable coinPriceReadSmartCo = null;
    boolean smartCoinIsSelected = false;

    // Example: after setSmartCoin alone the flags are 0x1, which passes 0x5 but not 0x6, so the
    // texts and background refresh while the listener is left as is.
    if ((dirtyFlags & 0x5L) != 0) {


      // With a null entity the price and amount stay null and selected stays false, so the gray
      // background is used; Java string concatenation then turns each null into the text "null",
      // giving the currency sign followed by "null" and "null" followed by the resource string.
      if (smartCoin != null) {
        // read smartCoin.price
        smartCoinPrice = smartCoin.getPrice();
        // read smartCoin.num
        smartCoinNum = smartCoin.getNum();
        // read smartCoin.isSelected()
        smartCoinIsSelected = smartCoin.isSelected();
      }
      // read smartCoin.price
      coinPriceReadSmartCoinPrice = ("￥") + (smartCoinPrice);
      // The 0x8 and 0x10 bits go only to the local copy; later tests use 0x5 and 0x6, so they do
      // not change what is written.
      if((dirtyFlags & 0x5L) != 0) {
        if(smartCoinIsSelected) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }


        // read coinNum.getResources()
        coinNumReadSmartCoinNum = coinNum.getResources().getString(R.string.zhihuibi);
        // read smartCoinIsSelected ? coinLayout.getDrawable(R.drawable.tv_bg_red_stroke_radius) : coinLayout.getDrawable(R.drawable.bg_gray)
        coinPriceReadSmartCo = getDrawableFromResource(coinLayout, (smartCoinIsSelected) ? R.drawable.tv_bg_red_stroke_radius : R.drawable.bg_gray);
      // read (smartCoinNum) + coinNum.getResources().getString(R.string.zhihuibi)
      coinNumReadSmartCoinNum = ((smartCoinNum) + (coinNumReadSmartCoinNum));
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {
      // The background is set on the root layout, the same view that receives the click listener
      // below.
      android.databinding.adapters.ViewBindingAdapter.setBackground(this.coinLayout, coinPriceReadSmartCo);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.coinNum, coinNumReadSmartCoinNum);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.coinPrice, coinPriceReadSmartCoinPrice);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // The item root itself is the click target; passing null removes any earlier listener.
      this.coinLayout.setOnClickListener(clickListener);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
