/*
 * Binds an ordered goods row: a GoodsBean supplies the cover image URL and a click listener is
 * attached to five action image views. setGoods ORs bit 0x1 and setClickListener bit 0x2 into
 * dirtyFlags, each then requesting a rebind; invalidateAll sets 0x4. executeBindings takes and
 * clears the flags under the lock, reattaches the listener when 0x6 matches and reloads the cover
 * when 0x5 matches, so each setter touches only its own views. The edit text and recycler view are
 * located by id and left to callers.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.OrderDetailEntity;

public class OrderGoodsItemBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 7 and 8 come from these ids; 0 to 6 are the root, cover and five buttons, found
    // through layout tags.
    sViewsWithIds.put(R.id.et, 7);
    sViewsWithIds.put(R.id.rv, 8);
  }
  // views
  public final android.widget.EditText editText;
  public final android.widget.ImageView actionButton1;
  public final android.widget.ImageView actionButton2;
  public final android.widget.ImageView actionButton3;
  public final android.widget.ImageView actionButton4;
  public final android.widget.ImageView actionButton5;
  private final android.widget.LinearLayout rootLayout;
  private final android.widget.ImageView coverImage;
  public final android.support.v7.widget.RecyclerView recyclerView;
  // variables
  private View.OnClickListener clickListener;
  private OrderDetailEntity.GoodsBean goods;

  private long dirtyFlags = -1;
  public OrderGoodsItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.editText = (android.widget.EditText) bindings[7];
    this.actionButton1 = (android.widget.ImageView) bindings[2];
    this.actionButton1.setTag(null);
    this.actionButton2 = (android.widget.ImageView) bindings[3];
    this.actionButton2.setTag(null);
    this.actionButton3 = (android.widget.ImageView) bindings[4];
    this.actionButton3.setTag(null);
    this.actionButton4 = (android.widget.ImageView) bindings[5];
    this.actionButton4.setTag(null);
    this.actionButton5 = (android.widget.ImageView) bindings[6];
    this.actionButton5.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.coverImage = (android.widget.ImageView) bindings[1];
    this.coverImage.setTag(null);
    this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[8];
    setRootTag(root);
    // initialize invalidate all
    invalidateAll();
  }

  public void setClickListener(View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    // 9 is the id setVariable maps to setClickListener.
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  public void setGoods(OrderDetailEntity.GoodsBean Goods) {
    this.goods = Goods;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // 15 is the id setVariable maps to setGoods.
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    switch (variableId) {
      case 15 : {
        setGoods((OrderDetailEntity.GoodsBean) variable);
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
    com.velbelia.readingclub.data.entity.OrderDetailEntity.GoodsBean goods = this.goods;
    java.lang.String goodsCoverImgUrl = null;
    android.view.View.OnClickListener clickListener = this.clickListener;

    if ((dirtyFlags & 0x5L) != 0) {


      // A null goods leaves the URL null, which is still passed to the image loader below.
      if (goods != null) {
        // read goods.cover_img_url
        goodsCoverImgUrl = goods.getCover_img_url();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {
      // Example: after setClickListener alone the flags are 0x2; 0x2 & 0x6 is nonzero, so all five
      // buttons get the listener, while 0x2 & 0x5 is 0, so the cover is not reloaded. A null
      // listener is passed through as well, removing any listener the buttons had.
      this.actionButton1.setOnClickListener(clickListener);
      this.actionButton2.setOnClickListener(clickListener);
      this.actionButton3.setOnClickListener(clickListener);
      this.actionButton4.setOnClickListener(clickListener);
      this.actionButton5.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      com.velbelia.baselibrary.widget.ImageUtils.loadImageOrDefault(this.coverImage, goodsCoverImgUrl);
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
      // Overwrites the starting -1 so only the invalidate bit remains, and 0x4 satisfies both
      // masks.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
