/*
 * Fills one article row from an article entity and a label string. The cover image, title, remark,
 * like count and comment count come from the article, and the label text is set on its own.
 * setArticle and setLabel store the value, set a dirty bit, announce the change and request a
 * rebind; setVariable routes numeric ids to these setters. executeBindings takes and clears the
 * bits under the lock, then updates only the view groups whose bits are set, and the full-reset
 * bit refreshes both groups. setExtra stores its value without touching the flags or the views.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.find.ArticleListEntity;

/**
 * 发现文章列表item
 */
public class ArticleItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views that have ids but no bound expression take slots 7 and 8; the bound views fill
        // slots 1 to 6, with the root at 0.
        sViewsWithIds.put(R.id.ll_content, 7);
        sViewsWithIds.put(R.id.iv_find_tag, 8);
    }

    // views
    public final ImageView cover;
    public final ImageView tagIcon;
    public final LinearLayout contentLayout;
    private final LinearLayout rootLayout;
    public final TextView labelView;
    public final TextView remarkView;
    public final TextView titleView;
    public final TextView zanView;
    public final TextView commentView;
    // variables
    private ArticleListEntity.ArticleEntity article;
    private String extra;
    private String label;

    /**
     * Bits: 0x1 means the article changed, 0x4 the label changed, and 0x8 a full reset. All bits
     * start set until the constructor's invalidateAll leaves only 0x8.
     */
    private long mDirtyFlags = -1L;


    public ArticleItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root, six bound views and the two views that only have ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cover = (ImageView) bindings[1];
        // Clears the binding tag that mapBindings used to find this view; the id-only views keep
        // their tags.
        this.cover.setTag(null);
        this.tagIcon = (ImageView) bindings[8];
        this.contentLayout = (LinearLayout) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView = (TextView) bindings[4];
        this.labelView.setTag(null);
        this.remarkView = (TextView) bindings[3];
        this.remarkView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.zanView = (TextView) bindings[5];
        this.zanView.setTag(null);
        this.commentView = (TextView) bindings[6];
        this.commentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setArticle(ArticleListEntity.ArticleEntity article) {
        this.article = article;
        synchronized (this) {
            // Bit 0x1 makes the next executeBindings reread every article field.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with property id 15, the same id that setVariable maps to this
        // setter.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 15, 11 and 7 map to article, extra and label. Any other id returns false, so callers
        // can tell the variable does not belong to this layout.
        switch (variableId) {
            case 15 :
                setArticle((ArticleListEntity.ArticleEntity) variable);
                return true;
            case 11 :
                setExtra((String) variable);
                return true;
            case 7 :
                setLabel((String) variable);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs during the rebind
        // sets fresh bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleListEntity.ArticleEntity article = this.article;
        String labelJava = label;
        String articleImgUrl = null;
        String articleTitle = null;
        String articleComment = null;
        String articleZan = null;
        String articleRemark = null;

        // Either an article change or a full reset rereads the fields. With a null article all
        // five values stay null, and the views are given those nulls.
        if ((dirtyFlags & (0x1L | 0x8L)) != 0) {
            if (article != null) {
                // read article.img_url
                articleImgUrl = article.getImg_url();
                // read article.title
                articleTitle = article.getTitle();
                // read article.comment_num
                articleComment = article.getComment_num();
                // read article.zan_count
                articleZan = article.getZan_count();
                // read article.remark
                articleRemark = article.getRemark();
            }
        }
        if ((dirtyFlags & (0x1L | 0x8L)) != 0) {
            com.velbelia.baselibrary.widget.ImageUtils.loadImageOrDefault(this.cover, articleImgUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remarkView, articleRemark);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, articleTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.zanView, articleZan);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentView, articleComment);
        }
        // 0xc is 0x4 or 0x8, so the label is rewritten on a label change or a full reset, but not
        // when only the article changed. For example, flags 0x1 skip this block, while 0x5 runs
        // both blocks.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, labelJava);
        }
    }

    public void setLabel(String label) {
        this.label = label;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Uses property id 7, which matches the label case in setVariable.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit not yet consumed counts as pending, including the 0x8 left right after
            // construction.
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone already makes both view groups refresh.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
