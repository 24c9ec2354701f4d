/*
 * Binds a RelativeLayout dialog root holding a WebView and two TextViews, exposed as updateWeb,
 * tvNoUpdate and tvUpdateNow. The id table places them in slots 1 to 3, and the constructor casts
 * them from a four-slot array before tagging the root and scheduling a rebind. Nothing is
 * data-bound, so the rebind pass only resets the dirty flag.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class UpdateDialogBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  private final RelativeLayout root;
  public final TextView tvNoUpdate;
  public final TextView tvUpdateNow;
  public final WebView updateWeb;

  /**
   * The -1 marks everything dirty until the constructor's invalidateAll narrows it to 0x1.
   */
  private long dirtyFlags = -1;

  public UpdateDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // There are 4 slots: the root at 0, the update_web view at 1, tv_no_update at 2 and
    // tv_update_now at 3.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.tvNoUpdate = (TextView) bindings[2];
    this.tvUpdateNow = (TextView) bindings[3];
    this.updateWeb = (WebView) bindings[1];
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
    viewsWithIds.put(R.id.update_web, 1);
    viewsWithIds.put(R.id.tv_no_update, 2);
    viewsWithIds.put(R.id.tv_update_now, 3);
  }
}
