/*
 * Binds one parcel-tracking row. Only the description text view is filled from a trace entry; the
 * node and line images, date and time texts and status text are exposed for callers to set.
 * setTrace stores the entry, sets bit 0x1, announces the change and schedules a rebind.
 * executeBindings takes and clears the flags, then writes the description when a trace change or
 * the reset bit 0x2 is pending.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.ExpressEntity;

/**
 * 快递轨迹item
 */
public class ExpressTraceBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views take slots 2 to 7; the description, found by its binding tag, takes slot
        // 1.
        sViewsWithIds.put(R.id.ll, 2);
        sViewsWithIds.put(R.id.tv_date1, 3);
        sViewsWithIds.put(R.id.tv_date2, 4);
        sViewsWithIds.put(R.id.iv, 5);
        sViewsWithIds.put(R.id.iv_line, 6);
        sViewsWithIds.put(R.id.tv_status, 7);
    }

    // views
    public final ImageView ivNode;
    public final ImageView ivLine;
    public final LinearLayout dateLayout;
    private final RelativeLayout rootLayout;
    public final TextView tvDate;
    public final TextView tvTime;
    public final TextView description;
    public final TextView status;
    // variables
    private ExpressEntity.TracesBean trace;

    /**
     * Bit 0x1 marks a trace change and 0x2 a full reset; all bits start set until the
     * constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1L;


    public ExpressTraceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivNode = (ImageView) bindings[5];
        this.ivLine = (ImageView) bindings[6];
        this.dateLayout = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDate = (TextView) bindings[3];
        this.tvTime = (TextView) bindings[4];
        this.description = (TextView) bindings[1];
        // Only the description and the root are tagged for binding, so only their tags are
        // cleared.
        this.description.setTag(null);
        this.status = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void setTrace(ExpressEntity.TracesBean trace) {
        this.trace = trace;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 15 is the only variable; any other id returns false.
        switch (variableId) {
            case 15 :
                setTrace((ExpressEntity.TracesBean) variable);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock keeps a bit set by a setTrace that runs during
            // this pass.
            mDirtyFlags = 0;
        }
        ExpressEntity.TracesBean trace = this.trace;
        String desc = null;

        // With a null trace the description stays null, and the view is given null text.
        if ((dirtyFlags & (0x1L | 0x2L)) != 0) {
            if (trace != null) {
                // read trace.desc
                desc = trace.getDesc();
            }
        }
        if ((dirtyFlags & (0x1L | 0x2L)) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, desc);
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
            // 0x2 alone refreshes the description, because executeBindings tests it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
