/*
 * Binds a RelativeLayout root with a LinearLayout container that holds the included title bar,
 * alongside a WebView and a TextView. The container is tracked as slot 1 so the include table can
 * attach the title bar under it at slot 2. The WebView and TextView come from the id table at
 * slots 3 and 4. The title bar is a contained binding, so invalidateAll, hasPendingBindings and
 * executeBindings forward to it.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class WebPageBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  public final RelativeLayout layoutRoot;
  private final LinearLayout container;
  private final TitleBarSimpleBinding titleBar;
  public final TextView btnStart;
  public final WebView webView;

  private long dirtyFlags = -1;

  public WebPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
    this.layoutRoot = (RelativeLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.container = (LinearLayout) bindings[1];
    // The container's tag is cleared too, because it was mapped by tag, as the include's parent,
    // rather than by id.
    this.container.setTag(null);
    this.titleBar = (TitleBarSimpleBinding) bindings[2];
    setContainedBinding(this.titleBar);
    this.btnStart = (TextView) bindings[4];
    this.webView = (WebView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (titleBar.hasPendingBindings()) {
        return true;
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
    executeBindingsOn(titleBar);
  }

  static {
    includes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    // Parent index 1 is the container, not the root, so the title bar binding lands at slot 2.
    // IncludedLayouts(5) matches the five-slot array.
    includes.setIncludes(1, new String[] {"baselib_include_title_bar_style1"}, new int[] {2}, new int[] {R.layout.baselib_include_title_bar_style1});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.wv, 3);
    viewsWithIds.put(R.id.tv, 4);
  }
}
