/*
 * Gives a coupon row typed handles to its amount, title, description and date texts, its use
 * button and its selection image. All are cast once in the constructor from a seven-slot
 * mapBindings array. setVariable routes variable id 9 to setClickListener, which stores the
 * listener in a field. The dirty-flag long is set to 2 by invalidateAll and zeroed by
 * executeBindings under the object's lock. hasPendingBindings reports whether it is non-zero.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class CouponItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers must match the constructor's casts. For example, tv_coupon_price feeds
        // tvAmount at slot 1, tv_coupon_description feeds tvSubtitle at slot 3, and iv_select
        // feeds ivCheck at slot 6.
        sViewsWithIds.put(R.id.tv_coupon_price, 1);
        sViewsWithIds.put(R.id.tv_coupon_title, 2);
        sViewsWithIds.put(R.id.tv_coupon_description, 3);
        sViewsWithIds.put(R.id.tv_coupon_date, 4);
        sViewsWithIds.put(R.id.btn_used, 5);
        sViewsWithIds.put(R.id.iv_select, 6);
    }

    public final Button btnUse;
    public final ImageView ivCheck;
    public final TextView tvDate;
    public final TextView tvSubtitle;
    public final TextView tvAmount;
    public final TextView tvTitle;
    private final LinearLayout mRootLayout;
    private View.OnClickListener mClickListener;
    /**
     * Starts with all bits set and is replaced with 2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CouponItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 7 covers index 0 for the root plus indexes 1 to 6 from the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnUse = (Button) bindings[5];
        this.ivCheck = (ImageView) bindings[6];
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has located it through that tag.
        this.mRootLayout.setTag((Object) null);
        this.tvDate = (TextView) bindings[4];
        this.tvSubtitle = (TextView) bindings[3];
        this.tvAmount = (TextView) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the listener only; it sets no dirty bit and requests no rebind.
     */
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 9 is accepted; any other id returns false without side effects.
        if (9 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and zeroes the flags atomically under the lock that invalidateAll also uses.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to 2 and schedules a rebind, so hasPendingBindings reports true until
            // executeBindings runs.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
