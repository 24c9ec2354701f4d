/*
 * Binds a points-record entity and a click listener into an item layout. setRecord sets bit 0 and
 * setClickListener sets bit 1, and each asks for a rebind. executeBindings applies the listener to
 * the root and writes the record's creation time, and each step is gated by its own mask. The
 * content and amount views are mapped by id and are not written by this binding. The mDirtyFlags
 * long, guarded by synchronizing on this, ties the setters to that pass.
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

public class PointsRecordItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the content and amount ids to slots 2 and 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView amountText;
    public final TextView contentText;
    public final TextView createTimeText;
    private final RelativeLayout rootLayout;
    private PointsRecordEntity record;
    private OnClickListener clickListener;
    // bit 0: record, bit 1: clickListener, bit 2: invalidateAll
    private long mDirtyFlags;

    public PointsRecordItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // 4 slots: slot 0 is the root, slot 1 is the bound creation-time view, and slots 2 and 3
        // are the id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        // The root and the creation-time view are the only views this binding writes, so only
        // their tags are cleared.
        rootLayout.setTag(null);
        amountText = (TextView) bindings[3];
        contentText = (TextView) bindings[2];
        createTimeText = (TextView) bindings[1];
        createTimeText.setTag(null);
        setRootTag(root);
        // Sets the flags to bit 2, which satisfies both masks 5 and 6, so the first pass sets the
        // listener and the time.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.tv_amount, 3);
    }

    public void setClickListener(OnClickListener clickListener) {
        // Unlike the address variant, storing the listener here also marks bit 1, notifies id 9
        // and requests a rebind.
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setRecord(PointsRecordEntity record) {
        this.record = record;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 15 casts to PointsRecordEntity and id 9 to OnClickListener; any other id returns
        // false with nothing stored.
        if (15 == variableId) {
            setRecord((PointsRecordEntity) variable);
        } else if (9 == variableId) {
            setClickListener((OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps a setter that runs mid-pass for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PointsRecordEntity record = this.record;
        String createTime = null;
        OnClickListener clickListener = this.clickListener;

        // Mask 5 is bit 0 (record) plus bit 2 (invalidateAll), so a listener-only change (flags 2)
        // skips reading the record.
        if ((dirtyFlags & 5) != 0) {
            if (record != null) {
                createTime = record.getCreate_time();
            }
        }

        // Mask 6 is bit 1 (listener) plus bit 2 (invalidateAll). For example, after setRecord
        // alone the flags are 1 and 1 AND 6 is 0, so the listener is left as it was.
        if ((dirtyFlags & 6) != 0) {
            rootLayout.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 5) != 0) {
            // A null record leads here with a null time, which is still written to the view.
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
            // Assigning 4 replaces bits 0 and 1; bit 2 alone passes both masks.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this always returns false.
        return false;
    }
}
