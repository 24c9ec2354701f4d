/*
 * Binds one book entity into a priced list-item layout. setBook stores the entity and sets bit 0.
 * The next executeBindings pass loads the cover and fills the tag, introduction and title views.
 * The price, price label and update views are mapped by id and exposed as public fields, but this
 * binding never writes them. The mDirtyFlags long, guarded by synchronizing on this, links the
 * setter to that pass.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;

public class BookPriceItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the price, price-label and update views to slots 5, 6 and 7; the static
     * block fills it before any instance exists.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView coverImage;
    public final TextView bookUpdateText;
    public final TextView introduceText;
    private final LinearLayout rootLayout;
    public final TextView priceText;
    public final TextView priceLabelText;
    public final TextView tagText;
    public final TextView titleText;
    private BookInfoEntity book;
    // bit 0: book, bit 1: invalidateAll
    private long mDirtyFlags;

    public BookPriceItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // 8 slots: slot 0 is the root, slots 1 to 4 are the bound cover, title, tag and
        // introduction views, and slots 5 to 7 are the id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        coverImage = (ImageView) bindings[1];
        // Bound views have their tag cleared; the three id-mapped views keep theirs.
        coverImage.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        tagText = (TextView) bindings[3];
        tagText.setTag(null);
        introduceText = (TextView) bindings[4];
        introduceText.setTag(null);
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        bookUpdateText = (TextView) bindings[7];
        priceText = (TextView) bindings[5];
        priceLabelText = (TextView) bindings[6];
        setRootTag(root);
        // Replaces the -1 above with bit 1, so the first executeBindings writes all four bound
        // views.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.tv_price, 5);
        sViewsWithIds.put(R.id.tv_price_text, 6);
        sViewsWithIds.put(R.id.tv_book_update, 7);
    }

    public void setBook(BookInfoEntity book) {
        // The field is written before the bit is set under the lock, so a pass that sees bit 0
        // also sees this book.
        this.book = book;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 15 is handled; it is cast to BookInfoEntity. Other ids return false and
        // leave state untouched.
        if (15 == variableId) {
            setBook((BookInfoEntity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together means a concurrent setBook is kept for a
        // following pass rather than cleared unseen.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BookInfoEntity book = this.book;
        String introduce = null;
        String tag = null;
        String coverUrl = null;
        String title = null;

        // Mask 3 catches both the book bit (1) and the invalidateAll bit (2). For example, flags 2
        // AND 3 gives 2, which is nonzero, so the pass binds.
        if ((dirtyFlags & 3) != 0) {
            // A null book leaves every value null, and those nulls are still written below.
            if (book != null) {
                introduce = book.getIntroduce();
                tag = book.getTag();
                coverUrl = book.getCover_image_url();
                title = book.getTitle();
            }
        }

        if ((dirtyFlags & 3) != 0) {
            ImageUtils.loadImageOrDefault(coverImage, coverUrl);
            TextViewBindingAdapter.setText(tagText, tag);
            TextViewBindingAdapter.setText(introduceText, introduce);
            TextViewBindingAdapter.setText(titleText, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, which includes the initial -1.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment: any pending bit 0 is replaced, since bit 1 already forces a full
            // bind.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field callbacks never cause a rebind.
        return false;
    }
}
