/*
 * Shows one BookInfoEntity: its cover image, read count and title. setBookInfo, or setVariable
 * with id 15, stores the entity, sets dirty bit 1 and requests a rebind; invalidateAll sets bit 2
 * instead. executeBindings later clears the flags under a lock and, when either bit is set, copies
 * the three values from the entity into the views, or blanks them when no entity has been set.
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
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;

public class BookInfoBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * No id table: the four slots are filled only from the binding tags in the layout.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView coverImage;
    public final TextView readCount;
    public final TextView title;
    private BookInfoEntity bookInfo;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public BookInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[2];
        this.coverImage.setTag((Object) null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.readCount = (TextView) bindings[1];
        this.readCount.setTag((Object) null);
        this.title = (TextView) bindings[3];
        this.title.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    public void setBookInfo(BookInfoEntity bookInfo) {
        this.bookInfo = bookInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 15 is the variable id of the book info
        switch (variableId) {
            case 15:
                // A value that is neither null nor a BookInfoEntity throws ClassCastException
                // here.
                setBookInfo((BookInfoEntity) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        String title = null;
        String readCount = null;
        String coverImageUrl = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BookInfoEntity bookInfo = this.bookInfo;
        // The values stay null when no entity is set, so the views are cleared rather than left
        // showing an earlier book. Example: right after construction the flags are 2, 2 & 3 is 2,
        // bookInfo is null, so title, read count and image URL all remain null and are written as
        // such.
        if (!((dirtyFlags & 3) == 0 || bookInfo == null)) {
            title = bookInfo.getTitle();
            readCount = bookInfo.getRead_count();
            coverImageUrl = bookInfo.getCover_image_url();
        }
        if ((dirtyFlags & 3) != 0) {
            // With no entity, loadImageOrDefault receives a null URL; what it shows then is
            // decided inside ImageUtils.
            ImageUtils.loadImageOrDefault(this.coverImage, coverImageUrl);
            TextViewBindingAdapter.setText(this.readCount, readCount);
            TextViewBindingAdapter.setText(this.title, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 2 rather than 1, so a full refresh is kept apart from an entity change;
            // both still pass the mask-3 test in executeBindings.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
