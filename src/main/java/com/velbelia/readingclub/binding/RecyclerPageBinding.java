/*
 * Maps a simple page with a title bar include, a RecyclerView and a button into typed fields. The
 * title bar binding lives in slot 2 inside the content layout at slot 1, which sits under the root
 * at slot 0. With no bound variables, rebinding only clears the dirty mask and runs the title
 * bar's bindings.
 */
package com.velbelia.readingclub.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class RecyclerPageBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;

  public final Button button;
  
  private final LinearLayout contentLayout;
  
  private long mDirtyFlags = -1L;
  
  private final RelativeLayout rootLayout;
  
  public final RecyclerView recyclerView;
  
  private final TitleBarSimpleBinding titleBar;
  
  static {
    // Five slots: 0 root, 1 content, 2 title bar, 3 list and 4 button. The list and button are
    // found through the id table.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(1, new String[] { "baselib_include_title_bar_style1" }, new int[] { 2 }, new int[] { R.layout.baselib_include_title_bar_style1 });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rv, 3);
    sViewsWithIds.put(R.id.bt, 4);
  }
  
  public RecyclerPageBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
    super(bindingComponent, view, 0);
    Object[] views = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
    this.button = (Button)views[4];
    this.rootLayout = (RelativeLayout)views[0];
    // The two containers were found by binding tag, and their tags are cleared once mapped.
    this.rootLayout.setTag(null);
    this.contentLayout = (LinearLayout)views[1];
    this.contentLayout.setTag(null);
    this.titleBar = (TitleBarSimpleBinding)views[2];
    // Registered as a child so that its rebind requests are routed through this binding.
    setContainedBinding(this.titleBar);
    this.recyclerView = (RecyclerView)views[3];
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
    // Pending work in the title bar also counts as pending here.
    if (this.titleBar.hasPendingBindings())
      return true; 
    return false;
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 1 is the full-invalidate bit. The title bar is invalidated too before one rebind is
      // scheduled.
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
        return false;
    }
}
