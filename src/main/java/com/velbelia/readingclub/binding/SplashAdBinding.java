/*
 * Maps an inflated layout with no includes into three slots, a RelativeLayout root, an ImageView
 * and a TextView, and binds no data. invalidateAll sets a one-bit dirty flag and requests a
 * rebind, executeBindings only clears that flag, and hasPendingBindings reports whether it is set.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class SplashAdBinding extends ViewDataBinding {
    /**
     * Null because this layout registers no included layouts; mapBindings receives it as is.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Created here rather than in the static block, which then fills it with two ids.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    public final ImageView ivAd;
    public final TextView tvAdTime;

    // views
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1;

    public SplashAdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, iv_ad at 1 and tv_ad_time at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.ivAd = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAdTime = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    static {
        viewIds.put(R.id.iv_ad, 1);
        viewIds.put(R.id.tv_ad_time, 2);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
