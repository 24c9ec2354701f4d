/*
 * Binds a LinearLayout root containing an included title bar layout and an XRecyclerView. The
 * title bar's own binding, a TitleBarSimpleBinding, sits in slot 1 and is registered with
 * setContainedBinding. invalidateAll, hasPendingBindings and executeBindings each forward to it
 * after handling this binding's flag. Only the recycler view is public; the title bar binding and
 * the root stay private.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class RecyclerTestBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  private final TitleBarSimpleBinding titleBar;
  private final LinearLayout root;
  public final XRecyclerView xrvTest;

  private long dirtyFlags = -1;

  public RecyclerTestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
    this.titleBar = (TitleBarSimpleBinding) bindings[1];
    setContainedBinding(this.titleBar);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.xrvTest = (XRecyclerView) bindings[2];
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
    // Pending work in the included title bar counts as pending here, even when this binding's own
    // flag is 0.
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
    // Runs the title bar's pending bindings in the same pass, after this binding has cleared its
    // own flag.
    executeBindingsOn(titleBar);
  }

  static {
    includes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
    // Parent slot 0 (the root) receives one include, named by its layout. The included binding is
    // stored at slot 1, and IncludedLayouts(3) matches the three-slot array.
    includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.xrv_test, 2);
  }
}
