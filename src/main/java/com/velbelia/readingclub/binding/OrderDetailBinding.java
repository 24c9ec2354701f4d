/*
 * Gives typed access to the views of an order detail screen: a simple title bar include, a frame
 * with a progress bar, a content block of text views for time, name and phone, address, express,
 * status and tip, a web view, and a member-charge row. Construction maps all fourteen slots once,
 * registers the title bar as a child and invalidates all. There are no variables, so each pass
 * only clears the mask and forwards to the title bar; filling the text views is up to whoever
 * holds the fields.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class OrderDetailBinding extends ViewDataBinding {

    /**
     * 14 slots: 0 root, 1 title bar include, 2 to 13 views found by id; it must match the count
     * passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(14);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The title bar is included in the root at slot 0 with its binding in slot 1.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1},
                new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl, 2);
        sViewsWithIds.put(R.id.red_remain_bar, 3);
        // The view with id tv is exposed as tvContent, and the one with id rl below as
        // contentLayout.
        sViewsWithIds.put(R.id.tv, 4);
        sViewsWithIds.put(R.id.rl, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.tv_name_phone, 7);
        sViewsWithIds.put(R.id.tv_address, 8);
        sViewsWithIds.put(R.id.tv_express, 9);
        sViewsWithIds.put(R.id.tv_status, 10);
        sViewsWithIds.put(R.id.tv_tip, 11);
        sViewsWithIds.put(R.id.wv, 12);
        // The last id-mapped view fills slot 13, the highest index of the 14.
        sViewsWithIds.put(R.id.ll_charge_member, 13);
    }

    public final FrameLayout frameLayout;
    public final LinearLayout llChargeMember;
    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to 0x2.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    public final ProgressBar redRemainBar;
    public final TitleBarSimpleBinding titleBar;
    public final RelativeLayout contentLayout;
    public final TextView tvContent;
    public final TextView tvAddress;
    public final TextView tvExpress;
    public final TextView tvNamePhone;
    public final TextView tvStatus;
    public final TextView tvTime;
    public final TextView tvTip;
    public final WebView webView;

    public OrderDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Declares 1 observable local field, though onFieldChange handles none.
        super(bindingComponent, root, 1);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 14, sIncludes, OrderDetailBinding.sViewsWithIds);
        frameLayout = (FrameLayout) bindings[2];
        titleBar = (TitleBarSimpleBinding) bindings[1];
        // Registers the title bar so its own rebind requests reach this binding.
        setContainedBinding(titleBar);
        llChargeMember = (LinearLayout) bindings[13];
        rootLayout = (RelativeLayout) bindings[0];
        // Only the root carried a binding tag; the id-mapped views need no clearing.
        rootLayout.setTag(null);
        redRemainBar = (ProgressBar) bindings[3];
        // Slot 5 is the rl container, slot 4 the tv text view; the fields swap the order of their
        // ids.
        contentLayout = (RelativeLayout) bindings[5];
        tvContent = (TextView) bindings[4];
        tvAddress = (TextView) bindings[8];
        tvExpress = (TextView) bindings[9];
        tvNamePhone = (TextView) bindings[7];
        tvStatus = (TextView) bindings[10];
        tvTime = (TextView) bindings[6];
        tvTip = (TextView) bindings[11];
        webView = (WebView) bindings[12];
        setRootTag(root);
        // Guarantees one pass that refreshes the title bar.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Read and clear under the lock so an invalidation arriving mid-pass triggers another
            // pass.
            this.dirtyFlags = 0;
        }

    	// Batch Binding Executes
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar also counts as pending here.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit this class uses.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        // Schedules executeBindings for later.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
