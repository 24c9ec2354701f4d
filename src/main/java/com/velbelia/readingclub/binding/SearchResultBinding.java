/*
 * Gives a search results screen typed access to a keyword TextView, an FRecyclerView and a
 * LinearLayout. An empty-state layout is included as a nested DownloadEmptyBinding inside a
 * RelativeLayout. mapBindings fills six slots, and the constructor casts them into fields and
 * clears the tags of the two tagged containers. With no variables, each refresh sets the dirty
 * flag and reaches the empty-state binding, which executeBindings runs after clearing the flag.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class SearchResultBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
            public final TextView tvKeyword;
                public final FRecyclerView recyclerView;
            public final DownloadEmptyBinding emptyView;
            public final LinearLayout llSearch;
                
    private final LinearLayout rootLayout;
    private final RelativeLayout rlRoot;
    
    static {
        // Six slots: root 0, rlRoot 1 holding the empty-state include, whose binding is slot 2,
        // and id-found views 3 to 5.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"layout_download_empty"},
            new int[]{2}, new int[]{R.layout.layout_download_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_search, 3);
        // R.id.et_input_search at slot 4 is cast to TextView and stored as tvKeyword.
        sViewsWithIds.put(R.id.et_input_search, 4);
        sViewsWithIds.put(R.id.fr_search_content, 5);
    }

    public SearchResultBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.tvKeyword = (TextView) bindings[4];
        this.recyclerView = (FRecyclerView) bindings[5];
        this.emptyView = (DownloadEmptyBinding) bindings[2];
        // Routes the empty-state binding's rebind requests through this binding.
        setContainedBinding(this.emptyView);
        this.llSearch = (LinearLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[1];
        // rlRoot, like the root, was found by layout tag; both tags are cleared once mapped.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-refresh bit, then invalidates the child, so both report pending
                // work until the next pass.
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
        // The child can have work even when this object's flags are clear.
        if (emptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared; any id returns true and nothing changes.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing in the same locked step as the read means no concurrent update is dropped.
            mDirtyFlags = 0;
        }
        // Executes the empty-state binding's pending bindings in this pass.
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
