/*
 * Holds the views of one knowledge play list row: cover, selection image and layout, class name,
 * title, size and play-time text. All eight children are found by id and exposed as public fields
 * for callers to fill; no view is written from a variable. The only variable, selected, is stored
 * by setSelected, and executeBindings just resets the dirty flags that invalidateAll sets.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class KnowledgePlayItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivCover;
    public final ImageView ivSelect;
    public final LinearLayout layoutSelect;
    public final RelativeLayout playListLayout;
    public final TextView className;
    public final TextView tvFileSize;
    public final TextView programPlayTimeScale;
    public final TextView tvBookTitle;
    private long dirtyFlags;
    private final LinearLayout rootLayout;
    private boolean selected;

    static {
        // Each index here must match the one the constructor casts, e.g. iv_class_cover at 4 is
        // read as bindings[4] into ivCover.
        sViewsWithIds.put(R.id.rl_knowledge_play_list, 1);
        sViewsWithIds.put(R.id.ll_select_status, 2);
        sViewsWithIds.put(R.id.iv_select_status, 3);
        sViewsWithIds.put(R.id.iv_class_cover, 4);
        sViewsWithIds.put(R.id.tv_class_name, 5);
        sViewsWithIds.put(R.id.tv_program_title, 6);
        sViewsWithIds.put(R.id.tv_program_all_time, 7);
        sViewsWithIds.put(R.id.tv_program_play_time_scale, 8);
    }

    public KnowledgePlayItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // Nine slots: the root at 0 and the eight id-mapped views at 1 to 8.
        Object[] bindings = mapBindings(component, view, 9, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[4];
        this.ivSelect = (ImageView) bindings[3];
        this.layoutSelect = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root needs its tag cleared; the id-mapped children have no binding tag.
        this.rootLayout.setTag(null);
        this.playListLayout = (RelativeLayout) bindings[1];
        this.className = (TextView) bindings[5];
        this.tvFileSize = (TextView) bindings[7];
        this.programPlayTimeScale = (TextView) bindings[8];
        this.tvBookTitle = (TextView) bindings[6];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Stores the value without marking a dirty bit or requesting a rebind.
     */
    public void setSelected(boolean z) {
        this.selected = z;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Accepts only variable id 12; anything else returns false so callers know it is not
        // declared here.
        if (12 != i) {
            return false;
        }
        // The value is unboxed directly, so the value passed for id 12 must be a non-null Boolean.
        setSelected(((Boolean) obj).booleanValue());
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and cleared under the lock shared with invalidateAll, so
            // hasPendingBindings turns false after this runs.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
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
            // Replaces the constructor's -1 with bit 2 and schedules a rebind.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
