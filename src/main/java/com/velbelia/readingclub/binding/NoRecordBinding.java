/*
 * Exposes a list screen's views as fields: an XRecyclerView, a RelativeLayout with an image for
 * the empty state, and a title bar included as a private nested TitleBarSimpleBinding. mapBindings
 * fills five slots, and the constructor copies them out. With no variables, the dirty flag only
 * marks that a refresh is due. Each refresh is forwarded to the title bar, whose bindings
 * executeBindings runs after clearing the flag.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class NoRecordBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
                public final RelativeLayout noRecordView;
                    public final XRecyclerView recyclerView;
                    public final ImageView ivNoRecord;
                        
    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    
    static {
        // Five slots: root LinearLayout at 0, the title bar binding included inside it at 1, and
        // the id-found views at 2 to 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"},
            new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here match the constructor's reads: R.id.rv at 2 is recyclerView,
        // R.id.view_no_record at 3 is noRecordView.
        sViewsWithIds.put(R.id.rv, 2);
        sViewsWithIds.put(R.id.view_no_record, 3);
        sViewsWithIds.put(R.id.iv_no_record, 4);
    }

    public NoRecordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivNoRecord = (ImageView) bindings[4];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Makes this binding the title bar's container for rebind requests.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root was found through its layout tag, which is cleared once it is mapped.
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[2];
        this.noRecordView = (RelativeLayout) bindings[3];
        setRootTag(root);
        // Overwrites the initial all-ones flags with 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only after this object's own flags are found clear.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing a value, since no variables are declared.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen together under the lock, so an update made afterwards
            // triggers another pass.
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings within this pass.
        executeBindingsOn(titleBar);
    }

    // no observable fields are registered
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
