/*
 * Maps a web page screen into fields: a simple title bar include, an amount text view and a web
 * view. Construction finds the views once, registers the title bar as a child and invalidates all.
 * There are no variables, so each pass only clears the mask and runs the title bar's bindings;
 * loading the page and setting the amount are up to the holder of the fields.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class WebViewBinding extends ViewDataBinding {

    /**
     * Four slots: root, title bar include, amount text, web view.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The title bar is included in the root at slot 0 and bound in slot 1.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"},
                new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // The amount text and web view are found by id into slots 2 and 3.
        sViewsWithIds.put(R.id.tv_money, 2);
        sViewsWithIds.put(R.id.wv, 3);
    }

    private final TitleBarSimpleBinding titleBar;
    /**
     * Starts with all bits set; invalidateAll in the constructor replaces it with 0x1.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TextView tvMoney;

    public final WebView webView;

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        // No observable local fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 4, sIncludes, WebViewBinding.sViewsWithIds);
        titleBar = (TitleBarSimpleBinding) bindings[1];
        // Registers the title bar so its rebind requests reach this binding.
        setContainedBinding(titleBar);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        tvMoney = (TextView) bindings[2];
        webView = (WebView) bindings[3];
        setRootTag(root);
        // Forces one pass so the title bar is refreshed.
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
            // Read and reset under the lock so a concurrent invalidation is not lost.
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
        // The title bar's pending state also makes this binding pending.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit used; any non-zero value marks the binding dirty.
            dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        // Schedules the pass for later.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
