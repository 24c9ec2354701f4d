/*
 * Holds typed references to a panel of views (a content layout with a cover image, title and
 * subtitle texts, a play-status image and a close image) under a FrameLayout root, and binds no
 * data. Its only state is mDirtyFlags. invalidateAll sets bit 0x1 and requests a rebind,
 * executeBindings resets it to 0, and hasPendingBindings reports whether a pass is still
 * outstanding. setVariable accepts any id, and onFieldChange reports no change.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class MiniPlayerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids 1 to 6 fill the slots after the root in slot 0, so mapBindings is asked for seven
        // entries.
        sViewsWithIds.put(R.id.ll_notification_content, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_sub_title, 4);
        sViewsWithIds.put(R.id.iv_play_status, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
    }

    public final ImageView closeButton;
    public final ImageView coverImage;
    public final ImageView playStatusImage;
    public final LinearLayout contentLayout;
    public final TextView subTitleText;
    public final TextView titleText;
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;

    public MiniPlayerBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // The array holds views in slot order, so each cast below must match the view type
        // declared for that slot in the layout.
        Object[] onensure = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.closeButton = (ImageView) onensure[6];
        this.coverImage = (ImageView) onensure[2];
        this.playStatusImage = (ImageView) onensure[5];
        this.contentLayout = (LinearLayout) onensure[1];
        this.rootLayout = (FrameLayout) onensure[0];
        // Clears the marker tag the layout left on the root.
        this.rootLayout.setTag(null);
        this.subTitleText = (TextView) onensure[4];
        this.titleText = (TextView) onensure[3];
        setRootTag(view);
        // Puts the binding in the pending state and schedules a pass, which only resets the flag.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default: {
                // Every id returns true even though nothing is stored.
                return true;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Resetting under the lock keeps this consistent with hasPendingBindings, which reads
            // the flag under the same lock.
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
            // Any nonzero value counts as pending, so a single bit is enough.
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
