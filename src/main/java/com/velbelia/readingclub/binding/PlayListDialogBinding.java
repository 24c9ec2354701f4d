/*
 * Binds a RelativeLayout dialog root to a top LinearLayout, four TextViews and an FRecyclerView,
 * all exposed as public fields for callers to wire up. The static table assigns slots 1 to 6 by
 * id, and the constructor reads them from a seven-slot array. invalidateAll queues a rebind whose
 * executeBindings only resets the dirty flag. No variable or observable field is bound, so
 * setVariable and onFieldChange have nothing to dispatch.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class PlayListDialogBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  public final FRecyclerView rvPlayList;
  public final LinearLayout llTop;
  private final RelativeLayout root;
  public final TextView tvAddBook;
  public final TextView btnClose;
  public final TextView btnClear;
  public final TextView tvSort;

  private long dirtyFlags = -1;

  public PlayListDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // There are 7 slots: the root at 0 plus slots 1 to 6. btnClose is slot 6 (the tv_close id),
    // btnClear is slot 3 (tv_play_list_delete) and tvSort is slot 2 (tv_play_sort).
    final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
    this.rvPlayList = (FRecyclerView) bindings[5];
    this.llTop = (LinearLayout) bindings[1];
    this.root = (RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.tvAddBook = (TextView) bindings[4];
    this.btnClose = (TextView) bindings[6];
    this.btnClear = (TextView) bindings[3];
    this.tvSort = (TextView) bindings[2];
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
    // Returns true for every id, so a caller setting any variable gets success even though nothing
    // is stored.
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
    viewsWithIds.put(R.id.ll_top, 1);
    viewsWithIds.put(R.id.tv_play_sort, 2);
    viewsWithIds.put(R.id.tv_play_list_delete, 3);
    viewsWithIds.put(R.id.tv_add_play_list, 4);
    viewsWithIds.put(R.id.fr_audio_content_list, 5);
    viewsWithIds.put(R.id.tv_close, 6);
  }
}
