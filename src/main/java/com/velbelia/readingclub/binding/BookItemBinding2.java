/*
 * Gives typed access to a book item's views: a top relative layout, a plain view, a tag text and a
 * right-hand linear layout under a linear root. It binds no data to them. Its dirty flag only
 * drives the rebind cycle, with invalidateAll setting bit 0x1 and executeBindings clearing it.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class BookItemBinding2 extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the array mapBindings fills. Slot 0 is reserved for
     * the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_top, 1);
        sViewsWithIds.put(R.id.view_book_new_recent, 2);
        sViewsWithIds.put(R.id.tv_tag, 3);
        sViewsWithIds.put(R.id.ll_right, 4);
    }

    public final LinearLayout llRight;
    public final RelativeLayout rlTop;
    public final TextView tagText;
    public final View viewBookNewRecent;
    public final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public BookItemBinding2(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots: the root plus the four ids registered above.
        Object[] onensure = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) onensure[0];
        // Clears the marker tag so the root's tag can be used freely afterwards.
        this.rootLayout.setTag(null);
        this.llRight = (LinearLayout) onensure[4];
        this.rlTop = (RelativeLayout) onensure[1];
        this.tagText = (TextView) onensure[3];
        this.viewBookNewRecent = (View) onensure[2];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, yet any id is reported as handled by returning true.
        switch (variableId) {
            default: {
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Resetting to 0 under the lock is the whole pass, since there are no expressions to
            // evaluate.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, because any nonzero value makes hasPendingBindings return true.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
