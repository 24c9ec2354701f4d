/*
 * Binds a screen with an included title bar, a web view and a button, all under a root
 * LinearLayout. The constructor resolves four slots, registers the title bar as a child binding
 * and calls invalidateAll to schedule a first pass. Each pass only clears the local dirty flag and
 * flushes pending bindings on the title bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class TitleBarWebButtonBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    public final Button button;
    public final WebView webView;
    /**
     * Starts with all bits set, so the binding reads as pending until its first pass.
     */
    private long dirtyFlags = -1L;

    static {
        // Four slots: the root at 0 with the include stored at 1, then the web view at 2 and the
        // button at 3, found by id.
        includes = new IncludedLayouts(4);
        includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.wv, 2);
        viewIds.put(R.id.bt, 3);
    }

    public TitleBarWebButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.button = (Button) bindings[3];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Set up before invalidateAll, which calls titleBar.invalidateAll.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.webView = (WebView) bindings[2];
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
        // Read and cleared as one step under the lock, so an invalidateAll from another thread
        // lands either before or after the clear.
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
        // Title bar work that is still pending makes this binding report pending too.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                // Sets the dirty bit, invalidates the title bar as well, then asks for a rebind.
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
