/*
 * Binds a selectable list entry: a ConstantInfoEntity supplies the name, number and a selected or
 * unselected icon, and a separate selected flag shows or hides the divider. Each setter ORs its
 * own bit into dirtyFlags, 0x1 for the entity and 0x2 for the flag, and requests a rebind;
 * invalidateAll sets 0x4. executeBindings splits the work by mask, 0x5 for the entity-driven views
 * and 0x6 for the divider, so changing one variable leaves the other's views untouched.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.ConstantInfoEntity;

public class ConstantItemBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // With no id table, all five views are found through their layout tags.
    sViewsWithIds = null;
  }
  // views
  public final android.widget.ImageView icon;
  private final android.widget.RelativeLayout rootLayout;
  private final android.view.View divider;
  public final android.widget.TextView name;
  public final android.widget.TextView number;
  // variables
  private boolean selected;
  private ConstantInfoEntity constantInfo;

  private long dirtyFlags = -1;
  public ConstantItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.icon = (android.widget.ImageView) bindings[1];
    this.icon.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.divider = (android.view.View) bindings[4];
    this.divider.setTag(null);
    this.name = (android.widget.TextView) bindings[2];
    this.name.setTag(null);
    this.number = (android.widget.TextView) bindings[3];
    this.number.setTag(null);
    setRootTag(root);
    // initialize invalidate all
    invalidateAll();
  }

  public void setConstantInfo(ConstantInfoEntity ConstantInfo) {
    this.constantInfo = ConstantInfo;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  public void setSelected(boolean Selected) {
    this.selected = Selected;
    synchronized(this) {
      // Bit 0x2 is tested only by the 0x6 mask, so this setter drives just the divider.
      dirtyFlags |= 0x2L;
    }
    // 13 is the id setVariable routes to setSelected.
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    switch (variableId) {
      case 15 : {
        setConstantInfo((ConstantInfoEntity) variable);
        return true;
      }
      case 13 : {
        setSelected((boolean) variable);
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
    boolean constantInfoIsSelect = false;
    com.velbelia.readingclub.data.entity.ConstantInfoEntity constantInfo = this.constantInfo;
    boolean selected = this.selected;
    java.lang.String constantInfoNumber = null;
    java.lang.String constantInfoName = null;
    android.graphics.drawable.Drawable iconReadConstantInfoIsSe = null;
    int dividerViewVISIBLEViewGONE = 0;

    // Example: after setSelected(true) alone the flags are 0x2; 0x2 & 0x5 is 0, so the icon and
    // texts are skipped, while 0x2 & 0x6 is 0x2, so the divider is hidden.
    if ((dirtyFlags & 0x5L) != 0) {


      // With a null entity isSelect stays false, so the unselected icon is shown and both texts
      // are set to null.
      if (constantInfo != null) {
        // read constantInfo.isSelect()
        constantInfoIsSelect = constantInfo.isSelect();
        // read constantInfo.number
        constantInfoNumber = constantInfo.getNumber();
        // read constantInfo.name
        constantInfoName = constantInfo.getName();
      }
      // These extra bits go only to the local copy, and later tests use only the 0x5 and 0x6
      // masks, so they do not change which views are written.
      if((dirtyFlags & 0x5L) != 0) {
        if(constantInfoIsSelect) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }


        // read constantInfo.isSelect() ? @drawable/icon_book_list_select : @drawable/icon_book_list_unselect
        iconReadConstantInfoIsSe = getDrawableFromResource(icon, (constantInfoIsSelect) ? R.drawable.icon_book_list_select : R.drawable.icon_book_list_unselect);
    }

    if ((dirtyFlags & 0x6L) != 0) {
      if((dirtyFlags & 0x6L) != 0) {
        if(selected) {
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x20L;
        }
      }


        // read selected ? View.GONE : View.VISIBLE
        dividerViewVISIBLEViewGONE = (selected) ? android.view.View.GONE : android.view.View.VISIBLE;
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {
      android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, iconReadConstantInfoIsSe);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.name, constantInfoName);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.number, constantInfoNumber);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // Selected gives GONE, which also removes the divider's space; unselected gives VISIBLE.
      this.divider.setVisibility(dividerViewVISIBLEViewGONE);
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
