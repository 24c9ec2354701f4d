/*
 * Holds the inflated views of a timing item layout without binding any data. The constructor maps
 * the root plus a layout, a text view and an image view by id, and exposes the three child views
 * for other code to set. The only state is a dirty flag, which invalidateAll sets and
 * executeBindings clears without writing to any view.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class TimingItemBinding2 extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the three child ids to slots 1, 2 and 3 before any instance is built.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView selectImage;
    public final LinearLayout timingLayout;
    public final TextView timingText;
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    public TimingItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // 4 slots: slot 0 is the root and slots 1 to 3 are the id-mapped layout, text and image
        // views.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        selectImage = (ImageView) bindings[3];
        timingLayout = (LinearLayout) bindings[1];
        rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the id-mapped children are left as inflated.
        rootLayout.setTag(null);
        timingText = (TextView) bindings[2];
        setRootTag(root);
        // Replaces the -1 with bit 0; the following pass simply zeroes it.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.ll_timing, 1);
        sViewsWithIds.put(R.id.tv_timing, 2);
        sViewsWithIds.put(R.id.iv_timing_select, 3);
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and returns true without storing the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are cleared under the lock and no views are written, since this binding has no
        // variables.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero only between an invalidateAll and the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so this never requests a rebind.
        return false;
    }
}
