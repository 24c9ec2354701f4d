/*
 * Binds a download list screen: a root LinearLayout with a content LinearLayout, an included
 * empty-state layout inside a RelativeLayout, a sort icon and a list. Its one bound variable is a
 * click listener. setClickListener, or setVariable with id 5, stores it, marks bit 0x2 dirty and
 * requests a rebind. executeBindings then installs it on llContent through a reusable
 * ClickListenerWrapper. invalidateAll and hasPendingBindings also cover the included empty-state
 * binding.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

public class DownloadBinding extends android.databinding.ViewDataBinding {
    /**
     * Six slots. The include declared on slot 2 (rlRoot) is bound into slot 3, slots 4 and 5 come
     * from viewIdMap, and slots 0–2 are located by their layout tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray viewIdMap;
    /**
     * Created on the first rebind that has a non-null listener and kept afterwards, so later
     * rebinds reuse one wrapper instance and only swap its target.
     */
    private ClickListenerWrapper clickListenerWrapper;
    // Dirty bits: 0x2 click listener changed, 0x4 full rebind requested.
    private long dirtyFlags;
    private OnClickListener clickListener;
    public final FRecyclerView recyclerView;
    public final ImageView ivSort;
    private final LinearLayout llRoot;
    public final LinearLayout llContent;
    public final DownloadEmptyBinding layoutDownloadEmpty;
    private final RelativeLayout rlRoot;

    static {
        DownloadBinding.includedLayouts.setIncludes(2, new String[]{"layout_download_empty"}, new int[]{3}, new int[]{R.layout.layout_download_empty});
        viewIdMap = new SparseIntArray();
        DownloadBinding.viewIdMap.put(R.id.iv_time_sort, 4);
        DownloadBinding.viewIdMap.put(R.id.fr_find_content, 5);
    }

    public DownloadBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll at the end of the constructor replaces them with
        // 0x4.
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 6, DownloadBinding.includedLayouts, DownloadBinding.viewIdMap);
        this.recyclerView = (FRecyclerView) bindings[5];
        this.ivSort = (ImageView) bindings[4];
        setContainedBinding(this.layoutDownloadEmpty = (DownloadEmptyBinding) bindings[3]);
        (this.llContent = (LinearLayout) bindings[1]).setTag((Object) null);
        (this.llRoot = (LinearLayout) bindings[0]).setTag((Object) null);
        (this.rlRoot = (RelativeLayout) bindings[2]).setTag((Object) null);
        setRootTag(root);
        this.invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // Property id 5 matches the id setVariable accepts, so observers of that property hear of
        // the change.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            this.setClickListener((OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ClickListenerWrapper clickListenerWrapper = null;
        final OnClickListener clickListener = this.clickListener;
        // The mask 0x6 covers both the listener bit 0x2 and the full-rebind bit 0x4. With a null
        // listener the local wrapper stays null. Example: setClickListener(l) leaves the flags at
        // 0x2, and 0x2 & 0x6 = 0x2, so the wrapper gets l and is set on llContent.
        if ((dirtyFlags & 0x6L) != 0x0L && clickListener != null) {
            if (this.clickListenerWrapper == null) {
                clickListenerWrapper = (this.clickListenerWrapper = new ClickListenerWrapper());
            } else {
                clickListenerWrapper = this.clickListenerWrapper;
            }
            clickListenerWrapper = clickListenerWrapper.setListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0x0L) {
            // Runs even when the listener is null; it then passes null, which removes llContent's
            // click listener.
            this.llContent.setOnClickListener(clickListenerWrapper);
        }
        executeBindingsOn(this.layoutDownloadEmpty);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        if (this.layoutDownloadEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        this.layoutDownloadEmpty.invalidateAll();
        this.requestRebind();
    }

    // Reusable listener that forwards clicks to the currently bound listener.
    public static class ClickListenerWrapper implements OnClickListener {
        private OnClickListener listener;

        /**
         * Returns null for a null listener so the caller installs no wrapper. The wrapper object
         * itself still keeps the null.
         */
        public ClickListenerWrapper setListener(OnClickListener listener) {
            this.listener = listener;
            if (listener == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
