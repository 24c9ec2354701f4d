/*
 * Binds a points-record entity into an item layout that also shows an address. Only the creation
 * time is written from the record: setRecord sets bit 0 and requests a rebind, and executeBindings
 * copies the time into one view. The content, address and amount views are mapped by id and never
 * written here. The click-listener setter only stores the listener and does not mark the binding
 * dirty.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.PointsRecordEntity;

public class PointsRecordAddressBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the content, address and amount views to slots 2, 3 and 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView addressText;
    public final TextView amountText;
    public final TextView contentText;
    public final TextView createTimeText;
    private final RelativeLayout rootLayout;
    private PointsRecordEntity record;
    private OnClickListener clickListener;
    // bit 0: record, bit 2: invalidateAll
    private long mDirtyFlags;

    public PointsRecordAddressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // 5 slots: slot 0 is the root, slot 1 is the bound creation-time view, and slots 2 to 4
        // are the id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        addressText = (TextView) bindings[3];
        amountText = (TextView) bindings[4];
        contentText = (TextView) bindings[2];
        createTimeText = (TextView) bindings[1];
        // Only the creation-time view is cleared of its tag, since it is the only view written by
        // this binding.
        createTimeText.setTag(null);
        setRootTag(root);
        // Replaces the -1 with bit 2, which passes mask 5, so the first pass writes the creation
        // time.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.tv_address, 3);
        sViewsWithIds.put(R.id.tv_amount, 4);
    }

    // Only stored; this layout binds no click listener.
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRecord(PointsRecordEntity record) {
        // The record is stored before bit 0 is set under the lock, so the next pass reads this
        // record.
        this.record = record;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 15 takes a PointsRecordEntity and id 9 a listener; both return true. Any other id
        // returns false.
        if (15 == variableId) {
            setRecord((PointsRecordEntity) variable);
        } else if (9 == variableId) {
            // Id 9 is accepted here but neither sets a dirty bit nor requests a rebind.
            setClickListener((OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PointsRecordEntity record = this.record;
        String createTime = null;

        // Mask 5 covers bit 0 (record) and bit 2 (invalidateAll). For example, setRecord gives 1
        // and 1 AND 5 is nonzero; bit 1 is never set in this class.
        if ((dirtyFlags & 5) != 0) {
            // With a null record the time stays null and is still written below.
            if (record != null) {
                createTime = record.getCreate_time();
            }
        }

        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(createTimeText, createTime);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with bit 2, replacing any pending record bit, since bit 2 alone
            // rebinds the time.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this callback never requests a rebind.
        return false;
    }
}
