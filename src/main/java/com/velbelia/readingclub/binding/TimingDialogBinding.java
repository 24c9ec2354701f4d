/*
 * Binds a LinearLayout dialog root holding one FRecyclerView, exposed as frAudioContentTiming and
 * found by id in slot 1 of a two-slot array. The constructor tags the root and queues a rebind. No
 * variable or observable field is bound, so executeBindings only clears the dirty bit.
 * hasPendingBindings is true only between invalidateAll and that pass.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class TimingDialogBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  public final FRecyclerView frAudioContentTiming;
  private final LinearLayout root;

  private long dirtyFlags = -1;

  public TimingDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
    this.frAudioContentTiming = (FRecyclerView) bindings[1];
    this.root = (LinearLayout) bindings[0];
    // Clears the tag on the root before setRootTag stores this binding there.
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
    // Returns true for any id without storing the value.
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
    viewsWithIds.put(R.id.fr_audio_content_timing, 1);
  }
}
