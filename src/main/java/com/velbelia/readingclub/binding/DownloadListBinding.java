/*
 * Maps a download list screen. A title bar include sits in slot 2 under the root, and an
 * empty-state include sits in slot 3 inside a content layout that also holds the list view. Both
 * includes are child bindings. Invalidation, pending checks and rebinding are forwarded to the
 * title bar first, then to the empty layout. No variables are bound.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class DownloadListBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  public final DownloadEmptyBinding emptyLayout;
  
  private final RelativeLayout contentLayout;
  
  private long mDirtyFlags = -1L;
  
  public final XRecyclerView recyclerView;
  
  private final LinearLayout rootLayout;
  
  private final TitleBarSimpleBinding titleBar;
  
  static {
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    // Slot 1, the content layout, hosts the empty-state include at slot 3. The next line makes
    // slot 0, the root, host the title bar at slot 2.
    sIncludes.setIncludes(1, new String[] { "layout_download_empty" }, new int[] { 3 }, new int[] { R.layout.layout_download_empty });
    sIncludes.setIncludes(0, new String[] { "baselib_include_title_bar_style1" }, new int[] { 2 }, new int[] { R.layout.baselib_include_title_bar_style1 });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rv, 4);
  }
  
  public DownloadListBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
    super(bindingComponent, view, 1);
    Object[] views = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
    this.emptyLayout = (DownloadEmptyBinding)views[3];
    // Each include is registered as a child so that its rebind requests are routed through this
    // binding.
    setContainedBinding(this.emptyLayout);
    this.titleBar = (TitleBarSimpleBinding)views[2];
    setContainedBinding(this.titleBar);
    this.rootLayout = (LinearLayout)views[0];
    this.rootLayout.setTag(null);
    this.contentLayout = (RelativeLayout)views[1];
    // Both containers were found by binding tag, so their tags are cleared after mapping.
    this.contentLayout.setTag(null);
    this.recyclerView = (XRecyclerView)views[4];
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // Runs the title bar's bindings first, then the empty-state layout's.
    executeBindingsOn(this.titleBar);
    executeBindingsOn(this.emptyLayout);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // The first true short-circuits the rest. Otherwise both children are asked in turn whether
    // they still have unapplied changes.
    if (this.titleBar.hasPendingBindings())
      return true; 
    if (this.emptyLayout.hasPendingBindings())
      return true; 
    return false;
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 2 is this binding's full-invalidate bit. Both children are invalidated too before one
      // rebind is scheduled.
      this.mDirtyFlags = 2L;
    } 
    this.titleBar.invalidateAll();
    this.emptyLayout.invalidateAll();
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
