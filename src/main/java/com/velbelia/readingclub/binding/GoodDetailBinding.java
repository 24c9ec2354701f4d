/*
 * Binds the goods detail screen: a detail recycler, a bottom bar with cart and buy labels, and a
 * title bar included inside the container layout. The constructor resolves all eight slots,
 * registers the title bar as a child binding and schedules a first pass with invalidateAll. Passes
 * clear the local flag and flush the title bar; no variable or observable data is bound.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class GoodDetailBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final LinearLayout containerLayout;
    private final TitleBarSimpleBinding titleBar;
    public final TextView cartIcon;
    public final LinearLayout bottomLayout;
    public final RelativeLayout rlContent;
    public final XRecyclerView rvGoodDetail;
    public final TextView tvBuy;
    public final TextView tvCart;
    private long dirtyFlags = -1L;

    static {
        // The view at index 1, not the root, hosts the title bar include, so the title bar binding
        // lands at index 2.
        includes = new IncludedLayouts(8);
        includes.setIncludes(1, new String[] {"baselib_include_title_bar_style1"}, new int[] {2}, new int[] {R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        // Views found only by id fill indices 3 to 7.
        viewIds.put(R.id.ll_bottom, 3);
        viewIds.put(R.id.cart, 4);
        viewIds.put(R.id.tv_cart, 5);
        viewIds.put(R.id.tv_buy, 6);
        viewIds.put(R.id.rv_good_detail, 7);
    }

    public GoodDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewIds);
        // The view with id cart, cast as a TextView.
        this.cartIcon = (TextView) bindings[4];
        this.bottomLayout = (LinearLayout) bindings[3];
        this.containerLayout = (LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[2];
        setContainedBinding(this.titleBar);
        // The root RelativeLayout sits at index 0 and is exposed as rlContent.
        this.rlContent = (RelativeLayout) bindings[0];
        this.rlContent.setTag(null);
        this.rvGoodDetail = (XRecyclerView) bindings[7];
        this.tvBuy = (TextView) bindings[6];
        this.tvCart = (TextView) bindings[5];
        setRootTag(root);
        // Runs last, so every field, including titleBar, is set when invalidateAll touches it.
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
        // Read and cleared inside the lock, so a concurrent invalidateAll is not overwritten.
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
                // Bit 0x1 marks this binding dirty; the title bar gets its own invalidation, then
                // requestRebind schedules one pass for both.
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
