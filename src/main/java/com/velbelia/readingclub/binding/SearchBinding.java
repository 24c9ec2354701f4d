/*
 * Exposes a search screen's views as fields: an input EditText with a delete icon, a cancel
 * TextView and two FRecyclerViews. An empty-state layout is included inside a RelativeLayout as a
 * nested DownloadEmptyBinding. mapBindings fills eight slots from the include table and id map,
 * and the constructor copies them out. No variables are bound, so invalidateAll,
 * hasPendingBindings and executeBindings each also consult or run the empty-state binding.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class SearchBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
              public final EditText etInputSearch;
                public final FRecyclerView frSearchClassify;
                public final FRecyclerView frSearchRecommend;
                public final TextView tvSearchCancel;
                public final ImageView ivTextDel;
            public final DownloadEmptyBinding emptyView;
                        
    private final LinearLayout rootLayout;
    private final RelativeLayout rlSearch;
    
    static {
        // Eight slots: root 0, rlSearch 1 containing the empty-state include, whose binding is
        // slot 2, and id-found views 3 to 7.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[]{"layout_download_empty"},
            new int[]{2}, new int[]{R.layout.layout_download_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_text_del, 3);
        sViewsWithIds.put(R.id.et_input_search, 4);
        // R.id.iv_search_cancel at slot 5 is stored as the TextView tvSearchCancel.
        sViewsWithIds.put(R.id.iv_search_cancel, 5);
        sViewsWithIds.put(R.id.fr_search_classify, 6);
        sViewsWithIds.put(R.id.fr_search_recommend, 7);
    }

    public SearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable local field is reserved in the base class.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.etInputSearch = (EditText) bindings[4];
        this.frSearchClassify = (FRecyclerView) bindings[6];
        this.frSearchRecommend = (FRecyclerView) bindings[7];
        this.emptyView = (DownloadEmptyBinding) bindings[2];
        // Makes this binding the container of emptyView, so the child's rebind requests are routed
        // here.
        setContainedBinding(this.emptyView);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlSearch = (RelativeLayout) bindings[1];
        // Both containers were found by layout tag, so their tags are cleared after mapping.
        this.rlSearch.setTag(null);
        this.ivTextDel = (ImageView) bindings[3];
        this.tvSearchCancel = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; the empty-state binding is invalidated next so both
                // levels rebind.
                mDirtyFlags = 0x2L;
        }
        emptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only when this object's own flags are zero.
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as set and nothing is stored, since no variables are declared.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The locked read-and-clear keeps a flag set during this pass for the next one.
            mDirtyFlags = 0;
        }
        // Runs the empty-state binding's pending work now.
        executeBindingsOn(emptyView);
    }

    // no observable fields are registered
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
