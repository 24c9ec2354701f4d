/*
 * Binds a banner layout. The constructor resolves the root RelativeLayout, a ConvenientBanner and
 * an order TextView from the inflated view tree, then marks the binding dirty. A click listener
 * can be stored through setVariable with variable id 9. executeBindings only clears the pending
 * flags, so a rebind updates no view.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.velbelia.readingclub.R;

public class BannerPicBinding extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    /**
     * Maps each layout view id to its slot in the array that mapBindings returns. The constructor
     * reads slot 0 as the root, so the ids here start at 1.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ConvenientBanner banner;
    public final TextView picOrderText;
    private final RelativeLayout rootLayout;
    /**
     * Dirty bits waiting for executeBindings. Starting at -1 sets every bit, so hasPendingBindings
     * reports true until the first pass runs.
     */
    private long pendingFlags = -1;
    private OnClickListener clickListener;

    static {
        viewIdMap.put(R.id.convenientBanner, 1);
        viewIdMap.put(R.id.tv_pic_order, 2);
    }

    public BannerPicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, matching viewIdMap: 0 is the root, 1 the banner and 2 the order text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includeBindings, viewIdMap);
        this.banner = (ConvenientBanner) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the root's view tag once it has been resolved into slot 0.
        this.rootLayout.setTag(null);
        this.picOrderText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 9 is the only id accepted. Any other id returns false, so the caller can
            // tell the value was not applied.
            case 9:
                setClickListener((OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock. A concurrent invalidate is either seen in
        // this pass or leaves its bits for the next one.
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 and drops any earlier bits. Only a non-zero value matters to
            // hasPendingBindings.
            this.pendingFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
