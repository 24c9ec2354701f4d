/*
 * Maps an inflated layout into ten typed view references. The constructor fills the slots from the
 * static include and id tables and keeps a ConvenientBanner, a RelativeLayout, five TextViews, a
 * WebView and an included title bar binding. No variables are bound, so the only work in each
 * rebind is running the title bar's pending bindings. The lifecycle methods keep a one-bit dirty
 * flag to track that.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class ArticleDetailBinding extends ViewDataBinding {
    /**
     * Sized to the ten slots passed to mapBindings, so both numbers must change together if the
     * layout gains a mapped view.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray viewIds;

    public final ConvenientBanner banner;
    public final TextView labelHost;
    private final TitleBarSimpleBinding titleBar;
    public final RelativeLayout rlDetail;
    public final TextView tvAddress;
    public final TextView tvStatus;
    public final TextView tvTime;
    public final TextView tvTitle;
    public final WebView wvDetail;

    // views
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ArticleDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, 1 is the title bar include, and 2 to 9 are the views listed in
        // viewIds; for example, R.id.cb in slot 2 becomes banner.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewIds);
        this.banner = (ConvenientBanner) bindings[2];
        this.labelHost = (TextView) bindings[6];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tag that let mapBindings find the root view.
        this.rootLayout.setTag(null);
        this.rlDetail = (RelativeLayout) bindings[3];
        this.tvAddress = (TextView) bindings[7];
        this.tvStatus = (TextView) bindings[5];
        this.tvTime = (TextView) bindings[8];
        this.tvTitle = (TextView) bindings[4];
        this.wvDetail = (WebView) bindings[9];
        // Ties this binding to the root view, so the runtime can return it for that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, and no variable is kept.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The title bar is the only included binding, so it is the only one executed here.
        executeBindingsOn(titleBar);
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
            // A nonzero value keeps hasPendingBindings true until executeBindings resets it.
            dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }
    static {
        includes.setIncludes(0, new String[] { "baselib_include_title_bar_style1" }, new int[] { 1 }, new int[] { R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.cb, 2);
        viewIds.put(R.id.rl_detail, 3);
        viewIds.put(R.id.tv_title, 4);
        viewIds.put(R.id.tv_status, 5);
        viewIds.put(R.id.label_host, 6);
        viewIds.put(R.id.tv_address, 7);
        viewIds.put(R.id.tv_time, 8);
        viewIds.put(R.id.wv_detail, 9);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
