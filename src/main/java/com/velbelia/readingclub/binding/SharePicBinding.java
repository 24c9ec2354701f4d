/*
 * Exposes an image and a text view for a share picture under a linear root, with no data bound.
 * The dirty flag only records whether a pass is outstanding: invalidateAll sets 0x1, and
 * executeBindings resets it to 0.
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

public class SharePicBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The image takes slot 1 and the text slot 2, so with the root in slot 0 three entries are
        // requested.
        sViewsWithIds.put(R.id.iv_share_pic, 1);
        sViewsWithIds.put(R.id.tv_share_text, 2);
    }

    public final ImageView sharePic;
    public final TextView shareText;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public SharePicBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] onensure = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.sharePic = (ImageView) onensure[1];
        this.rootLayout = (LinearLayout) onensure[0];
        // Clears the marker tag the layout placed on the root.
        this.rootLayout.setTag(null);
        this.shareText = (TextView) onensure[2];
        setRootTag(view);
        // Marks the binding pending and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default: {
                // Returns true for any id although no variable is stored.
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes the snapshot and resets it under the lock, so hasPendingBindings is false once
            // the pass has begun.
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
            // A single bit is enough, because hasPendingBindings only tests for nonzero.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
