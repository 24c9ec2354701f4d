/*
 * Binds a RelativeLayout dialog root holding two ImageViews, exposed as ivPoster and btnClose and
 * mapped by id into slots 1 and 2. The constructor fills the fields from mapBindings, tags the
 * root with this binding and queues a rebind. Since nothing is bound, executeBindings just resets
 * the dirty flag that invalidateAll set.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbelia.readingclub.R;

public class ShareDialogBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  public final ImageView btnClose;
  public final ImageView ivPoster;
  private final RelativeLayout root;

  private long dirtyFlags = -1;

  public ShareDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // There are 3 slots: the root at 0, the iv_share_pic view at 1 (ivPoster) and the iv_close
    // view at 2 (btnClose).
    final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
    this.btnClose = (ImageView) bindings[2];
    this.ivPoster = (ImageView) bindings[1];
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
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
    // Any variable id is accepted and reported as set.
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
    viewsWithIds.put(R.id.iv_share_pic, 1);
    viewsWithIds.put(R.id.iv_close, 2);
  }
}
