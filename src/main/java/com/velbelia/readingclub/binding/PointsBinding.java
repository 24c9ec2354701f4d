/*
 * Binds a screen whose root is a ScrollView holding nested RelativeLayouts, a ConvenientBanner, an
 * XRecyclerView, a SwitchButton and several text and image views. Every view except the root is
 * exposed as a public field. The static block gives nineteen ids slots 1 to 19. The constructor
 * casts each slot of a twenty-slot array to its field, then tags the root and schedules a rebind.
 * With no bound variables, executeBindings only takes and clears the dirty flag and leaves every
 * view untouched.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.readingclub.R;
import com.suke.widget.SwitchButton;

public class PointsBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  public final ImageView iv;
  public final ConvenientBanner banner;
  public final ImageView ivHelp;
  public final ImageView ivShare;
  public final TextView labelPoint;
  public final LinearLayout llDay;
  private final ScrollView rootScroll;
  public final RelativeLayout rlRoot;
  public final RelativeLayout rlBottom;
  public final RelativeLayout rlMall;
  public final RelativeLayout rlTitle;
  public final XRecyclerView rvSignUp;
  public final SwitchButton switchButton;
  public final TextView tvAlready;
  public final TextView tvDay;
  public final TextView tvInfo;
  public final TextView tvMall;
  public final TextView tvMySign;
  public final TextView tvPoints;
  public final View vGrey;

  private long dirtyFlags = -1;

  public PointsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // There are 20 slots: slot 0 is the ScrollView root and slots 1 to 19 come from viewsWithIds.
    // Each cast below throws ClassCastException if the view under that id is not the field's type.
    final Object[] bindings = mapBindings(bindingComponent, root, 20, includes, viewsWithIds);
    this.iv = (ImageView) bindings[4];
    // Slot 3 is the view with the iv_back id, so banner refers to that view.
    this.banner = (ConvenientBanner) bindings[3];
    this.ivHelp = (ImageView) bindings[13];
    this.ivShare = (ImageView) bindings[5];
    this.labelPoint = (TextView) bindings[7];
    this.llDay = (LinearLayout) bindings[11];
    this.rootScroll = (ScrollView) bindings[0];
    this.rootScroll.setTag(null);
    this.rlRoot = (RelativeLayout) bindings[1];
    this.rlBottom = (RelativeLayout) bindings[18];
    this.rlMall = (RelativeLayout) bindings[6];
    this.rlTitle = (RelativeLayout) bindings[2];
    this.rvSignUp = (XRecyclerView) bindings[15];
    this.switchButton = (SwitchButton) bindings[19];
    this.tvAlready = (TextView) bindings[10];
    this.tvDay = (TextView) bindings[12];
    this.tvInfo = (TextView) bindings[14];
    this.tvMall = (TextView) bindings[9];
    this.tvMySign = (TextView) bindings[16];
    this.tvPoints = (TextView) bindings[8];
    // Typed as a plain View, so any widget under the v_grey id casts without error.
    this.vGrey = (View) bindings[17];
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
    // Accepts any variable id and reports success without storing the value.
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
        // Resetting to 0 under the lock makes hasPendingBindings return false until invalidateAll
        // sets the bit again.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  static {
    // Null because this layout declares no includes, so mapBindings is driven only by the id
    // table.
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.rl, 1);
    viewsWithIds.put(R.id.rl_title, 2);
    viewsWithIds.put(R.id.iv_back, 3);
    viewsWithIds.put(R.id.iv, 4);
    viewsWithIds.put(R.id.iv_share, 5);
    viewsWithIds.put(R.id.rl_mall, 6);
    viewsWithIds.put(R.id.label_point, 7);
    viewsWithIds.put(R.id.tv_points, 8);
    viewsWithIds.put(R.id.tv_mall, 9);
    viewsWithIds.put(R.id.tv_already, 10);
    viewsWithIds.put(R.id.ll_day, 11);
    viewsWithIds.put(R.id.tv_day, 12);
    viewsWithIds.put(R.id.iv_help, 13);
    viewsWithIds.put(R.id.tv_info, 14);
    viewsWithIds.put(R.id.rv_sign_up, 15);
    viewsWithIds.put(R.id.tv_my_sign, 16);
    viewsWithIds.put(R.id.v_grey, 17);
    viewsWithIds.put(R.id.rl_bottom, 18);
    viewsWithIds.put(R.id.switch_button, 19);
  }
}
