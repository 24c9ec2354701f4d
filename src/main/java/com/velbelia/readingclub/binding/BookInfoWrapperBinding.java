/*
 * Wraps an included simple-info layout and forwards one book entity into that child binding.
 * setBook marks bit 1. executeBindings hands the book to the child and then flushes the child's
 * own pending bindings. invalidateAll and hasPendingBindings each cover both parent and child, so
 * the pair rebinds as one unit and stays in step.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;

public class BookInfoWrapperBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = new IncludedLayouts(2);
    private static final SparseIntArray sViewsWithIds = null;
    public final BookInfoBinding simpleInfo;
    private final LinearLayout rootLayout;
    private BookInfoEntity book;
    // bit 1: book, bit 2: invalidateAll
    private long mDirtyFlags;

    public BookInfoWrapperBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        mDirtyFlags = -1L;
        // The array has 2 slots: slot 0 is the root layout and slot 1 holds the child binding
        // created for the include.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        simpleInfo = (BookInfoBinding) bindings[1];
        setContainedBinding(simpleInfo);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Declares one include under root slot 0: the layout layout_read_book_simple_info, whose
        // binding goes into slot 1 of the mapped array.
        sIncludes.setIncludes(0, new String[]{"layout_read_book_simple_info"}, new int[]{1}, new int[]{R.layout.layout_read_book_simple_info});
    }

    public void setBook(BookInfoEntity book) {
        this.book = book;
        synchronized (this) {
            // The book uses bit 1 here, not bit 0 as in the item bindings, so the masks below are
            // 6 rather than 3.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BookInfoEntity book = this.book;

        // Mask 6 covers bit 1 (book) and bit 2 (invalidateAll). For example, setBook gives 2 and 2
        // AND 6 is nonzero.
        if ((dirtyFlags & 6) != 0) {
            simpleInfo.setBookInfo(book);
        }
        // This runs outside the mask check, so the child flushes its own pending work on every
        // pass, even when only the child was invalidated.
        executeBindingsOn(simpleInfo);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts, because only executeBindings here flushes it.
        if (simpleInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        // The child is invalidated too, so a full rebind reaches the included views.
        simpleInfo.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
