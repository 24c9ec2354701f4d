/*
 * Maps a team chat screen to typed fields. The fields are a title bar include, a row of four tab
 * groups that each have a text and an indicator view, a message input with a send button, and a
 * content frame. Only the root is found by binding tag; every other view comes from the id table.
 * The single variable, a click listener, is routed through setVariable into a field. Rebinding
 * clears the mask and runs the title bar's bindings.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class TeamChatBinding extends android.databinding.ViewDataBinding {
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  
  private static final SparseIntArray sViewsWithIds;
  
  public final LinearLayout allLayout;

  public final View allIndicator;
  
  private View.OnClickListener clickListener;
  
  public final TextView allText;
  
  public final LinearLayout chatLayout;
  
  public final FrameLayout contentContainer;
  
  private long mDirtyFlags = -1L;
  
  public final EditText messageInput;
  
  public final LinearLayout identityLayout;
  
  public final View identityIndicator;
  
  public final TextView identityText;
  
  public final LinearLayout normalLayout;
  
  public final View normalIndicator;
  
  public final TextView normalText;
  
  private final RelativeLayout rootLayout;
  
  public final Button sendButton;
  
  public final TitleBarSimpleBinding titleBar;
  
  public final LinearLayout teamTabLayout;
  
  public final LinearLayout vipLayout;
  
  public final View vipIndicator;
  
  public final TextView vipText;
  
  static {
    // 19 slots. The root in slot 0 hosts the title bar include at slot 1, and slots 2 to 18 come
    // from the id table.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(19);
    sIncludes.setIncludes(0, new String[] { "baselib_include_title_bar_style1" }, new int[] { 1 }, new int[] { R.layout.baselib_include_title_bar_style1 });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tl_team_clf, 2);
    // The four tab groups follow one pattern in consecutive slots: container, then text, then
    // indicator. The first group, for example, uses 3, 4 and 5, and the last uses 12, 13 and 14.
    sViewsWithIds.put(R.id.ll_all, 3);
    sViewsWithIds.put(R.id.tv_all, 4);
    sViewsWithIds.put(R.id.view_all, 5);
    sViewsWithIds.put(R.id.ll_normal, 6);
    sViewsWithIds.put(R.id.tv_normal, 7);
    sViewsWithIds.put(R.id.view_normal, 8);
    sViewsWithIds.put(R.id.ll_vip, 9);
    sViewsWithIds.put(R.id.tv_vip, 10);
    sViewsWithIds.put(R.id.view_vip, 11);
    sViewsWithIds.put(R.id.ll_identity, 12);
    sViewsWithIds.put(R.id.tv_identity, 13);
    sViewsWithIds.put(R.id.view_identity, 14);
    sViewsWithIds.put(R.id.ll_chat, 15);
    sViewsWithIds.put(R.id.et_send_message, 16);
    sViewsWithIds.put(R.id.btn_send, 17);
    sViewsWithIds.put(R.id.fl_content, 18);
  }
  
  public TeamChatBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
    super(bindingComponent, view, 1);
    // The array length must equal the 19 slots declared in the static block.
    Object[] views = mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds);
    this.sendButton = (Button)views[17];
    this.messageInput = (EditText)views[16];
    this.contentContainer = (FrameLayout)views[18];
    this.allLayout = (LinearLayout)views[3];
    this.chatLayout = (LinearLayout)views[15];
    this.identityLayout = (LinearLayout)views[12];
    this.normalLayout = (LinearLayout)views[6];
    this.vipLayout = (LinearLayout)views[9];
    this.rootLayout = (RelativeLayout)views[0];
    // Only the root carries a binding tag, so it is the only view whose tag is cleared.
    this.rootLayout.setTag(null);
    this.titleBar = (TitleBarSimpleBinding)views[1];
    // The title bar is public here, unlike in the sibling bindings, so callers can reach its views
    // directly.
    setContainedBinding(this.titleBar);
    this.teamTabLayout = (LinearLayout)views[2];
    this.allText = (TextView)views[4];
    this.identityText = (TextView)views[13];
    this.normalText = (TextView)views[7];
    this.vipText = (TextView)views[10];
    this.allIndicator = (View)views[5];
    this.identityIndicator = (View)views[14];
    this.normalIndicator = (View)views[8];
    this.vipIndicator = (View)views[11];
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    // This binding has no views of its own to update, so a pass only forwards to the title bar.
    executeBindingsOn(this.titleBar);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
    } 
    // Pending work in the title bar also counts as pending for this binding.
    if (this.titleBar.hasPendingBindings())
      return true; 
    return false;
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // 4 is the full-invalidate bit. The title bar is invalidated as well before one rebind is
      // scheduled.
      this.mDirtyFlags = 4L;
    } 
    this.titleBar.invalidateAll();
    requestRebind();
  }
  
  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }
  
  @Override
  public boolean setVariable(int variableId, Object value) {
    // Id 9 goes to setClickListener, and the value must be a View.OnClickListener or the cast
    // throws. Any other id returns false.
    if (9 == variableId) {
      setClickListener((View.OnClickListener)value);
      return true;
    } 
    return false;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never reports a change.
        return false;
    }
}
