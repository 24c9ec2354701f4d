/*
 * Binds the address list screen's layout: a root linear layout holding an included title bar, a
 * refreshing list and an add-address text view, none of which take a variable. The constructor
 * fills a four-slot array through the static include and id tables, wires the title bar in as a
 * child binding, then calls invalidateAll so a rebind is scheduled. Each rebind only clears this
 * binding's flag and forwards to the title bar. Pending state is therefore true if either this
 * flag or the child has work left.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

/**
 * 地址列表界面
 */
public class AddressListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes one layout, and that layout's binding lands in slot 1 of the
        // mapped array.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // Views with ids take slots 2 and 3, after the root and the include; the constructor's
        // casts depend on these indexes.
        sViewsWithIds.put(R.id.xrv_address, 2);
        sViewsWithIds.put(R.id.tv_add_address, 3);
    }

    // views
    private final LinearLayout rootLayout;

    private final TitleBarSimpleBinding titleBarBinding;
    public final TextView btnAddAddress;
    public final XRecyclerView recyclerView;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;


    public AddressListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleBarBinding = (TitleBarSimpleBinding) bindings[1];
        // Registers the title bar as a child of this binding, which ties it to this binding's
        // lifecycle; executeBindings and hasPendingBindings also consult it directly.
        setContainedBinding(titleBarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnAddAddress = (TextView) bindings[3];
        this.recyclerView = (XRecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so every id is reported as handled and nothing is stored.
        return true;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The flags read above are unused; the only work is running the child's pending bindings.
        executeBindingsOn(titleBarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the child as well makes its views rebind whenever this layout does.
        titleBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
