/*
 * Maps an inflated layout into six slots: a root LinearLayout, a RelativeLayout, an included title
 * bar, an included layout_download_empty binding, an FRecyclerView and a TextView. It also stores
 * a View.OnClickListener passed directly or through setVariable with id 5. A rebind only clears
 * the dirty flag and runs both included bindings. hasPendingBindings is true if the flag or either
 * include is pending.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class GiftPackageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray viewIds;

    public final FRecyclerView giftRecycler;
    public final DownloadEmptyBinding emptyLayout;
    public final TextView tvAddAddress;
    private final TitleBarSimpleBinding titleBar;

    // views
    private final LinearLayout contentLayout;
    private final RelativeLayout emptyRoot;

    // variables
    private View.OnClickListener clickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 0x4.
     */
    private long dirtyFlags = -1;

    public GiftPackageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root, 1 is the RelativeLayout that holds the empty include, 2 and 3 are
        // the includes, and 4 and 5 are the id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.giftRecycler = (FRecyclerView) bindings[4];
        this.emptyLayout = (DownloadEmptyBinding) bindings[3];
        setContainedBinding(this.emptyLayout);
        this.titleBar = (TitleBarSimpleBinding) bindings[2];
        setContainedBinding(this.titleBar);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.emptyRoot = (RelativeLayout) bindings[1];
        this.emptyRoot.setTag(null);
        this.tvAddAddress = (TextView) bindings[5];
        setRootTag(root);
        // Called after both setContainedBinding calls, because invalidateAll also invalidates
        // titleBar and emptyLayout.
        invalidateAll();
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 5 is accepted and any other id returns false. A value for id 5 that is not a
        // View.OnClickListener throws ClassCastException.
        switch(variableId) {
            case 5 :
                setClickListener((View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Included bindings run inside the parent's pass, so they update in the same frame.
        executeBindingsOn(titleBar);
        executeBindingsOn(emptyLayout);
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
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }
    static {
        // The empty include lives inside slot 1 and fills slot 3, while the title bar include
        // lives inside the root, slot 0, and fills slot 2.
        includes.setIncludes(1, new String[] { "layout_download_empty" }, new int[] { 3 }, new int[] { R.layout.layout_download_empty});
        includes.setIncludes(0, new String[] { "baselib_include_title_bar_style1" }, new int[] { 2 }, new int[] { R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.fr_gift_package, 4);
        viewIds.put(R.id.tv_add_address, 5);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
