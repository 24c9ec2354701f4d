/*
 * Binds an entry row whose icon image follows an integer badge count. setBadgeCount stores the
 * value, raises dirty bit 1, notifies property 10 and requests a rebind. executeBindings then
 * passes the count to ImageUtils.loadImage for the icon whenever bit 1 or the invalidate bit 2 is
 * set. The text view is resolved by id and is not touched by the binding.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;

public class GoToAppBinding extends ViewDataBinding {

    public final TextView goToAppText;
    private final LinearLayout rootLayout;
    private final ImageView iconView;
    private static final IncludedLayouts includeBindings = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Last value passed to setBadgeCount. executeBindings reads it, and it keeps that value after
     * each pass.
     */
    private int badgeCount;
    private long pendingFlags = -1;

    static {
        // Only the text is mapped by id. Slot 1, the icon, is one of the two views whose tag the
        // constructor clears.
        viewIdMap.put(R.id.tv_go_to_app, 2);
    }

    public GoToAppBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includeBindings, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.goToAppText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        synchronized (this) {
            // OR keeps bit 2 from a pending invalidateAll, so both causes survive until the next
            // executeBindings.
            this.pendingFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 10:
                // Unboxes the Object to int. A null value throws NullPointerException, and a
                // non-Integer value throws ClassCastException.
                setBadgeCount((int) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        // Copied to a local after the flags are taken, so the image loads with the count current
        // at this pass.
        int badgeCount = this.badgeCount;
        // Mask 3 covers bit 1 from setBadgeCount and bit 2 from invalidateAll. For example, flags
        // 2 right after construction still load the icon, using the default count 0.
        if ((dirtyFlags & 3) != 0) {
            ImageUtils.loadImage(this.iconView, badgeCount);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
