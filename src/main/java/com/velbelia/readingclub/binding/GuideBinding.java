/*
 * Holds a FrameLayout root with a ViewPager and a LinearLayout, mapped by id into slots 1 and 2 of
 * the array that mapBindings builds in the constructor. invalidateAll sets the single dirty bit
 * and requests a rebind. executeBindings takes and clears that bit under the lock but updates no
 * views, because no variable is bound and setVariable accepts any id by returning true.
 */
package com.velbelia.readingclub.binding;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

public class GuideBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  public final ViewPager guidePicContent;
  public final LinearLayout llDotsContent;
  private final FrameLayout root;

  /**
   * Starts at -1, but the constructor's invalidateAll call replaces it with 0x1.
   * hasPendingBindings therefore reports true until the first executeBindings resets it to 0.
   */
  private long dirtyFlags = -1;

  public GuideBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
    this.guidePicContent = (ViewPager) bindings[1];
    this.llDotsContent = (LinearLayout) bindings[2];
    this.root = (FrameLayout) bindings[0];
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
    viewsWithIds.put(R.id.guide_pic_content, 1);
    viewsWithIds.put(R.id.ll_dots_content, 2);
  }
}
