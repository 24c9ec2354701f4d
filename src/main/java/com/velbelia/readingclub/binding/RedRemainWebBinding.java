/*
 * Binds the red-remain web screen: three text views, a frame with a bar, a button, a web view and
 * an included title bar, resolved once into fields. The constructor registers the title bar as a
 * child binding and calls invalidateAll so a first pass is scheduled. executeBindings only clears
 * this binding's flag and flushes the title bar, and hasPendingBindings checks both.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class RedRemainWebBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    public final Button button;
    public final FrameLayout frameLayout;
    public final FrameLayout redRemainBar;
    public final TextView lessText;
    public final TextView nowText;
    public final TextView totalText;
    public final WebView webView;
    private long dirtyFlags = -1L;

    static {
        includes = new IncludedLayouts(9);
        // The root LinearLayout at index 0 holds the title bar include, whose binding is stored at
        // index 1.
        includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        // Views found only by id take indices 2 to 8, in the order they are put here.
        viewIds.put(R.id.tv_total, 2);
        viewIds.put(R.id.tv_now, 3);
        viewIds.put(R.id.tv_less, 4);
        viewIds.put(R.id.fl, 5);
        viewIds.put(R.id.red_remain_bar, 6);
        viewIds.put(R.id.bt, 7);
        viewIds.put(R.id.wv, 8);
    }

    public RedRemainWebBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots in all, matching the include and id maps above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIds);
        this.button = (Button) bindings[7];
        this.frameLayout = (FrameLayout) bindings[5];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Assigned and registered before invalidateAll, which forwards to titleBar.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.redRemainBar = (FrameLayout) bindings[6];
        this.lessText = (TextView) bindings[4];
        this.nowText = (TextView) bindings[3];
        this.totalText = (TextView) bindings[2];
        this.webView = (WebView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        default:
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dataDirtyFlags = 0;
        // Clearing the flags under the lock pairs with invalidateAll's locked write, so an
        // invalidation between passes is not dropped.
        synchronized (this) {
            dataDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the title bar keeps this binding reported as pending.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                // Sets this binding's dirty bit 0x1; the title bar is invalidated separately
                // before the pass is requested.
                dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
