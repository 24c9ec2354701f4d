/*
 * Binds one book entity into a list-item layout. setBook stores the entity, sets a dirty bit and
 * asks for a rebind. The later executeBindings pass copies the cover URL, tag, introduction and
 * title into four views. The mDirtyFlags long is the shared state between the setters and that
 * pass, and it is guarded by synchronizing on this. The constructor maps the seven views once and
 * then calls invalidateAll, so the first pass writes everything.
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

public class BookInfoItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to array slots for views that have an id but no bound expression; here those
     * are slots 5 and 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView bookHeatText;
    public final TextView bookUpdateText;
    public final ImageView coverImage;
    public final TextView introduceText;
    private final LinearLayout rootLayout;
    public final TextView tagText;
    public final TextView titleText;
    private BookInfoEntity book;
    // bit 0: book, bit 1: invalidateAll
    private long mDirtyFlags;

    public BookInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // Fills one array of 7 slots from the inflated root. Slot 0 is the root, slots 1 to 4 are
        // the views written in executeBindings, and slots 5 and 6 are the id-only views registered
        // in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        coverImage = (ImageView) bindings[1];
        // Only bound views get their tag cleared; bookHeatText and bookUpdateText keep theirs and
        // are never written by this binding.
        coverImage.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        tagText = (TextView) bindings[3];
        tagText.setTag(null);
        introduceText = (TextView) bindings[4];
        introduceText.setTag(null);
        bookHeatText = (TextView) bindings[6];
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        bookUpdateText = (TextView) bindings[5];
        setRootTag(root);
        // Overwrites the -1 set above with the invalidateAll bit alone, so the first
        // executeBindings passes every mask check.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.tv_book_update, 5);
        sViewsWithIds.put(R.id.tv_book_heat, 6);
    }

    public void setBook(BookInfoEntity book) {
        // The field is written before the dirty bit, so the pass that later sees bit 0 reads this
        // book.
        this.book = book;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 15 is the only id accepted; any other id returns false. A value of another
        // type fails the cast with ClassCastException.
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
        // The flags are read and cleared under the lock. A setBook that arrives during this pass
        // sets a fresh bit for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BookInfoEntity book = this.book;
        String introduce = null;
        String tag = null;
        String coverUrl = null;
        String title = null;

        // Mask 3 covers bit 0 (book) and bit 1 (invalidateAll). setBook leaves 1 and invalidateAll
        // leaves 2, and both stay nonzero after the AND.
        if ((dirtyFlags & 3) != 0) {
            // With a null book all four strings stay null and are still passed on below, so a
            // cleared book also rebinds the views.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending book bit is dropped; bit 1 alone already
            // makes the next pass rebind everything.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (a count of 0), so this callback never
        // asks for a rebind.
        return false;
    }
}
