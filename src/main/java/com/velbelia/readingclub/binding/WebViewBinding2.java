/*
 * Gives typed access to a layout that holds a title bar include and a WebView under a root
 * container. Unlike the other bindings here, the include is a TitleBarBinding inflated from
 * baselib_include_title_bar. mapBindings fills three slots: the root, the title bar binding and
 * webContent from R.id.web_content. Dirty state in mDirtyFlags, guarded by the object lock, drives
 * executeBindings, which only refreshes the title bar. Page loading happens on webContent in the
 * hosting code.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.databinding.TitleBarBinding;
import com.velbelia.readingclub.R;

public class WebViewBinding2 extends ViewDataBinding {

    /**
     * Three slots; the static block gives slot 0 its include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    
    private static final SparseIntArray sViewsWithIds;
    /**
     * Typed as TitleBarBinding to match the layout it is inflated from.
     */
    private final TitleBarBinding includedTitleBar;
    private final LinearLayout rootLayout;
    public final WebView webContent;
    /**
     * Starts as -1 and becomes 1 through the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public WebViewBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includedTitleBar = (TitleBarBinding) bindings[1];
        // Routes the title bar's rebind requests through this binding.
        setContainedBinding(this.includedTitleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.webContent = (WebView) bindings[2];
        setRootTag(root);
        // Queues the first pass after every field is set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id; nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the lock so that a concurrent invalidation is not dropped.
            mDirtyFlags = 0;
        }
        // Refreshes the title bar within this pass.
        executeBindingsOn(this.includedTitleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags, then the title bar's pending work.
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
     * Invalidates this binding and the title bar, then requests a pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.includedTitleBar.invalidateAll();
        requestRebind();
    }

    static {
        // The title bar from baselib_include_title_bar goes in slot 1 under the root.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_content, 2);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
