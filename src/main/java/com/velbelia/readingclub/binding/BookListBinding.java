/*
 * Binds the book list screen: a title row with a sort text, a recycler list, and an included
 * empty-state layout. setPresenter stores one click listener and sets bit 1, and invalidateAll
 * sets bit 2. Each pass attaches the wrapped listener to the sort text only, then runs the
 * included binding's pass. Pending work and invalidation both reach the included empty-state
 * binding, so that binding and this one are always refreshed together.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.FRecyclerView;
import com.velbelia.readingclub.R;

/**
 * 书籍列表页面
 */

public class BookListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final FRecyclerView recyclerView;
    public final DownloadEmptyBinding layoutDownloadEmpty;
    private final LinearLayout llRoot;
    private final RelativeLayout rlTitle;
    public final RelativeLayout sortBar;
    public final TextView tvSort;

    private View.OnClickListener clickListener;

    static {
        // Six slots. The empty-state include sits under slot 2 and fills slot 3, and the id-mapped
        // views fill slots 1, 4 and 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(2, new String[]{"layout_download_empty"}, new int[]{3}, new int[]{R.layout.layout_download_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_sort, 1);
        sViewsWithIds.put(R.id.rl_title, 4);
        sViewsWithIds.put(R.id.fr_book_content, 5);
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll sets it to 4. After that, only
     * bits 1 and 2 are ever set.
     */
    private long mDirtyFlags = -1L;

    public BookListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Fills six slots. Each cast below assumes the layout puts that view type there, and slot
        // 3 is the included binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.recyclerView = (FRecyclerView) bindings[5];
        this.layoutDownloadEmpty = (DownloadEmptyBinding) bindings[3];
        // Registers the included binding as contained in this one, so both are updated together.
        setContainedBinding(this.layoutDownloadEmpty);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[2];
        this.rlTitle.setTag(null);
        this.sortBar = (RelativeLayout) bindings[4];
        this.tvSort = (TextView) bindings[1];
        // Clears the tag on the sort text, which is found by id in slot 1. This is the one view
        // here that receives the listener.
        this.tvSort.setTag(null);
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
        // Work pending in the included empty-state binding also counts as pending here.
        if (layoutDownloadEmpty.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        // Also invalidates the included binding, so a full rebind refreshes the empty-state view.
        layoutDownloadEmpty.invalidateAll();
        requestRebind();
    }

    /**
     * Example: after construction the flags become 4|2 = 6. The next pass wraps the listener and
     * sets it on tvSort, and a null listener clears tvSort's handler.
     */
    public void setPresenter(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 5 is the only one accepted; it is routed to setPresenter.
        if (5 == variableId) {
            setPresenter((OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot is taken and reset under the lock, so a setter called during the pass
            // sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        OnClickListener clickListener = this.clickListener;
        ClickListenerWrapper wrapperClickListener = null;
        // bit 1: click listener changed, bit 2: full rebind
        if ((dirtyFlags & 6L) != 0 && clickListener != null) {
            // The wrapper is created once and reused, and each wrap call replaces its listener.
            if (clickListenerWrapper == null) {
                clickListenerWrapper = new ClickListenerWrapper();
            }
            wrapperClickListener = clickListenerWrapper.wrap(clickListener);
        }
        if ((dirtyFlags & 6) != 0) {
            this.tvSort.setOnClickListener(wrapperClickListener);
        }
        // Runs the included binding's pending work in this same pass.
        executeBindingsOn(layoutDownloadEmpty);
    }

    private ClickListenerWrapper clickListenerWrapper;

    /**
     * Forwards each click to the listener last passed to wrap.
     */
    public static class ClickListenerWrapper implements OnClickListener {

        private OnClickListener listener;

        // Returns null for a null listener, so the views get no click handler
        public ClickListenerWrapper wrap(OnClickListener listener) {
            this.listener = listener;
            if (listener == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Views get this wrapper only after a wrap call with a non-null listener, so the
            // listener is present on click.
            this.listener.onClick(view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this always reports no change.
        return false;
    }
}
