/*
 * Binds one record entity to a row that shows the record's reason and creation time, and exposes
 * the amount view for callers to fill. setRecord, also reached through setVariable with id 15,
 * stores the entity, raises dirty bit 1, notifies callbacks and schedules a rebind.
 * executeBindings then reads and zeroes the flags, takes the reason and create time from the
 * entity, and writes them to two text views. If no entity is set, it passes null for both.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.MaterialRecordEntity;

public class MaterialRecordItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the amount view is found by id; the reason view at slot 1 and the time view at slot
        // 2 are found by the tags the constructor later clears.
        sViewsWithIds.put(R.id.tv_amount, 3);
    }

    public final TextView mTvAmount;
    public final TextView mTvReason;
    private MaterialRecordEntity mRecord;
    private final RelativeLayout mRootLayout;
    private final TextView mTvTime;
    /**
     * Bit value 1 marks a new record and bit value 2 an invalidateAll; the constructor replaces
     * the initial all-ones value with 2.
     */
    private long mDirtyFlags = -1L;

    public MaterialRecordItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 covers the root at 0, the reason at 1, the time at 2 and the amount at 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag((Object) null);
        this.mTvTime = (TextView) bindings[2];
        // The time and reason views, like the root, were located by tag, so their tags are cleared
        // after lookup.
        this.mTvTime.setTag((Object) null);
        this.mTvAmount = (TextView) bindings[3];
        this.mTvReason = (TextView) bindings[1];
        this.mTvReason.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The field is written before bit 1 is raised, so the rebind triggered by that bit reads the
     * new entity.
     */
    public void setRecord(MaterialRecordEntity Record) {
        this.mRecord = Record;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property callbacks registered for id 15.
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 15 maps to the record; any other id returns false without changes.
        if (15 == variableId) {
            setRecord((MaterialRecordEntity) variable);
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
        String createtime = null;
        // Read outside the lock, so it reflects the latest setRecord made before this point.
        MaterialRecordEntity record = this.mRecord;
        String reason = null;

        // One mask serves both causes: flags of 1 after setRecord or 2 after invalidateAll both
        // give a non-zero result with mask 3.
        if ((dirtyFlags & 3L) != 0L) {
            // With a null record both locals stay null, and null is what the adapter receives for
            // both views.
            if (record != null) {
                reason = record.getReason();
                createtime = record.getCreate_time();
            }
        }
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.mTvTime, createtime);
            TextViewBindingAdapter.setText(this.mTvReason, reason);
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
            // Overwrites the flags with 2, so the next executeBindings rewrites both texts from
            // the current record.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
