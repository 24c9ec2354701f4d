/*
 * Binds a comment's author to a comment item layout: from a CommentEntity it reads the user and
 * shows that user's nickname and avatar image. Setting the comment ORs bit 0x1 into dirtyFlags and
 * requests a rebind. executeBindings takes and clears the flags under the lock and, when bit 0x1
 * or the invalidate-all bit 0x4 is set, walks comment then user with null checks before writing
 * the two views. The rating stars, text, metric and picture views are only located here and
 * exposed as public fields for callers to fill.
 */
package com.velbelia.readingclub.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.pointsmall.CommentEntity;

public class CommentItemBinding2 extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 3 and 9 through 13 by view id; slots 0, 1 and 2 are the root, avatar and
   * nickname, found through layout tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_metric, 3);
    sViewsWithIds.put(R.id.iv_star1, 4);
    sViewsWithIds.put(R.id.iv_star2, 5);
    sViewsWithIds.put(R.id.iv_star3, 6);
    sViewsWithIds.put(R.id.iv_star4, 7);
    sViewsWithIds.put(R.id.iv_star5, 8);
    sViewsWithIds.put(R.id.tv_content, 9);
    sViewsWithIds.put(R.id.ll_pics, 10);
    sViewsWithIds.put(R.id.iv_comment1, 11);
    sViewsWithIds.put(R.id.iv_comment2, 12);
    sViewsWithIds.put(R.id.iv_comment3, 13);
  }
  // views
  public final android.widget.ImageView commentImage1;
  public final android.widget.ImageView commentImage2;
  public final android.widget.ImageView commentImage3;
  public final android.widget.ImageView avatar;
  public final android.widget.ImageView star1;
  public final android.widget.ImageView star2;
  public final android.widget.ImageView star3;
  public final android.widget.ImageView star4;
  public final android.widget.ImageView star5;
  public final android.widget.LinearLayout picsLayout;
  private final android.widget.RelativeLayout rootLayout;
  public final android.widget.TextView content;
  public final android.widget.TextView metric;
  public final android.widget.TextView nickname;
  // variables
  private View.OnClickListener clickListener;
  private CommentEntity comment;

  private long dirtyFlags = -1;
  public CommentItemBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 14 slots, indexes 0 to 13 as assigned above.
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.commentImage1 = (android.widget.ImageView) bindings[11];
    this.commentImage2 = (android.widget.ImageView) bindings[12];
    this.commentImage3 = (android.widget.ImageView) bindings[13];
    this.avatar = (android.widget.ImageView) bindings[1];
    this.avatar.setTag(null);
    this.star1 = (android.widget.ImageView) bindings[4];
    this.star2 = (android.widget.ImageView) bindings[5];
    this.star3 = (android.widget.ImageView) bindings[6];
    this.star4 = (android.widget.ImageView) bindings[7];
    this.star5 = (android.widget.ImageView) bindings[8];
    this.picsLayout = (android.widget.LinearLayout) bindings[10];
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.content = (android.widget.TextView) bindings[9];
    this.metric = (android.widget.TextView) bindings[3];
    this.nickname = (android.widget.TextView) bindings[2];
    this.nickname.setTag(null);
    setRootTag(root);
    // initialize invalidate all
    invalidateAll();
  }

  public void setClickListener(View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
  }
  public void setComment(CommentEntity Comment) {
    this.comment = Comment;
    synchronized(this) {
      // OR keeps any other pending bit; the lock matches the one executeBindings holds when it
      // reads and resets the flags.
      dirtyFlags |= 0x1L;
    }
    // 15 is the same id setVariable maps to setComment.
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any id other than 15 and 9 returns false, telling the caller the variable does not belong to
    // this layout.
    switch (variableId) {
      case 15 : {
        setComment((CommentEntity) variable);
        return true;
      }
      case 9 : {
        setClickListener((View.OnClickListener) variable);
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String commentUserNickname = null;
    java.lang.String commentUserHeadUrl = null;
    com.velbelia.readingclub.data.entity.pointsmall.CommentEntity comment = this.comment;
    com.velbelia.readingclub.data.entity.pointsmall.CommentEntity.UserBean commentUser = null;

    // Example: after setComment the flags are 0x1; 0x1 & 0x5 is nonzero, so the author fields are
    // re-read.
    if ((dirtyFlags & 0x5L) != 0) {


      // Two separate null checks: a null comment leaves commentUser null, which skips the second
      // read, so both views get null values instead of throwing.
      if (comment != null) {
        // read comment.user
        commentUser = comment.getUser();
      }


      if (commentUser != null) {
        // read comment.user.nickname
        commentUserNickname = commentUser.getNickname();
        // read comment.user.head_url
        commentUserHeadUrl = commentUser.getHead_url();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {
      // Both writes share one block, so avatar and nickname always come from the same user read in
      // this pass.
      com.velbelia.baselibrary.widget.ImageUtils.loadImageOrDefault(this.avatar, commentUserHeadUrl);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, commentUserNickname);
    }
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
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
