/*
 * Wires a click listener onto an icon image and exposes score and sign texts and a line view as
 * public fields. setClickListener, reached through variable id 9, stores the listener, sets bit
 * 0x1, notifies property 9 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings attaches the stored listener to iconView whenever the snapshot meets mask 0x3,
 * so a null listener set this way removes the icon's click handler.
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

public class SignScoreBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1, the icon, has no id entry because it carries a binding and is found by its
        // marker tag.
        sViewsWithIds.put(R.id.tv_score, 2);
        sViewsWithIds.put(R.id.v_line, 3);
        sViewsWithIds.put(R.id.tv_sign, 4);
    }

    public final ImageView iconView;
    public final TextView scoreText;
    public final TextView signText;
    public final View lineView;
    private final RelativeLayout rootLayout;
    private View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public SignScoreBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots: the root, the bound icon and three id-mapped views.
        Object[] onensure = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.iconView = (ImageView) onensure[1];
        // Clears that marker tag once the icon has been captured.
        this.iconView.setTag(null);
        this.rootLayout = (RelativeLayout) onensure[0];
        this.rootLayout.setTag(null);
        this.scoreText = (TextView) onensure[2];
        this.signText = (TextView) onensure[4];
        this.lineView = (View) onensure[3];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 9 is the only id accepted, and any other returns false.
            case 9: {
                setClickListener((View.OnClickListener) variable);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 0x1 marks a new listener. OR-ing keeps a pending 0x2, which gives 0x3.
            mDirtyFlags |= 0x1;
        }
        // Notifies observers of property 9 before the rebind is queued.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the listener attached is the one present when the pass began.
        View.OnClickListener clickListener1 = clickListener;

        // Example: the constructor leaves 0x2, and 0x2 & 0x3 = 0x2, so the first pass attaches
        // whatever listener is held, even null.
        if ((dirtyFlags & 0x3) != 0) {
            this.iconView.setOnClickListener(clickListener1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 outright, replacing any pending bits. It still falls inside mask 0x3.
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
