/*
 * Binds a user profile screen: a LinearLayout root with an included title bar, rows of
 * RelativeLayouts, arrow images, a head image and text fields. Four of those texts are driven by a
 * UserInfoEntity variable. setUserInfo, or setVariable with id 15, stores the entity, sets bit 0x1
 * and requests a rebind. executeBindings then reads phone, nickname, email and address from the
 * entity and writes them into their TextViews. The title bar binding is contained, so
 * invalidation, pending checks and execution are forwarded to it after this binding's own work.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class UserInfoBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewsWithIds;
  /**
   * Written by setUserInfo outside the lock and copied once per pass into a local in
   * executeBindings. It may be null.
   */
  private UserInfoEntity userInfo;
  public final ImageView ivArrowRight;
  public final ImageView ivArrowRightArea;
  public final ImageView ivArrowRightBirth;
  public final ImageView ivArrowRightEmail;
  public final ImageView ivArrowRightPhone;
  public final ImageView ivArrowRightSex;
  public final ImageView ivHead;
  private final TitleBarSimpleBinding titleBar;
  private final LinearLayout rootLayout;
  public final RelativeLayout rlAddress;
  public final RelativeLayout rlBirth;
  public final RelativeLayout rlEmail;
  public final RelativeLayout rlGender;
  public final RelativeLayout rlHead;
  public final RelativeLayout rlNickname;
  public final RelativeLayout rlPhone;
  public final TextView tvAddress;
  public final TextView tvBirth;
  public final TextView tvEmail;
  public final TextView tvNickname;
  public final TextView tvPhone;
  public final TextView tvSex;

  // 0x1: userInfo changed, 0x2: everything invalidated
  private long dirtyFlags = -1;

  public UserInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // There are 22 slots. The root is at 0 and the four bound TextViews are at 1 to 4, found by
    // their binding tags rather than by id. The title bar include is at 5, and the id-mapped views
    // are at 6 to 21.
    final Object[] bindings = mapBindings(bindingComponent, root, 22, includes, viewsWithIds);
    this.ivArrowRight = (ImageView) bindings[9];
    this.ivArrowRightArea = (ImageView) bindings[17];
    this.ivArrowRightBirth = (ImageView) bindings[14];
    this.ivArrowRightEmail = (ImageView) bindings[21];
    this.ivArrowRightPhone = (ImageView) bindings[19];
    this.ivArrowRightSex = (ImageView) bindings[11];
    this.ivHead = (ImageView) bindings[7];
    this.titleBar = (TitleBarSimpleBinding) bindings[5];
    setContainedBinding(this.titleBar);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.rlAddress = (RelativeLayout) bindings[16];
    this.rlBirth = (RelativeLayout) bindings[13];
    this.rlEmail = (RelativeLayout) bindings[20];
    this.rlGender = (RelativeLayout) bindings[10];
    this.rlHead = (RelativeLayout) bindings[6];
    this.rlNickname = (RelativeLayout) bindings[8];
    this.rlPhone = (RelativeLayout) bindings[18];
    this.tvAddress = (TextView) bindings[2];
    // Clears the tag on each bound TextView, since those views were placed in the array by tag
    // rather than by id.
    this.tvAddress.setTag(null);
    this.tvBirth = (TextView) bindings[15];
    this.tvEmail = (TextView) bindings[4];
    this.tvEmail.setTag(null);
    this.tvNickname = (TextView) bindings[1];
    this.tvNickname.setTag(null);
    this.tvPhone = (TextView) bindings[3];
    this.tvPhone.setTag(null);
    this.tvSex = (TextView) bindings[12];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets bit 0x2 alone, replacing any pending 0x1. The 0x3 mask in executeBindings still
        // rebinds the four texts.
        dirtyFlags = 0x2L;
    }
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

  public void setUserInfo(UserInfoEntity userInfo) {
    this.userInfo = userInfo;
    synchronized(this) {
        // ORed in, so an invalidation already pending as 0x2 is kept.
        dirtyFlags |= 0x1L;
    }
    // Uses the same id 15 that setVariable checks, so property listeners on this binding hear of
    // the new entity.
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (15 == variableId) {
        setUserInfo((UserInfoEntity) variable);
        return true;
    }
    // Any other id returns false, telling the caller this layout has no such variable.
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
    UserInfoEntity userInfo = this.userInfo;
    java.lang.String userInfoPhone = null;
    java.lang.String userInfoEmail = null;
    java.lang.String userInfoAddress = null;
    java.lang.String userInfoNickname = null;

    // Either bit passes the 0x3 mask, so a new entity (0x1) and a full invalidation (0x2) both
    // recompute. For example, dirtyFlags 0x2 gives 0x2 & 0x3 = 2, which is not 0.
    if ((dirtyFlags & 0x3L) != 0) {

        // With a null entity, all four strings stay null and the setText calls below receive null.
        if (userInfo != null) {
            userInfoPhone = userInfo.getPhone();
            userInfoNickname = userInfo.getNickname();
            userInfoEmail = userInfo.getEmail();
            userInfoAddress = userInfo.getAddress();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // Only these four TextViews are written; tvBirth and tvSex are left as they are.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, userInfoAddress);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, userInfoEmail);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, userInfoNickname);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, userInfoPhone);
    }
    // Runs after the user texts, so the title bar binds in the same pass as this binding.
    executeBindingsOn(titleBar);
  }

  static {
    includes = new android.databinding.ViewDataBinding.IncludedLayouts(22);
    // Parent slot 0 receives the title bar include, whose binding is stored at slot 5.
    includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {5}, new int[] {R.layout.baselib_include_title_bar_style1});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.rl_head, 6);
    viewsWithIds.put(R.id.iv_head, 7);
    viewsWithIds.put(R.id.rl_nickname, 8);
    viewsWithIds.put(R.id.iv_arrow_right, 9);
    viewsWithIds.put(R.id.rl_gender, 10);
    viewsWithIds.put(R.id.iv_arrow_right_sex, 11);
    viewsWithIds.put(R.id.tv_sex, 12);
    viewsWithIds.put(R.id.rl_birth, 13);
    viewsWithIds.put(R.id.iv_arrow_right_bir, 14);
    viewsWithIds.put(R.id.tv_birth, 15);
    viewsWithIds.put(R.id.rl_address, 16);
    viewsWithIds.put(R.id.iv_arrow_right_area, 17);
    viewsWithIds.put(R.id.rl_phone, 18);
    viewsWithIds.put(R.id.iv_arrow_right_phone, 19);
    viewsWithIds.put(R.id.rl_email, 20);
    viewsWithIds.put(R.id.iv_arrow_right_email, 21);
  }

}
