/*
 * Binds one comment row that has seventeen mapped views but only one variable, a click listener
 * attached to the inner item layout. setClickListener stores the listener, sets bit 0x1, announces
 * the change and requests a rebind. executeBindings takes and clears the flags, then reattaches
 * the listener when that bit or the reset bit 0x2 is set. The other views, such as the avatar,
 * star icons, content text and the three comment images, are only exposed as fields for callers to
 * fill.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

/**
 * 评论item
 */
public class CommentItemBinding3 extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views take slots 2 through 16. The root at 0 and the item layout at 1 are found
        // by their binding tags, and only those two have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.tv_comment_num, 2);
        sViewsWithIds.put(R.id.rl, 3);
        sViewsWithIds.put(R.id.iv_head, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_metric, 6);
        sViewsWithIds.put(R.id.iv_star1, 7);
        sViewsWithIds.put(R.id.iv_star2, 8);
        sViewsWithIds.put(R.id.iv_star3, 9);
        sViewsWithIds.put(R.id.iv_star4, 10);
        sViewsWithIds.put(R.id.iv_star5, 11);
        sViewsWithIds.put(R.id.tv_content, 12);
        sViewsWithIds.put(R.id.ll_pics, 13);
        sViewsWithIds.put(R.id.iv_comment1, 14);
        sViewsWithIds.put(R.id.iv_comment2, 15);
        sViewsWithIds.put(R.id.iv_comment3, 16);
    }

    // views
    public final ImageView ivImage1;
    public final ImageView ivImage2;
    public final ImageView ivImage3;
    public final ImageView head;
    public final ImageView ivStar1;
    public final ImageView ivStar2;
    public final ImageView ivStar3;
    public final ImageView ivStar4;
    public final ImageView ivStar5;
    public final LinearLayout llImages;
    public final LinearLayout llComment;
    public final RelativeLayout headRow;
    public final RelativeLayout itemLayout;
    public final TextView tvCommentCount;
    public final TextView tvContent;
    public final TextView tvSpecs;
    public final TextView tvNickname;
    // variables
    private View.OnClickListener clickListener;

    /**
     * Bit 0x1 marks a listener change and 0x2 a full reset. All bits start set until the
     * constructor's invalidateAll leaves 0x2.
     */
    private long mDirtyFlags = -1L;


    public CommentItemBinding3(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seventeen slots: the root, the tagged item layout and the fifteen id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.ivImage1 = (ImageView) bindings[14];
        this.ivImage2 = (ImageView) bindings[15];
        this.ivImage3 = (ImageView) bindings[16];
        this.head = (ImageView) bindings[4];
        this.ivStar1 = (ImageView) bindings[7];
        this.ivStar2 = (ImageView) bindings[8];
        this.ivStar3 = (ImageView) bindings[9];
        this.ivStar4 = (ImageView) bindings[10];
        this.ivStar5 = (ImageView) bindings[11];
        this.llImages = (LinearLayout) bindings[13];
        this.llComment = (LinearLayout) bindings[0];
        this.llComment.setTag(null);
        this.headRow = (RelativeLayout) bindings[3];
        this.itemLayout = (RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.tvCommentCount = (TextView) bindings[2];
        this.tvContent = (TextView) bindings[12];
        this.tvSpecs = (TextView) bindings[6];
        this.tvNickname = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 9 matches the case in setVariable.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 9 returns false, signalling that the variable belongs elsewhere.
        switch (variableId) {
            case 9 : {
                setClickListener((View.OnClickListener) variable);
                return true;
            }
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock keeps a bit set by a concurrent setter for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Runs on a listener change or a full reset; passing a null listener here removes any
        // earlier click handler from the item layout.
        if ((dirtyFlags & (0x1L | 0x2L)) != 0) {
            this.itemLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough, because the listener block tests it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
