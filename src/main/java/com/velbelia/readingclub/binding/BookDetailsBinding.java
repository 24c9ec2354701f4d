/*
 * Shows one book's cover, title and price from a BookDetailsEntity, and exposes the payment rows,
 * dividers and top and bottom bars as fields. The entity arrives through setBookDetails, either
 * directly or through setVariable with id 1. That call raises bit 0 of mDirtyFlags and requests a
 * rebind, while invalidateAll raises bit 1 instead. executeBindings reads and clears the flags
 * under the lock; if either bit is set, it reads three values from the entity and writes them into
 * the cover image and the two text views.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.read.BookDetailsEntity;
import com.velbelia.readingclub.ui.view.CustomRoundImageView;

public class BookDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView backButton;
    public final CustomRoundImageView coverImage;
    public final LinearLayout bottomBar;
    public final RelativeLayout rootLayout;
    public final RelativeLayout payAlipayLayout;
    public final RelativeLayout payMoneyLayout;
    public final RelativeLayout payWechatLayout;
    public final RelativeLayout topBar;
    public final TextView bookTitle;
    public final TextView bookPrice;
    public final TextView payNowButton;
    public final View alipayDivider;
    public final View moneyDivider;
    public final View wechatDivider;
    private BookDetailsEntity mBookDetails;
    // bit 0: book details changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    static {
        // No included layouts, so mapBindings receives null here.
        sIncludes = null;
        // Only the id-based slots 4 to 13 are listed. Slots 0 to 3 are the root, cover, title and
        // price, and the constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_top, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
        sViewsWithIds.put(R.id.ll_bottom, 6);
        sViewsWithIds.put(R.id.rl_pay_money, 7);
        sViewsWithIds.put(R.id.view_pay_money, 8);
        sViewsWithIds.put(R.id.rl_pay_wechat, 9);
        sViewsWithIds.put(R.id.view_pay_wechat, 10);
        sViewsWithIds.put(R.id.rl_pay_alipay, 11);
        sViewsWithIds.put(R.id.view_pay_alipay, 12);
        sViewsWithIds.put(R.id.tv_pay_now, 13);

    }


    public BookDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[5];
        this.coverImage = (CustomRoundImageView) bindings[1];
        // Tags are cleared on the four views at slots 0 to 3: the root plus the three views that
        // executeBindings writes to.
        this.coverImage.setTag(null);
        this.bottomBar = (LinearLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.payAlipayLayout = (RelativeLayout) bindings[11];
        this.payMoneyLayout = (RelativeLayout) bindings[7];
        this.payWechatLayout = (RelativeLayout) bindings[9];
        this.topBar = (RelativeLayout) bindings[4];
        this.bookTitle = (TextView) bindings[2];
        this.bookTitle.setTag(null);
        this.bookPrice = (TextView) bindings[3];
        this.bookPrice.setTag(null);
        this.payNowButton = (TextView) bindings[13];
        this.alipayDivider = (View) bindings[12];
        this.moneyDivider = (View) bindings[8];
        this.wechatDivider = (View) bindings[10];
        setRootTag(root);
        // Sets bit 1, so the first pass fills the cover and texts even if setBookDetails is never
        // called.
        invalidateAll();
    }

    /**
     * Null is accepted. The next pass then sets the title and price to null and passes a null URL
     * to ImageUtils.loadImageOrDefault.
     */
    public void setBookDetails(BookDetailsEntity bookDetails) {
        mBookDetails = bookDetails;
        synchronized (this) {
            // Bit 0 records a new entity; the OR keeps any pending bit 1 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 1 is handled. A value of the wrong type throws ClassCastException in the cast,
        // and any other id returns false with no change.
        if (1 == variableId) {
            setBookDetails((BookDetailsEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released. An entity set between the snapshot and this line is
        // used now, and its bit 0, raised after the clear, triggers one more pass.
        BookDetailsEntity bookDetails = mBookDetails;
        java.lang.String bookDetailsPrice = null;
        java.lang.String bookDetailsTitle = null;
        java.lang.String bookDetailsCoverImageUrl = null;

        // Mask 0x3 covers both bits. After invalidateAll the flags are 2, and 2 & 3 = 2; after
        // setBookDetails at least bit 0 is set. Either path reads and writes all three values.
        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {

                // With a null entity the three locals stay null.
                if (bookDetails != null) {
                    // read bookDetails.price
                    bookDetailsPrice = bookDetails.getPrice();
                    // read bookDetails.title
                    bookDetailsTitle = bookDetails.getTitle();
                    // read bookDetails.cover_image_url
                    bookDetailsCoverImageUrl = bookDetails.getCover_image_url();
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three views are written together. There is no separate dirty bit per value, so
            // any new entity refreshes cover, title and price.
            ImageUtils.loadImageOrDefault(this.coverImage, bookDetailsCoverImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookTitle, bookDetailsTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookPrice, bookDetailsPrice);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a bit, or the initial all-ones value, is still waiting for a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked. Changes made inside the entity after it is set appear
        // only after setBookDetails or invalidateAll is called again.
        return false;
    }
}
