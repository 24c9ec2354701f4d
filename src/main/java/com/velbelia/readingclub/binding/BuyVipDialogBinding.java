/*
 * Binds a dialog layout whose root is a LinearLayout holding four TextViews, and exposes them as
 * public fields so callers can set text and listeners without lookups. The static block maps each
 * view id to a slot in the array that mapBindings fills. The constructor casts those slots to
 * fields, then invalidateAll schedules one rebind pass. No variables or observable fields are
 * bound, so executeBindings only clears the dirty flag.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class BuyVipDialogBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  private final LinearLayout root;
  public final TextView tvBecomeVip;
  public final TextView tvBuyBook;
  public final TextView tvBuyRemind;
  public final TextView tvCancel;

  private long dirtyFlags = -1;

  public BuyVipDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The array has 5 slots: the root at index 0 plus indices 1 to 4, which are the ones used in
    // viewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.tvBecomeVip = (TextView) bindings[2];
    this.tvBuyBook = (TextView) bindings[3];
    this.tvBuyRemind = (TextView) bindings[1];
    this.tvCancel = (TextView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

    @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.tv_buy_remind, 1);
    viewsWithIds.put(R.id.tv_become_vip, 2);
    viewsWithIds.put(R.id.tv_buy_book, 3);
    viewsWithIds.put(R.id.tv_cancel, 4);
  }
}
