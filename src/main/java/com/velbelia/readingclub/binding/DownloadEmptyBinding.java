/*
 * Exposes the views of an empty-state layout: a LinearLayout root with three text views, taken
 * from the id table as tv_download_set, tv_empty_text_info and tv_to_look. The constructor fills a
 * four-slot array through mapBindings, assigns the fields and marks the binding dirty;
 * executeBindings then only clears that flag because no expressions are bound.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class DownloadEmptyBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView downloadSet;
    public final TextView tvEmptyHint;
    public final LinearLayout emptyLayout;
    public final TextView tvEmptyAction;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_download_set, 1);
        sViewsWithIds.put(R.id.tv_empty_text_info, 2);
        sViewsWithIds.put(R.id.tv_to_look, 3);
    }

    public DownloadEmptyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree from root and puts each matched view into the slot the
        // table gives its id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyLayout = (LinearLayout) bindings[0];
        // The root carries a tag used by the binding library for lookup; clearing it frees the tag
        // once mapping is done.
        this.emptyLayout.setTag((Object) null);
        this.downloadSet = (TextView) bindings[1];
        this.tvEmptyHint = (TextView) bindings[2];
        this.tvEmptyAction = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings report true until the next
            // executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
