/*
 * Binds a postal address row. It exposes the cover, title, price, postal container, postal text
 * and postal code views, and wires one click listener onto the content layout in slot 1 rather
 * than the root. setClickListener, also reached through setVariable with id 9, stores the
 * listener, raises dirty bit 1, notifies callbacks and requests a rebind. executeBindings reads
 * and zeroes the flags under the lock. If bit 1 or the invalidate bit 2 was set, it sets the
 * listener on that content layout.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class PostalAddressItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids fill slots 2 to 7; slot 1, the content layout, and slot 0, the root, are found by
        // their tags.
        sViewsWithIds.put(R.id.iv_class_cover, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_price, 4);
        sViewsWithIds.put(R.id.rl_postal, 5);
        sViewsWithIds.put(R.id.tv_postal, 6);
        sViewsWithIds.put(R.id.tv_postal_code, 7);
    }

    public final ImageView mIvClassCover;
    public final RelativeLayout mRlContent;
    public final RelativeLayout mRlPostal;
    public final TextView mTvPostal;
    public final TextView mTvPostalCode;
    public final TextView mTvPrice;
    public final TextView mTvTitle;
    private final LinearLayout mRoot;
    private View.OnClickListener mClickListener;
    /**
     * Bit value 1 marks a new listener and bit value 2 an invalidateAll; the constructor replaces
     * the initial all-ones value with 2.
     */
    private long mDirtyFlags = -1L;

    public PostalAddressItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 8 covers indexes 0 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mIvClassCover = (ImageView) bindings[2];
        this.mRoot = (LinearLayout) bindings[0];
        // Both tag-located views, the root here and the content layout below, have their tags
        // cleared after lookup.
        this.mRoot.setTag((Object) null);
        this.mRlContent = (RelativeLayout) bindings[1];
        this.mRlContent.setTag((Object) null);
        this.mRlPostal = (RelativeLayout) bindings[5];
        this.mTvPostal = (TextView) bindings[6];
        this.mTvPostalCode = (TextView) bindings[7];
        this.mTvPrice = (TextView) bindings[4];
        this.mTvTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The field is written before bit 1 is raised, so the resulting rebind reads the new listener.
     */
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property callbacks registered for id 9.
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 9 is accepted; other ids return false with no change.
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
        // Read after the lock is released; null removes any listener set earlier on the content
        // layout.
        View.OnClickListener mClick = this.mClickListener;

        // Flags of 1 after setClickListener or 2 after invalidateAll both pass mask 3; only flags
        // of 0 skip the update.
        if ((dirtyFlags & 3L) != 0L) {

            // Only the content layout receives the listener; the root and the postal container get
            // none from this binding.
            this.mRlContent.setOnClickListener(mClick);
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
            // Sets the invalidate bit and schedules a rebind, so the listener is reapplied to the
            // content layout.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
