/*
 * Binds one comment entity to a list row. setComment stores the entity, sets flag value 1 in
 * dirtyFlags and requests a rebind. executeBindings later takes a snapshot of the flags and clears
 * them, then copies the user's nickname and head url into the nickname text and the avatar image.
 * The constructor finds every child view once through mapBindings and then calls invalidateAll, so
 * the first pass refreshes the bound views even before any setter runs. dirtyFlags is the only
 * state the setters and the binding pass share, and it is guarded by the instance lock. The stars,
 * content, specs and picture views are exposed as fields, but executeBindings never writes them.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.pointsmall.CommentEntity;

public class CommentItemBinding4 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the array that
     * mapBindings returns. Slots 0 to 2 hold the root, avatar and nickname views, which are found
     * from layout tags without this table.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public final ImageView avatarImage;
    private View.OnClickListener clickListener;
    private CommentEntity comment;
    public final TextView tvContent;
    // bit 0: comment, bit 2: full rebind
    private long dirtyFlags = -1;
    public final ImageView ivImage1;
    public final TextView tvSpecs;
    public final TextView nicknameText;
    public final LinearLayout picsLayout;
    private final RelativeLayout rootLayout;
    public final ImageView ivImage2;
    public final ImageView ivStar1;
    public final ImageView ivStar2;
    public final ImageView ivStar3;
    public final ImageView ivStar4;
    public final ImageView ivStar5;
    public final ImageView ivImage3;
    static {
        VIEWS_WITH_IDS.put(R.id.tv_metric, 3);
        VIEWS_WITH_IDS.put(R.id.iv_star1, 4);
        VIEWS_WITH_IDS.put(R.id.iv_star2, 5);
        VIEWS_WITH_IDS.put(R.id.iv_star3, 6);
        VIEWS_WITH_IDS.put(R.id.iv_star4, 7);
        VIEWS_WITH_IDS.put(R.id.iv_star5, 8);
        VIEWS_WITH_IDS.put(R.id.tv_content, 9);
        VIEWS_WITH_IDS.put(R.id.ll_pics, 10);
        VIEWS_WITH_IDS.put(R.id.iv_comment1, 11);
        VIEWS_WITH_IDS.put(R.id.iv_comment2, 12);
        VIEWS_WITH_IDS.put(R.id.iv_comment3, 13);
    }
    public CommentItemBinding4(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 14 is the slot count: one more than the highest index, 13, put in VIEWS_WITH_IDS. Every
        // cast below reads a slot inside that range.
        Object[] bindings = mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS);
        this.ivImage1 = (ImageView) bindings[11];
        this.ivImage2 = (ImageView) bindings[12];
        this.ivImage3 = (ImageView) bindings[13];
        this.avatarImage = (ImageView) bindings[1];
        // Only views that receive bound values have their layout tag cleared. Id-only views such
        // as the stars are not touched here.
        this.avatarImage.setTag(null);
        this.ivStar1 = (ImageView) bindings[4];
        this.ivStar2 = (ImageView) bindings[5];
        this.ivStar3 = (ImageView) bindings[6];
        this.ivStar4 = (ImageView) bindings[7];
        this.ivStar5 = (ImageView) bindings[8];
        this.picsLayout = (LinearLayout) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvContent = (TextView) bindings[9];
        this.tvSpecs = (TextView) bindings[3];
        this.nicknameText = (TextView) bindings[2];
        this.nicknameText.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind value 4, so the first executeBindings pass
        // fills the avatar and the nickname.
        invalidateAll();
    }
    /**
     * True while any dirty bit is still set, which is the span between a setter or invalidateAll
     * and the next executeBindings, since that pass resets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending value 1 is dropped. Value 4 still passes
            // the mask-5 check in executeBindings, so the comment views are refreshed anyway.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }
    /**
     * Only stores the listener. It sets no dirty bit, and no view reads it during executeBindings.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setComment(CommentEntity comment) {
        this.comment = comment;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 15 is the same id that setVariable routes to setComment, so observers of that id see the
        // change.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Generic entry point keyed by numeric variable id. Id 9 goes to the click listener and id 15
     * to the comment. Any other id returns false so the caller can tell it was not handled.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setClickListener((View.OnClickListener) variable);
                return true;
            case 15:
                setComment((CommentEntity) variable);
                return true;
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means a setter running at the same time either lands
        // in this snapshot or leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CommentEntity commentEntity = this.comment;
        CommentEntity.UserBean userBean = null;
        String headUrl = null;
        String name = null;
        // Mask 5 covers flag value 1 (comment set) and value 4 (full rebind). For example, after
        // setComment the flags are 1, and 1 & 5 = 1, so the user fields are read.
        if ((dirtyFlags & 5) != 0) {
            if (commentEntity != null) {
                userBean = commentEntity.getUser();
            }
            // A null comment, or a comment with no user, leaves both name and headUrl null. Those
            // nulls are still passed to ImageUtils and the text adapter below rather than skipped.
            if (userBean != null) {
                name = userBean.getNickname();
                headUrl = userBean.getHead_url();
            }
        }
        if ((dirtyFlags & 5) != 0) {
            ImageUtils.loadImageOrDefault(this.avatarImage, headUrl);
            TextViewBindingAdapter.setText(this.nicknameText, name);
        }
    }

    /**
     * No observable fields are registered, because the super constructor was given a count of 0,
     * so there is never a change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
