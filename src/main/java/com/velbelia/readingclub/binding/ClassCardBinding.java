/*
 * Binds a class card: it exposes the cover image, title and price views and attaches one click
 * listener, the only bound variable, to the card's root. The constructor fills four slots via
 * mapBindings and calls invalidateAll. setClickListener, or setVariable with id 9, stores the
 * listener, raises dirty bit 1 and asks for a rebind. executeBindings then clears the flags and
 * sets the listener on the root whenever bit 1 or the invalidate bit 2 was set.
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

public class ClassCardBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_class_cover, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
    }

    public final ImageView mIvClassCover;
    public final RelativeLayout mRootLayout;
    public final TextView mTvPrice;
    public final TextView mTvTitle;
    private View.OnClickListener mClickListener;
    /**
     * Bit value 1 marks a new listener and bit value 2 an invalidateAll; the constructor replaces
     * the initial all-ones value with 2.
     */
    private long mDirtyFlags = -1L;

    public ClassCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mIvClassCover = (ImageView) bindings[1];
        this.mRootLayout = (RelativeLayout) bindings[0];
        // The root was located by its tag rather than by id, so that tag is cleared here.
        this.mRootLayout.setTag((Object) null);
        this.mTvPrice = (TextView) bindings[3];
        this.mTvTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The field is written before bit 1 is raised, so the rebind that sees the bit also reads the
     * new listener; a later null removes the root's listener.
     */
    public void setClickListener(View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies callbacks registered for property id 9 that the listener changed.
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is handled; any other id returns false and changes nothing.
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
        // Read after the lock is released, so the most recent listener set before this point is
        // applied.
        View.OnClickListener mclick = this.mClickListener;

        // Mask 3 covers both bits. After setClickListener the flags are 1 and 1 & 3 = 1; after
        // invalidateAll they are 2 and 2 & 3 = 2. Either case reaches the setter, while flags of 0
        // skip it.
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
            // Replaces any pending listener bit with the invalidate bit, which executeBindings
            // treats the same way through mask 3.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
