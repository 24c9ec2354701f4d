/*
 * Binds a layout made of an included title bar and a WebView. The constructor maps slot 1 to a
 * TitleBarSimpleBinding for the included layout and slot 2 to the web view, then registers the
 * title bar as a contained binding. executeBindings, hasPendingBindings and invalidateAll each
 * forward to that child, so the two rebind together.
 */
package com.velbelia.baselibrary.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.R;

public class WebViewBinding extends ViewDataBinding{

    /**
     * Sized to the three slots. setIncludes below says the root at slot 0 holds the title bar
     * layout at slot 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);

    static {
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
    }

    /**
     * Initialized here, above the second static block, because static initializers run in source
     * order and the put below needs the array to exist.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();


    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    public final TitleBarSimpleBinding includedTitleBar;
    public final WebView webView;

    static {
        sViewsWithIds.put(R.id.wv_web,2);
    }

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings=mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.includedTitleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.includedTitleBar);
        this.rootLayout=(LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.webView=(WebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId,Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags=0;
        synchronized (this) {
            dirtyFlags=mDirtyFlags;
            mDirtyFlags=0;
        }
        // Runs the title bar's pending bindings after this binding's own flags are cleared.
        executeBindingsOn(includedTitleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending when either this binding or the title bar has work.
        return  includedTitleBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags=2;
        }
        includedTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
