/*
 * Binds a download list layout: a recycler list under a root that includes the empty-state layout.
 * It holds no variables or listeners. Its only flag is the full-rebind bit set by invalidateAll,
 * and each pass just clears the flags and runs the included binding.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class DownloadListBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final FRecyclerView rvContent;
    public final DownloadEmptyBinding layoutDownloadEmpty;

    private final RelativeLayout rootLayout;

    static {
        // Three slots. The root in slot 0 holds the include, which fills slot 1, and the list in
        // slot 2 is found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"layout_download_empty"}, new int[]{1}, new int[]{R.layout.layout_download_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fr_content, 2);
    }

    private long mDirtyFlags = -1L;

    public DownloadListBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rvContent = (FRecyclerView) bindings[2];
        this.layoutDownloadEmpty = (DownloadEmptyBinding) bindings[1];
        // Registers the included binding as contained in this one, so both are updated together.
        setContainedBinding(this.layoutDownloadEmpty);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding also counts as pending here.
        if (layoutDownloadEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only bit this class uses; it marks a full rebind.
            mDirtyFlags = 2;
        }
        layoutDownloadEmpty.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding has nothing of its own to apply, so the pass only runs the included
        // binding.
        executeBindingsOn(layoutDownloadEmpty);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
