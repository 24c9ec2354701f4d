/*
 * Locates a recommended-class item's cover image and subtitle by view id and exposes them, with
 * the root, as public fields. No variables are bound, so executeBindings only clears the dirty
 * flags. The constructor's invalidateAll call leaves hasPendingBindings true until that first
 * pass.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;

public class RecommendClassItemBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_recommend_class_cover, 1);
    sViewsWithIds.put(R.id.tv_recommend_class_subtitle, 2);
  }
  // views
  public final android.widget.ImageView coverImage;
  public final android.widget.LinearLayout rootLayout;
  public final android.widget.TextView subtitle;

  private long dirtyFlags = -1;
  public RecommendClassItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Three slots: the root at 0 plus the two ids mapped to 1 and 2; the static tables are named
    // through the class but are the same fields the other bindings pass bare.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, RecommendClassItemBinding.sIncludes, RecommendClassItemBinding.sViewsWithIds);
    this.coverImage = (android.widget.ImageView) bindings[1];
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitle = (android.widget.TextView) bindings[2];
    setRootTag(root);
    // initialize invalidate all
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // batch finished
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
      // Nonzero, so hasPendingBindings reports a pending pass.
      dirtyFlags = 1;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
