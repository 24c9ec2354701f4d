/*
 * Binds the gallery detail screen: a rule text, a content area with a detail image, a gallery
 * recycler and an included title bar, resolved once into fields. invalidateAll in the constructor
 * schedules the first pass, and each executeBindings call only clears the dirty flag and flushes
 * the title bar. hasPendingBindings reports work while either this flag or the title bar is dirty.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.utils.galleryUtils.SpeedRecyclerView;

public class GalleryDetailBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final RelativeLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    public final RelativeLayout contentLayout;
    public final SpeedRecyclerView recyclerView;
    public final ImageView detailImage;
    /**
     * Resolved from the view with id tv_long_click.
     */
    public final TextView tvRule;
    private long dirtyFlags = -1L;

    static {
        includes = new IncludedLayouts(6);
        includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        // Indices 2 to 5 go to the views found by id; index 0 is the root RelativeLayout, which
        // holds the include stored at index 1.
        viewIds.put(R.id.tv_long_click, 2);
        viewIds.put(R.id.rl, 3);
        viewIds.put(R.id.iv_detail, 4);
        viewIds.put(R.id.gallery_rv, 5);
    }

    public GalleryDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIds);
        this.recyclerView = (SpeedRecyclerView) bindings[5];
        this.detailImage = (ImageView) bindings[4];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Ties the title bar's pending state and rebinding to this binding; done before
        // invalidateAll, which calls titleBar.invalidateAll.
        setContainedBinding(this.titleBar);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[3];
        this.tvRule = (TextView) bindings[2];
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
        // Taking and resetting the flags under the object lock keeps them consistent with
        // invalidateAll running on another thread.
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
        // Even with no flags of its own set, this binding reports work pending while the title bar
        // has any.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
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
