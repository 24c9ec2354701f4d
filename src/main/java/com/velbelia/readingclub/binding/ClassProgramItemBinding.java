/*
 * Wraps a program item layout whose eight child views are found only through the id table and
 * exposed as public fields for callers to fill. No data variables are bound, so executeBindings
 * writes nothing to any view. The dirty-flag protocol still runs: invalidateAll sets a flag that
 * keeps hasPendingBindings true until the next pass clears it.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;

public class ClassProgramItemBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_program_type, 1);
    sViewsWithIds.put(R.id.tv_is_free, 2);
    sViewsWithIds.put(R.id.tv_program_title, 3);
    sViewsWithIds.put(R.id.tv_program_buy_status, 4);
    sViewsWithIds.put(R.id.tv_program_play_time, 5);
    sViewsWithIds.put(R.id.ll_download_status, 6);
    sViewsWithIds.put(R.id.iv_class_program_download, 7);
    sViewsWithIds.put(R.id.tv_download_status, 8);
  }
  // views
  public final android.widget.ImageView downloadIcon;
  public final android.widget.ImageView programType;
  public final android.widget.LinearLayout downloadStatusLayout;
  private final android.widget.LinearLayout rootLayout;
  public final android.widget.TextView downloadStatus;
  public final android.widget.ImageView isFree;
  public final android.widget.TextView programBuyStatus;
  public final android.widget.TextView programPlayTime;
  public final android.widget.TextView programTitle;

  private long dirtyFlags = -1;
  public ClassProgramItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The 9 slots cover the root at index 0 plus the eight ids mapped to 1 through 8 above.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.downloadIcon = (android.widget.ImageView) bindings[7];
    this.programType = (android.widget.ImageView) bindings[1];
    this.downloadStatusLayout = (android.widget.LinearLayout) bindings[6];
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Only the root has its tag cleared; the children are located by id.
    this.rootLayout.setTag(null);
    this.downloadStatus = (android.widget.TextView) bindings[8];
    this.isFree = (android.widget.ImageView) bindings[2];
    this.programBuyStatus = (android.widget.TextView) bindings[4];
    this.programPlayTime = (android.widget.TextView) bindings[5];
    this.programTitle = (android.widget.TextView) bindings[3];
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
    // Clearing the flags is the whole pass here, which is what lets hasPendingBindings go back to
    // false.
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
      // 1 is nonzero, the only condition hasPendingBindings checks, so the item reports a pending
      // pass until executeBindings runs.
      dirtyFlags = 1;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
