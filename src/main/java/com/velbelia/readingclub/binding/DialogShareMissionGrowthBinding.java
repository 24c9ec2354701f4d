/*
 * Holds the medal share dialog's title, share image and close icon for callers to fill and wire;
 * there are no bound expressions. The constructor maps the views by id, tags the root with this
 * binding and calls invalidateAll, so one pending pass is queued. That pass clears mDirtyFlags and
 * does nothing else.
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

/**
 * Binding for the medal share dialog: the root, the title, the share image and the close icon,
 * found by id. The layout declares no variables.
 */
public class DialogShareMissionGrowthBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView btnClose;
    public final ImageView ivShareImage;
    public final LinearLayout rootLayout;
    public final TextView tvTitle;
    /**
     * Holds -1 until the constructor's invalidateAll runs; it stays non-zero, and
     * hasPendingBindings stays true, until executeBindings runs.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_share_image, 2);
        sViewsWithIds.put(R.id.btn_close, 3);
    }

    public DialogShareMissionGrowthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot numbers come from the static block: tv_title 1, iv_share_image 2 and btn_close 3,
        // with the root at 0, hence 4 in all.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.ivShareImage = (ImageView) bindings[2];
        this.btnClose = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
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
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the super call registered zero observable fields.
        return false;
    }
}
