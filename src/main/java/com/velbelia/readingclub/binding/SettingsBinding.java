/*
 * Gives typed access to a settings-style layout: several clickable rows, a SwitchButton, two
 * labels and an included title bar. The constructor has mapBindings fill 12 slots and casts each
 * slot into a field. mDirtyFlags, guarded by the object lock, records whether a rebind is due.
 * executeBindings only refreshes the title bar, so row clicks, the switch state and the cache-size
 * text are all handled by the hosting code through the public fields.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;
import com.suke.widget.SwitchButton;

public class SettingsBinding extends ViewDataBinding {

    /**
     * Twelve slots, with the include attached to slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);

    private static final SparseIntArray sViewsWithIds;

    public final LinearLayout llAboutUs;

    public final LinearLayout llAddress;

    public final LinearLayout llChangePassword;

    public final LinearLayout llClearCache;

    public final LinearLayout llFeedback;

    public final LinearLayout llHelp;

    public final LinearLayout llSafeManager;

    /**
     * Held so passes and pending checks cover the title bar.
     */
    private final TitleBarSimpleBinding includedTitleBar;

    private final LinearLayout rootLayout;

    public final SwitchButton switchButton;

    public final TextView tvCacheSize;

    public final TextView tvLogout;

    /**
     * Starts with all bits set; the constructor's invalidateAll leaves it at 1.
     */
    private long mDirtyFlags = -1L;

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // R.id.switch_button is put at 5, so bindings[5] becomes switchButton, and R.id.tv_logout
        // at 11 becomes tvLogout. Slot 0 is the root and slot 1 the title bar.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.llAboutUs = (LinearLayout) bindings[7];
        this.llAddress = (LinearLayout) bindings[2];
        this.llChangePassword = (LinearLayout) bindings[4];
        this.llClearCache = (LinearLayout) bindings[9];
        this.llFeedback = (LinearLayout) bindings[6];
        this.llHelp = (LinearLayout) bindings[8];
        this.llSafeManager = (LinearLayout) bindings[3];
        this.includedTitleBar = (TitleBarSimpleBinding) bindings[1];
        // Makes this binding the container of the title bar, so the title bar's rebinds are routed
        // here.
        setContainedBinding(this.includedTitleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.switchButton = (SwitchButton) bindings[5];
        this.tvCacheSize = (TextView) bindings[10];
        this.tvLogout = (TextView) bindings[11];
        setRootTag(root);
        // Comes after the field assignments, because the scheduled pass reads includedTitleBar.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Read and reset together under the lock, so an invalidation during the pass leads to
            // another pass.
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings now.
        executeBindingsOn(this.includedTitleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding is dirty or the title bar has queued work.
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
     * Sets bit 1, invalidates the title bar, and schedules executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.includedTitleBar.invalidateAll();
        requestRebind();
    }

    static {
        // The include, inflated from baselib_include_title_bar_style1, takes slot 1 inside the
        // root at slot 0.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_address, 2);
        sViewsWithIds.put(R.id.ll_safe_manager, 3);
        sViewsWithIds.put(R.id.ll_change_password, 4);
        sViewsWithIds.put(R.id.switch_button, 5);
        sViewsWithIds.put(R.id.ll_feedback, 6);
        sViewsWithIds.put(R.id.ll_about_us, 7);
        sViewsWithIds.put(R.id.ll_help, 8);
        sViewsWithIds.put(R.id.ll_clear_cache, 9);
        sViewsWithIds.put(R.id.tv_cache_size, 10);
        sViewsWithIds.put(R.id.tv_logout, 11);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this always returns false.
        return false;
    }
}
