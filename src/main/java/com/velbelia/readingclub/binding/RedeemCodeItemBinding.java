/*
 * Holds one redeem code row whose code text, number text and gift icon are found by id and left
 * for callers to fill. The only variable is a click listener: setClickListener marks bit 1 and
 * invalidateAll marks bit 2. executeBindings attaches the listener to the root layout when either
 * bit is set, so the whole row is the click target.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class RedeemCodeItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the three child views, which have no bound expression, to slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView giftIcon;
    public final RelativeLayout rootLayout;
    public final TextView code;
    public final TextView number;
    private long dirtyFlags;
    private View.OnClickListener clickListener;

    static {
        sViewsWithIds.put(R.id.tv_code, 1);
        sViewsWithIds.put(R.id.tv_no, 2);
        sViewsWithIds.put(R.id.iv_is_given, 3);
    }

    public RedeemCodeItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // Four slots: root 0 plus the three id-mapped children.
        Object[] bindings = mapBindings(component, view, 4, sIncludes, sViewsWithIds);
        this.giftIcon = (ImageView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.code = (TextView) bindings[1];
        this.number = (TextView) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers hear variable id 9, the id that setVariable routes here.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only variable id 9 is accepted; any other id returns false.
        if (9 != i) {
            return false;
        }
        setClickListener((View.OnClickListener) obj);
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener onClickListener = this.clickListener;
        // Mask 3 is bit 1 (listener changed) plus bit 2 (full refresh); either one reattaches the
        // current listener to the root.
        if ((j & 3) != 0) {
            this.rootLayout.setOnClickListener(onClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the constructor's -1 with bit 2, so the first pass attaches the listener.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
