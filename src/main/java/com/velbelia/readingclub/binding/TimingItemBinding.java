/*
 * Shows one timing option as a single text taken from an AudioPlayTimingEntity's info. setTiming
 * marks bit 1 and invalidateAll bit 2. executeBindings copies and clears the flags under a lock;
 * when either bit is set, it writes the info text, or null when no entity is set.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.data.entity.AudioPlayTimingEntity;

public class TimingItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because both views carry binding tags, so none is found by id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView info;
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private AudioPlayTimingEntity timing;

    public TimingItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // Two slots: the root at 0 and the info text at 1.
        Object[] bindings = mapBindings(component, view, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.info = (TextView) bindings[1];
        this.info.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void setTiming(AudioPlayTimingEntity audioPlayTimingEntity) {
        this.timing = audioPlayTimingEntity;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers hear variable id 15 before the rebind is requested.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Only variable id 15 is accepted; other ids return false.
        if (15 != i) {
            return false;
        }
        setTiming((AudioPlayTimingEntity) obj);
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String info = null;
        AudioPlayTimingEntity audioPlayTimingEntity = this.timing;
        // Mask 3 is bit 1 (timing changed) plus bit 2 (full refresh). For example, after setTiming
        // the dirty value is 1 and the text is rewritten.
        if ((j & 3) != 0) {
            if (audioPlayTimingEntity != null) {
                info = audioPlayTimingEntity.getInfo();
            }
        }
        if ((j & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.info, info);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the constructor's -1 with bit 2, so the first pass writes the info text.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
