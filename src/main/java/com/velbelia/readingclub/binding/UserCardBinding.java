/*
 * Exposes the views of a user card screen: a simple title bar include, a head image and two text
 * views for name and code. Construction maps the five slots once, registers the title bar as a
 * child and invalidates all. No variables exist, so every pass only clears the mask and refreshes
 * the title bar; filling the image and texts is left to the holder of the fields.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class UserCardBinding extends ViewDataBinding {

    /**
     * Five slots: root, title bar include, head image, name, code.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The title bar is included in the root at slot 0 and bound in slot 1.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"},
                new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are found by id, since none of these views takes part in an expression.
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_code, 4);
    }

    public final ImageView ivHead;
    /**
     * All bits set until the constructor's invalidateAll sets it to 0x1.
     */
    private long dirtyFlags = -1L;
    private final TitleBarSimpleBinding titleBar;
    private final LinearLayout rootLayout;
    public final TextView tvCode;
    public final TextView tvName;

    public UserCardBinding(DataBindingComponent bindingComponent, View root) {
        // No observable local fields, so onFieldChange never has work.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        ivHead = (ImageView) bindings[2];
        titleBar = (TitleBarSimpleBinding) bindings[1];
        // Without this the title bar's rebind requests would not reach this binding.
        setContainedBinding(titleBar);
        rootLayout = (LinearLayout) bindings[0];
        // Only the root carried a binding tag to clear.
        rootLayout.setTag(null);
        tvCode = (TextView) bindings[4];
        tvName = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Swapped to zero under the lock, so an invalidation during the pass is kept for the
            // next one.
            this.dirtyFlags = 0;
        }

    	// Batch Binding Executes
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit used; its value only has to be non-zero.
            dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        // Schedules the pass rather than running it inline.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
