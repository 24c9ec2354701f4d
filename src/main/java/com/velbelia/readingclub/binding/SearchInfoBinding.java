/*
 * Holds the inflated views of a search-info layout without binding any data. The constructor maps
 * the root and one text view by id and exposes the text view publicly. The dirty-flag methods only
 * track and clear the single invalidateAll bit, and executeBindings writes nothing to the views.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class SearchInfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView searchInfoText;
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    public SearchInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // 2 slots: slot 0 is the root and slot 1 is the search-info text view, which is found
        // through the id registered in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        searchInfoText = (TextView) bindings[1];
        setRootTag(root);
        // Sets the flags to 1 in place of -1; the pass that follows clears them without touching
        // any view.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.tv_search_info, 1);
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id, and the value is not stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock; with no variables there is nothing else
        // to bind.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between an invalidateAll and the next pass.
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
        // There are no observable fields, so this always reports no change.
        return false;
    }
}
