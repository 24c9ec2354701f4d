/*
 * Locates the views of a play-list item (cover, class name, program title, durations and a
 * selection marker) by view id and exposes them as public fields for callers to fill. A boolean
 * passed through setVariable with id 12 is stored in selected, but executeBindings writes no view,
 * so each pass only clears the dirty flags. invalidateAll, called from the constructor, sets the
 * flags to a nonzero value that keeps hasPendingBindings true until that pass runs.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;

public class KnowledgePlayItemBinding2 extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rl_knowledge_play_list, 1);
    sViewsWithIds.put(R.id.ll_select_status, 2);
    sViewsWithIds.put(R.id.iv_select_status, 3);
    sViewsWithIds.put(R.id.iv_class_cover, 4);
    sViewsWithIds.put(R.id.tv_class_name, 5);
    sViewsWithIds.put(R.id.tv_program_title, 6);
    sViewsWithIds.put(R.id.tv_program_all_time, 7);
    sViewsWithIds.put(R.id.tv_program_play_time_scale, 8);
  }
  // views
  public final android.widget.ImageView classCover;
  public final android.widget.ImageView selectStatus;
  public final android.widget.LinearLayout selectStatusLayout;
  private final android.widget.LinearLayout rootLayout;
  public final android.widget.RelativeLayout playListLayout;
  public final android.widget.TextView className;
  public final android.widget.TextView programAllTime;
  public final android.widget.TextView playTimeScale;
  public final android.widget.TextView programTitle;
  // variables
  private boolean selected;

  private long dirtyFlags = -1;

  public KnowledgePlayItemBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Nine slots: the root at 0 and the ids mapped to 1 through 8.
    final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
    this.classCover = (android.widget.ImageView) bindings[4];
    this.selectStatus = (android.widget.ImageView) bindings[3];
    this.selectStatusLayout = (android.widget.LinearLayout) bindings[2];
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.playListLayout = (android.widget.RelativeLayout) bindings[1];
    this.className = (android.widget.TextView) bindings[5];
    this.programAllTime = (android.widget.TextView) bindings[7];
    this.playTimeScale = (android.widget.TextView) bindings[8];
    this.programTitle = (android.widget.TextView) bindings[6];
    setRootTag(root);
    // initialize invalidate all
    invalidateAll();
  }

  public void setSelected(boolean Selected) {
    this.selected = Selected;
          }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false. The (boolean) cast unboxes, so a null value throws
    // NullPointerException and a non-Boolean throws ClassCastException.
    switch (variableId) {
      case 12 : {
        setSelected((boolean) variable);
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Only the flags are reset; no view changes here.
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
      // 2 is nonzero, which is all hasPendingBindings tests.
      dirtyFlags = 2;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
