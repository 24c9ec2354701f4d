/*
 * Binds a single image inside a root RelativeLayout to a click listener. setClickListener stores
 * the listener, sets dirty bit 1 and requests a rebind. executeBindings then assigns the stored
 * listener to the image whenever bit 1 or the invalidate bit 2 is set.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImageClickBinding extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    /**
     * No id map is used. The two views come from the two slots mapBindings fills: the root at 0
     * and the image at 1.
     */
    private static final SparseIntArray viewIdMap = null;
    public final ImageView imageView;
    private final RelativeLayout rootLayout;
    private long pendingFlags = -1;
    private OnClickListener clickListener;

    public ImageClickBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includeBindings, viewIdMap);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // OR keeps bit 2 from invalidateAll, so a listener set right after construction is
            // applied in the same pass as the initial bind.
            this.pendingFlags |= 1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                // A value that is not an OnClickListener throws ClassCastException. Null passes
                // the cast and clears the image's listener on the next pass.
                setClickListener((OnClickListener) variable);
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
        OnClickListener clickListener = this.clickListener;
        // Mask 3: for example, flags are 3 when invalidateAll (2) and setClickListener (1) both
        // ran before the pass. With flags 0 the image keeps its current listener.
        if ((dirtyFlags & 3) != 0) {
            imageView.setOnClickListener(clickListener);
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
