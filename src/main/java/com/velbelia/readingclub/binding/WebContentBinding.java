/*
 * Binds a title string to a text view and exposes a WebView, with a shadowed title bar included
 * below. A title from setTitle or setVariable(22) is stored in titleText, sets dirty bit 0x1 and
 * schedules a pass. executeBindings then writes the title to titleView and runs the title bar's
 * pass. invalidateAll sets bit 0x2 instead, which also makes the next pass rewrite the title.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.readingclub.R;

public class WebContentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray viewsById;
    private long dirtyFlags;
    public final WebView webContent;
    /**
     * Holds the last value given to setTitle; it stays null until the first call.
     */
    private String titleText;
    private final LinearLayout root;
    private final TextView titleView;
    private final TitleBarLeftTextBinding titleBar;

    static {
        // The include goes to slot 2 because slot 1 is titleView, which is found by its binding
        // tag rather than through viewsById.
        WebContentBinding.includes.setIncludes(0, new String[]{"baselib_include_title_bar_shadow"}, new int[]{2}, new int[]{R.layout.baselib_include_title_bar_shadow});
        viewsById = new SparseIntArray();
        viewsById.put(R.id.web_content, 3);
    }

    public WebContentBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, WebContentBinding.includes, WebContentBinding.viewsById);
        this.titleBar = (TitleBarLeftTextBinding) mapBindings[2];
        this.setContainedBinding(this.titleBar);
        this.root = (LinearLayout) mapBindings[0];
        (this.root).setTag((Object) null);
        this.titleView = (TextView) mapBindings[1];
        (this.titleView).setTag((Object) null);
        this.webContent = (WebView) mapBindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void setTitle(final String title) {
        this.titleText = title;
        synchronized (this) {
            // Example: setTitle("Help") ORs in 0x1, so the next pass sees 1 & 3 = 1 and sets the
            // text to "Help". A second call before that pass only replaces titleText, and the flag
            // stays 1.
            this.dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 22 changed, the same id setVariable
        // routes to this method.
        this.notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        switch (variableId) {
            case 22: {
                // A value that is not a String makes this cast throw ClassCastException. Ids other
                // than 22 fall through to false.
                this.setTitle((String) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        String titleText = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        titleText = this.titleText;
        // title changed or everything invalidated
        if ((dirtyFlags & 0x3L) != 0x0L) {
            // The mask 0x3 covers the title bit 0x1 and the invalidate bit 0x2. After
            // invalidateAll (flags 2), 2 & 3 = 2, so the title is written even if setTitle
            // was never called, and a null title is passed on as is.
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        this.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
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
            // Assigning 2 drops a pending 0x1 bit. The title is still written, because the 0x3
            // mask in executeBindings accepts either bit.
            this.dirtyFlags = 2L;
        }
        this.titleBar.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
