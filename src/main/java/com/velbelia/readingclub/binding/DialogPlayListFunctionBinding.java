package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbelia.readingclub.R;

/**
 * Binding for the play list function dialog: four rows (clear, sort, timer, speed) that take the
 * clickListener variable, and the sort, timer and speed icons. The rows are found by id, since the
 * listener tells them apart by id.
 */
public class DialogPlayListFunctionBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_clear_list, 1);
        sViewsWithIds.put(R.id.ll_play_sort, 2);
        sViewsWithIds.put(R.id.iv_sort, 3);
        sViewsWithIds.put(R.id.ll_time_finish, 4);
        sViewsWithIds.put(R.id.iv_time, 5);
        sViewsWithIds.put(R.id.ll_play_speed, 6);
        sViewsWithIds.put(R.id.iv_speed, 7);
    }

    // views
    public final LinearLayout llClearList;
    public final LinearLayout llPlaySort;
    public final LinearLayout llPlaySpeed;
    public final LinearLayout llTimeFinish;
    public final LinearLayout rootLayout;
    public final ImageView sortImage;
    public final ImageView speedImage;
    public final ImageView timeImage;
    // variables
    private View.OnClickListener clickListener;

    /**
     * Bit 0x1 marks a listener change and 0x2 a full reset. All bits start set until the
     * constructor's invalidateAll leaves 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogPlayListFunctionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0 and the ids from sViewsWithIds at 1 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.llClearList = (LinearLayout) bindings[1];
        this.llPlaySort = (LinearLayout) bindings[2];
        this.sortImage = (ImageView) bindings[3];
        this.llTimeFinish = (LinearLayout) bindings[4];
        this.timeImage = (ImageView) bindings[5];
        this.llPlaySpeed = (LinearLayout) bindings[6];
        this.speedImage = (ImageView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x1 so the next executeBindings reattaches the listener to the four rows.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only id 9 is handled, and it must be a View.OnClickListener or the cast throws.
            case 9 : {
                setClickListener((View.OnClickListener) variable);
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Runs on a listener change or a full reset. A null listener is passed straight on.
        if ((dirtyFlags & (0x1L | 0x2L)) != 0) {
            this.llClearList.setOnClickListener(clickListener);
            this.llPlaySort.setOnClickListener(clickListener);
            this.llTimeFinish.setOnClickListener(clickListener);
            this.llPlaySpeed.setOnClickListener(clickListener);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
