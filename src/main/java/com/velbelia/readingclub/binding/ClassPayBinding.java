/*
 * Maps a course payment screen's inflated layout to typed view fields. The constructor fills a
 * 13-slot array from the static include and id tables and keeps the views it needs. It also
 * registers the included title bar as a child binding. Rebinding snapshots and clears the dirty
 * mask, then runs the title bar's bindings. setVariable sends the class-info and pay-info values
 * to their setters.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarBinding;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassInfoEntity;

public class ClassPayBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private ClassInfoEntity classInfo;
  
  public final LinearLayout contentLayout;
  
  public final ImageView cover;
  
  public final TextView chargeText;
  
  public final TextView classNameText;
  
  public final TextView classPayInfoText;
  
  public final TextView classPayText;
  
  public final TextView classRemarkText;
  
  private String payInfo;
  
  public final ImageView nextIcon;
  
  /**
   * All bits are set until the constructor's invalidateAll replaces them with 4. Any nonzero value
   * makes hasPendingBindings report true.
   */
  private long mDirtyFlags = -1L;
  
  private final RelativeLayout rootLayout;
  
  private final TitleBarBinding titleBar;
  
  public final TextView payInfoText;
  
  public final LinearLayout selectCouponLayout;
  
  public final TextView haveCouponText;
  
  static {
    // The slot count of 13 is the size of the array mapBindings fills. Slot 1, the content layout,
    // hosts an include whose binding lands in slot 2, the title bar.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(1, new String[] { "baselib_include_title_bar" }, new int[] { 2 }, new int[] { R.layout.baselib_include_title_bar });
    // Each entry maps a view id to its slot in the views array, so views that carry no binding tag
    // can still be picked out. Here these are slots 3 to 12.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_class_cover, 3);
    sViewsWithIds.put(R.id.tv_class_name, 4);
    sViewsWithIds.put(R.id.tv_class_remark, 5);
    sViewsWithIds.put(R.id.tv_class_pay_info, 6);
    sViewsWithIds.put(R.id.ll_select_coupon, 7);
    sViewsWithIds.put(R.id.tv_have_coupon, 8);
    sViewsWithIds.put(R.id.iv_next, 9);
    sViewsWithIds.put(R.id.tv_pay_info, 10);
    sViewsWithIds.put(R.id.tv_charge, 11);
    sViewsWithIds.put(R.id.tv_class_pay, 12);
  }
  
  public ClassPayBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
    // The last argument is the number of observed local fields. It is zero here, which matches
    // onFieldChange never reporting a change.
    super(bindingComponent, view, 0);
    // Walks the view tree once and places each tagged view, id-listed view and include binding at
    // its slot index.
    Object[] views = mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds);
    this.cover = (ImageView)views[3];
    this.nextIcon = (ImageView)views[9];
    this.selectCouponLayout = (LinearLayout)views[7];
    this.contentLayout = (LinearLayout)views[1];
    // Clears the marker tag that mapBindings used to find this view.
    this.contentLayout.setTag(null);
    this.rootLayout = (RelativeLayout)views[0];
    this.rootLayout.setTag(null);
    this.titleBar = (TitleBarBinding)views[2];
    // Registers the include as a child, so its rebind requests go through this binding.
    setContainedBinding(this.titleBar);
    this.chargeText = (TextView)views[11];
    this.classNameText = (TextView)views[4];
    this.classPayText = (TextView)views[12];
    this.classPayInfoText = (TextView)views[6];
    this.classRemarkText = (TextView)views[5];
    this.haveCouponText = (TextView)views[8];
    this.payInfoText = (TextView)views[10];
    // Stores this binding on the root view so it can be looked up from that view later.
    setRootTag(view);
    // Marks everything dirty and schedules the first binding pass.
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    // The mask is read and reset under the lock. A setter that runs during this pass therefore
    // either lands before the reset or leaves a fresh bit for the next pass.
    synchronized (this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    executeBindingsOn(this.titleBar);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // Pending work in the included title bar counts as pending here too.
    if (this.titleBar.hasPendingBindings())
      return true; 
    return false;
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 4 is the full-invalidate bit. The child is invalidated as well, so both rebind on the one
      // scheduled pass.
      this.mDirtyFlags = 4L;
    } 
    this.titleBar.invalidateAll();
    requestRebind();
  }
  
  public void setClassInfo(ClassInfoEntity classInfo) {
    this.classInfo = classInfo;
  }
  
  public void setPayInfo(String payInfo) {
    this.payInfo = payInfo;
  }
  
  @Override
  public boolean setVariable(int variableId, Object value) {
    // Variable id 4 goes to setClassInfo and id 18 to setPayInfo, each cast to the setter's type.
    // Any other id returns false to signal it is not handled here.
    if (4 == variableId) {
      setClassInfo((ClassInfoEntity)value);
    } else {
      if (18 != variableId)
        return false; 
      setPayInfo((String)value);
    } 
    return true;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never schedules a rebind.
        return false;
    }
}
