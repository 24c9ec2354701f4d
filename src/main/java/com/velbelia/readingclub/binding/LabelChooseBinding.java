/*
 * Binds a selectable label row. A click listener is the only variable and is attached to the root
 * layout, while the label text and choice icon are exposed for callers. setClickListener stores
 * the listener, sets bit 0x1, announces the change and schedules a rebind. executeBindings takes
 * and clears the flags, then reattaches the listener when that bit or the reset bit 0x2 is set.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class LabelChooseBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The label and icon have ids only, at slots 1 and 2; the root at 0 is found by its
        // binding tag.
        sViewsWithIds.put(R.id.tv_label, 1);
        sViewsWithIds.put(R.id.iv_choose, 2);
    }

    // views
    public final ImageView chooseIcon;
    public final RelativeLayout rootLayout;
    public final TextView tvSpec;
    // variables
    private View.OnClickListener clickListener;

    /**
     * Bit 0x1 marks a listener change and 0x2 a full reset. All bits start set until the
     * constructor's invalidateAll leaves 0x2.
     */
    private long mDirtyFlags = -1L;


    public LabelChooseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.chooseIcon = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSpec = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 9 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9 : {
                setClickListener((View.OnClickListener) variable);
                return true;
            }
            default:
                // Any id other than 9 returns false.
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the flags under the lock, so a listener set during the pass marks a fresh
        // bit.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        if ((dirtyFlags & (0x1L | 0x2L)) != 0) {
            // A null listener clears any earlier handler on the root.
            this.rootLayout.setOnClickListener(clickListener);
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
            // 0x2 alone makes the listener block run on the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
