/*
 * Binds a medal cell: it exposes the logo image and medal text and attaches a click listener to
 * the cell's root LinearLayout. setClickListener, also reached through setVariable with id 9,
 * stores the listener, raises dirty bit 1, notifies callbacks and requests a rebind; invalidateAll
 * sets bit 2 instead. executeBindings zeroes the flags under the lock and applies the listener to
 * the root when either bit was set.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class MedalItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only slots 1 and 2 are found by id; the root at slot 0 is found by its tag, giving the
        // count 3 used in the constructor.
        sViewsWithIds.put(R.id.iv_logo, 1);
        sViewsWithIds.put(R.id.tv_medal, 2);
    }

    public final ImageView mIvLogo;
    public final TextView mTvMedal;
    private final LinearLayout mRootLayout;
    private View.OnClickListener mClickListener;
    /**
     * Replaced with 2 by the constructor's invalidateAll before any rebind can run.
     */
    private long mDirtyFlags = -1L;

    public MedalItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mIvLogo = (ImageView) bindings[1];
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root.
        this.mRootLayout.setTag((Object) null);
        this.mTvMedal = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The field is written before bit 1 is raised, so the rebind that sees the bit also reads the
     * listener.
     */
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies callbacks registered for property id 9.
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 9 is accepted; other ids return false.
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
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Captured after the lock is released; a null listener removes any listener previously set
        // on the root.
        View.OnClickListener mclick = this.mClickListener;

        // Mask 3 is non-zero for flags of 1, 2 or 3, so both a new listener and a full
        // invalidation reapply it.
        if ((dirtyFlags & 3L) != 0L) {

            this.mRootLayout.setOnClickListener(mclick);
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
            // Sets the invalidate bit and schedules a rebind, so the current listener is reapplied
            // on the next pass.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
