/*
 * Binds an expandable row: it exposes the title bar, status image, title, content, divider, expand
 * label and time views, and wires one click listener onto the row's root RelativeLayout.
 * setExpandClickListener, also reached through setVariable with id 9, stores the listener, raises
 * dirty bit 1, notifies callbacks and requests a rebind. executeBindings reads and zeroes the
 * flags under the lock. If bit 1 or the invalidate bit 2 was set, it attaches the current listener
 * to the root.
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

public class ExpandableItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Seven ids fill slots 1 to 7; the plain view with id view lands in slot 5 and becomes
        // mDivider.
        sViewsWithIds.put(R.id.ll_title, 1);
        sViewsWithIds.put(R.id.iv_dot, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.tv_expand, 6);
        sViewsWithIds.put(R.id.tv_time, 7);
    }

    public final View mDivider;
    public final ImageView ivStatus;
    public final LinearLayout mLlTitle;
    public final RelativeLayout mRootLayout;
    public final TextView tvContent;
    public final TextView mTvExpand;
    public final TextView tvTime;
    public final TextView tvTitle;
    private View.OnClickListener mClickListener;
    /**
     * Bit value 1 marks a new listener and bit value 2 an invalidateAll; the constructor
     * overwrites the initial all-ones value with 2.
     */
    private long mDirtyFlags = -1L;

    public ExpandableItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 8 covers index 0 for the root plus the seven slots from the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivStatus = (ImageView) bindings[2];
        this.mLlTitle = (LinearLayout) bindings[1];
        this.mRootLayout = (RelativeLayout) bindings[0];
        // Removes the tag that let mapBindings find the root in slot 0.
        this.mRootLayout.setTag((Object) null);
        this.tvContent = (TextView) bindings[4];
        this.mTvExpand = (TextView) bindings[6];
        this.tvTime = (TextView) bindings[7];
        this.tvTitle = (TextView) bindings[3];
        this.mDivider = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The field is written before bit 1 is raised, so a rebind that picks up the bit also sees the
     * new listener.
     */
    public void setExpandClickListener(View.OnClickListener expandClickListener) {
        this.mClickListener = expandClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells registered property callbacks that variable id 9 changed.
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 9 is handled; other ids return false and leave the binding untouched.
        if (9 == variableId) {
            setExpandClickListener((View.OnClickListener) variable);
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
        // Whatever listener is current is applied, including null, which removes a previously set
        // listener.
        View.OnClickListener mclick = this.mClickListener;
        // Flags of 1 after setExpandClickListener, 2 after invalidateAll, or 3 after both all give
        // a non-zero result with mask 3. Only flags of 0 skip setting the listener.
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
            // Overwrites the flags with 2, dropping any pending bit 1, which executeBindings
            // treats the same through mask 3.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
