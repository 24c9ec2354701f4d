/*
 * Binds the help screen, a root layout holding an included title bar above a web view, into
 * fields. The constructor maps the three slots, registers the title bar as a contained binding and
 * calls invalidateAll; later passes only clear the local flag and flush the title bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class HelpWebBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    public final WebView helpWebView;
    private long dirtyFlags = -1L;

    static {
        // Three slots: the root at 0, the title bar binding at 1, and the web view at 2, found by
        // id.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.wv_help, 2);
    }

    public HelpWebBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Done before invalidateAll below, which forwards to titleBar and would fail on a null
        // field.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.helpWebView = (WebView) bindings[2];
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
        // The lock makes reading and zeroing the flags one step relative to invalidateAll.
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
        // The title bar's own pending work also counts for this screen.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                // Replaces the initial all-ones value with 0x1; requestRebind then schedules
                // executeBindings.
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
