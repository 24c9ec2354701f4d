/*
 * Binds the class list screen: a shadowed title bar include, a top row with a sort label and a
 * recycler list, all resolved into fields at construction. The title bar binding is public here,
 * so callers can reach its views directly. Rebinding only flushes the title bar, and the pending
 * state combines this binding's flags with the title bar's.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding;
import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class ClassListBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    public final FRecyclerView classList;
    public final LinearLayout rootLayout;
    public final TitleBarLeftTextBinding titleBar;
    public final RelativeLayout topLayout;
    public final TextView sortText;
    private long dirtyFlags = -1L;

    static {
        // Five slots; the root at index 0 hosts the title bar include, whose binding is stored at
        // index 1.
        includes = new IncludedLayouts(5);
        includes.setIncludes(0, new String[] {"baselib_include_title_bar_shadow"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_shadow});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rl_class_list_top, 2);
        viewIds.put(R.id.tv_list_sort, 3);
        viewIds.put(R.id.fr_class_list, 4);
    }

    public ClassListBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one local observable field slot, where most bindings here reserve none.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIds);
        this.classList = (FRecyclerView) bindings[4];
        this.titleBar = (TitleBarLeftTextBinding) bindings[1];
        // Registered before invalidateAll, which needs titleBar to be non-null.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topLayout = (RelativeLayout) bindings[2];
        this.sortText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        default:
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dataDirtyFlags = 0;
        // Clearing under the lock pairs with invalidateAll's locked write, so no invalidation is
        // lost between passes.
        synchronized (this) {
            dataDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
                // Sets bit 0x2 and leaves bit 0x1 clear; any nonzero value keeps
                // hasPendingBindings true until the next pass.
                dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
