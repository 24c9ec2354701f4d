/*
 * Gives typed access to the views of one inflated layout: three rows, each made of a container, an
 * icon and a label, plus a change-password row and an included left-text title bar. mapBindings
 * fills 12 slots, and the constructor casts each slot into a field. mDirtyFlags, guarded by the
 * object lock, records whether a rebind is due. executeBindings does nothing beyond running the
 * title bar's bindings, so the labels and icons are set directly by the hosting code.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.readingclub.R;

public class BindStatusBinding extends ViewDataBinding {

    /**
     * One entry per binding slot; only slot 0 hosts an include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);

    private static final SparseIntArray sViewsWithIds;

    public final ImageView ivQqBindStatus;

    public final ImageView ivSinaBindStatus;

    public final ImageView ivWechatBindStatus;

    public final LinearLayout llQqBindStatus;

    public final LinearLayout llSinaBindStatus;

    public final LinearLayout llWechatBindStatus;

    /**
     * Typed as TitleBarLeftTextBinding because the include is inflated from
     * baselib_include_title_bar_shadow.
     */
    private final TitleBarLeftTextBinding includedTitleBar;

    private final LinearLayout rootLayout;

    public final RelativeLayout rlChangePassword;

    public final TextView tvQqBindStatus;

    public final TextView tvSinaBindStatus;

    public final TextView tvWechatBindStatus;

    /**
     * Starts as -1 and becomes 1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public BindStatusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots come from the static table: R.id.iv_qq_bind_status is put at 7, so bindings[7]
        // becomes ivQqBindStatus. Slot 0 is the root and slot 1 the title bar.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivQqBindStatus = (ImageView) bindings[7];
        this.ivSinaBindStatus = (ImageView) bindings[10];
        this.ivWechatBindStatus = (ImageView) bindings[4];
        this.llQqBindStatus = (LinearLayout) bindings[6];
        this.llSinaBindStatus = (LinearLayout) bindings[9];
        this.llWechatBindStatus = (LinearLayout) bindings[3];
        this.includedTitleBar = (TitleBarLeftTextBinding) bindings[1];
        // Links the title bar to this binding, so the title bar's rebind requests go through this
        // one.
        setContainedBinding(this.includedTitleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlChangePassword = (RelativeLayout) bindings[2];
        this.tvQqBindStatus = (TextView) bindings[8];
        this.tvSinaBindStatus = (TextView) bindings[11];
        this.tvWechatBindStatus = (TextView) bindings[5];
        setRootTag(root);
        // Schedules the first pass; it needs includedTitleBar, which is assigned above.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and keeps nothing, because no view here is driven by a variable.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock means that an invalidation during the pass triggers
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings immediately, as part of this pass.
        executeBindingsOn(this.includedTitleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags first, then asks the title bar.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets bit 1, invalidates the title bar too, and schedules executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.includedTitleBar.invalidateAll();
        requestRebind();
    }

    static {
        // Puts the title bar include at slot 1 under the root in slot 0.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_shadow"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_shadow});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_change_password, 2);
        sViewsWithIds.put(R.id.ll_wechat_bind_status, 3);
        sViewsWithIds.put(R.id.iv_wechat_bind_status, 4);
        sViewsWithIds.put(R.id.tv_wechat_bind_status, 5);
        sViewsWithIds.put(R.id.ll_qq_bind_status, 6);
        sViewsWithIds.put(R.id.iv_qq_bind_status, 7);
        sViewsWithIds.put(R.id.tv_qq_bind_status, 8);
        sViewsWithIds.put(R.id.ll_sina_bind_status, 9);
        sViewsWithIds.put(R.id.iv_sina_bind_status, 10);
        sViewsWithIds.put(R.id.tv_sina_bind_status, 11);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: nothing observable is tracked.
        return false;
    }
}
