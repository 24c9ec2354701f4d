/*
 * Binds the growth share dialog by mapping its root and six id-tagged views into fixed slots once,
 * in the constructor. With no variables, the dirty flag only records whether a rebind is still
 * pending, and executeBindings writes nothing to the views.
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
 * Binding for the growth share dialog: the root, the share image, the close icon and the four share
 * targets, found by id. The layout declares no variables.
 */
public class DialogShareGrowthBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings builds no nested bindings.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView btnClose;
    public final TextView btnQq;
    public final TextView btnWechat;
    public final TextView btnWechatMoments;
    public final TextView btnWeibo;
    public final ImageView ivShareImage;
    public final LinearLayout rootLayout;
    /**
     * Starting at -1 leaves every bit set, so a new binding counts as pending.
     */
    private long mDirtyFlags = -1;

    static {
        // These slot numbers must match the indexes the constructor casts, so a changed view type
        // or slot must be updated in both places.
        sViewsWithIds.put(R.id.iv_share_image, 1);
        sViewsWithIds.put(R.id.btn_wechat, 2);
        sViewsWithIds.put(R.id.btn_wechat_moments, 3);
        sViewsWithIds.put(R.id.btn_qq, 4);
        sViewsWithIds.put(R.id.btn_weibo, 5);
        sViewsWithIds.put(R.id.btn_close, 6);
    }

    public DialogShareGrowthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the ids from sViewsWithIds at 1 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivShareImage = (ImageView) bindings[1];
        this.btnWechat = (TextView) bindings[2];
        this.btnWechatMoments = (TextView) bindings[3];
        this.btnQq = (TextView) bindings[4];
        this.btnWeibo = (TextView) bindings[5];
        this.btnClose = (ImageView) bindings[6];
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so the first executeBindings only clears it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and ignored, and true is returned even though nothing is
        // stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, because there are no variable-driven values to apply.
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

    /**
     * Any nonzero value keeps hasPendingBindings true until executeBindings runs.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change is ever reported.
        return false;
    }
}
