/*
 * Holds the views of a layout with a banner and an order text: a root relative layout, a carousel
 * at slot 1 and a text view at slot 2, with no variables to bind. The constructor maps three
 * slots, clears the root's tag and calls invalidateAll. That leaves one pending rebind until the
 * first executeBindings zeroes the flag, after which hasPendingBindings reports false.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velbelia.readingclub.R;

public class BannerOrderBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cb_good, 1);
        sViewsWithIds.put(R.id.tv_order, 2);
    }

    // views
    public final ConvenientBanner banner;
    public final RelativeLayout rootLayout;
    public final TextView orderText;

    /**
     * Starts with all bits set; any nonzero value counts as pending until executeBindings clears
     * it.
     */
    private long mDirtyFlags = -1L;


    public BannerOrderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.banner = (ConvenientBanner) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as handled, though nothing is stored.
        return true;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
