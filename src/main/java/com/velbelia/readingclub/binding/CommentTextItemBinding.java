/*
 * Holds the two text views of a comment line, a user label and the content, located by view id for
 * callers to set directly. No variables are bound, so executeBindings only clears the dirty flags
 * that invalidateAll raised in the constructor.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;

public class CommentTextItemBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_comments_user, 1);
    sViewsWithIds.put(R.id.tv_comments_content, 2);
  }
  // views
  private final android.widget.LinearLayout rootLayout;
  public final android.widget.TextView content;
  public final android.widget.TextView user;

  private long dirtyFlags = -1;
  public CommentTextItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Three slots: the root at 0 and the two ids mapped to 1 and 2 above.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.content = (android.widget.TextView) bindings[2];
    this.user = (android.widget.TextView) bindings[1];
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
      // Any nonzero value makes hasPendingBindings report true until the next pass clears it.
      dirtyFlags = 1;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
