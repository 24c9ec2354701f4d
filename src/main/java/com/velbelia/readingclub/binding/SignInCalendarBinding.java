/*
 * Binds a LinearLayout root containing an included title bar, several text labels, two arrow
 * images, a date label and a CalendarView. The title bar's binding sits in slot 1 through the
 * include table and is a contained binding, so invalidation, pending checks and binding execution
 * pass through to it. The other views are located by id in slots 2 to 8 of a nine-slot array. No
 * variables are bound, so the only work a rebind does is the title bar's.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class SignInCalendarBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  public final CalendarView calendarView;
  public final ImageView ivLeft;
  public final ImageView ivRight;
  private final TitleBarSimpleBinding titleBar;
  private final LinearLayout rootLayout;
  public final TextView tv1;
  public final TextView tv2;
  public final TextView tvDate;
  public final TextView tvLabelSigned;

  private long dirtyFlags = -1;

  public SignInCalendarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // There are 9 slots: the root at 0, the include at 1 and the seven id-mapped views at 2 to 8,
    // matching IncludedLayouts(9).
    final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
    this.calendarView = (CalendarView) bindings[8];
    this.ivLeft = (ImageView) bindings[5];
    this.ivRight = (ImageView) bindings[6];
    this.titleBar = (TitleBarSimpleBinding) bindings[1];
    setContainedBinding(this.titleBar);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tv1 = (TextView) bindings[3];
    this.tv2 = (TextView) bindings[4];
    this.tvDate = (TextView) bindings[7];
    this.tvLabelSigned = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Invalidates the title bar as well as this binding's own flag, so its views rebind on the
    // next pass.
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (titleBar.hasPendingBindings()) {
        return true;
    }
    return false;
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
    // Flushes the title bar's pending bindings after this binding's own flag is cleared.
    executeBindingsOn(titleBar);
  }

  static {
    includes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
    includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.tv_label_signed, 2);
    viewsWithIds.put(R.id.tv_1, 3);
    viewsWithIds.put(R.id.tv_2, 4);
    viewsWithIds.put(R.id.iv_left, 5);
    viewsWithIds.put(R.id.iv_right, 6);
    viewsWithIds.put(R.id.tv_date, 7);
    viewsWithIds.put(R.id.calendarView, 8);
  }
    /**
     * Accepts every variable id and reports success; nothing is stored.
     */
    @Override
    public boolean setVariable(int i, Object o) {
        return true;
    }
}
