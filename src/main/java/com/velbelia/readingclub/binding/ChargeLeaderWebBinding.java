/*
 * Binds the charge-leader web screen: resolves its frame, bar, text, web view and included title
 * bar into fields once, and drives the title bar's rebinding from this binding's own flag.
 * Construction maps the views, registers the title bar as a contained binding and calls
 * invalidateAll; each later executeBindings pass only clears the flag and flushes the title bar.
 * hasPendingBindings reports true while either this flag or the title bar has work.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class ChargeLeaderWebBinding extends android.databinding.ViewDataBinding {

    /**
     * The root LinearLayout at index 0 hosts the title bar include, whose binding is stored at
     * index 1.
     */
    private static final IncludedLayouts includes;
    /**
     * Views found only by id take indices 2 to 6.
     */
    private static final SparseIntArray viewIds;
    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    public final FrameLayout frameLayout;
    public final LinearLayout chargeLeaderLayout;
    public final FrameLayout redRemainBar;
    public final TextView textView;
    public final WebView webView;
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x1.
     */
    private long dirtyFlags = -1L;

    static {
        includes = new IncludedLayouts(7);
        includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.fl, 2);
        viewIds.put(R.id.red_remain_bar, 3);
        viewIds.put(R.id.tv, 4);
        viewIds.put(R.id.wv, 5);
        viewIds.put(R.id.ll_charge_leader, 6);
    }

    public ChargeLeaderWebBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root, the title bar binding, then the five id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIds);
        this.frameLayout = (FrameLayout) bindings[2];
        this.chargeLeaderLayout = (LinearLayout) bindings[6];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Must come after the titleBar assignment and before invalidateAll, which calls into
        // titleBar.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.redRemainBar = (FrameLayout) bindings[3];
        this.textView = (TextView) bindings[4];
        this.webView = (WebView) bindings[5];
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
        // The read-and-clear is atomic with respect to invalidateAll, which writes the same field
        // under the same lock.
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
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                // Any nonzero value is enough for hasPendingBindings; the title bar is invalidated
                // as well, and requestRebind schedules the pass.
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
