/*
 * Wraps a LinearLayout root holding a single ImageView; unlike most sibling bindings, the root is
 * public here. The constructor maps the id table into a two-slot array and casts slot 1 to the
 * image and slot 0 to the root. It then schedules a rebind that changes nothing, because no data
 * is bound.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

public class GuideItemBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  public final ImageView ivGuidePic;
  public final LinearLayout root;

  private long dirtyFlags = -1;

  public GuideItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
    this.ivGuidePic = (ImageView) bindings[1];
    this.root = (LinearLayout) bindings[0];
    // Clears the root's tag after mapping. setRootTag then tags the root with this binding, so the
    // binding can be found again from the view.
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
    viewsWithIds.put(R.id.iv_guide_pic, 1);
  }
}
