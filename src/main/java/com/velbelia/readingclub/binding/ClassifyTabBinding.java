/*
 * Maps a screen with a sliding tab strip above a view pager to typed fields. A shadowed title bar
 * include sits in slot 1 under the root at slot 0. No variables are bound, so each rebind only
 * clears the dirty mask and runs the title bar's bindings.
 */
package com.velbelia.readingclub.binding;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.readingclub.R;

public class ClassifyTabBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  private final LinearLayout contentLayout;
  
  public final SlidingTabLayout tabLayout;
  
  private long mDirtyFlags = -1L;
  
  public final ViewPager viewPager;
  
  private final TitleBarLeftTextBinding titleBar;
  
  static {
    // Four slots: root 0, title bar binding 1, tab strip 2 and pager 3.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[] { "baselib_include_title_bar_shadow" }, new int[] { 1 }, new int[] { R.layout.baselib_include_title_bar_shadow });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sl_classify, 2);
    sViewsWithIds.put(R.id.vp_content, 3);
  }
  
  public ClassifyTabBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
    super(bindingComponent, view, 0);
    // Fills the four slots. The casts below must match the layout's view types, or a
    // ClassCastException is thrown here.
    Object[] views = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
    this.titleBar = (TitleBarLeftTextBinding)views[1];
    setContainedBinding(this.titleBar);
    this.contentLayout = (LinearLayout)views[0];
    // The root's marker tag is cleared once mapBindings has located it.
    this.contentLayout.setTag(null);
    this.tabLayout = (SlidingTabLayout)views[2];
    this.viewPager = (ViewPager)views[3];
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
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
    // Pending work in the title bar include also counts as pending for this binding.
    if (this.titleBar.hasPendingBindings())
      return true; 
    return false;
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 1 is the only bit this binding uses, the full-invalidate flag. The child is invalidated
      // too before one rebind is scheduled.
      this.mDirtyFlags = 1L;
    } 
    this.titleBar.invalidateAll();
    requestRebind();
  }
  
  @Override
  public boolean setVariable(int variableId, Object value) {
    // Returns true for any id and stores nothing.
    return true;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        return false;
    }
}
