/*
 * Binds the views of a cart screen: a root RelativeLayout holding an included title bar, a
 * recycler list, and a bottom bar with a select-all checkbox, a total and a buy label. The
 * constructor resolves every view once through mapBindings, and callers then use the public final
 * fields directly. Rebinding carries no values of its own. executeBindings clears the dirty flags
 * and forwards to the title bar, so the title bar's pending work is flushed with this binding's.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class CartBinding extends android.databinding.ViewDataBinding {
    /**
     * Eight slots. The include declared on slot 0, the root layout, is bound into slot 1 as a
     * TitleBarSimpleBinding, and slots 2–7 come from viewIdMap.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    private OnClickListener clickListener;

    public final CheckBox cbAll;
    public final TextView tvLabel;
    private final RelativeLayout rlTitleBar;
    public final RelativeLayout rlBottom;
    public final XRecyclerView recyclerView;
    public final TitleBarSimpleBinding titleBar;
    public final TextView tvBuy;
    public final TextView tvTotal;

    static {
        includedLayouts.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{
                R.layout.baselib_include_title_bar_style1});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rv_cart, 2);
        viewIdMap.put(R.id.rl_bottom, 3);
        viewIdMap.put(R.id.tv_buy, 4);
        viewIdMap.put(R.id.tv_toatal, 5);
        viewIdMap.put(R.id.label, 6);
        viewIdMap.put(R.id.cb_all, 7);
    }

    public CartBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll below replaces them with 0x4, so the binding
        // reports pending work from construction on.
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 8, CartBinding.includedLayouts, CartBinding.viewIdMap);
        this.cbAll = (CheckBox) bindings[7];
        this.tvLabel = (TextView) bindings[6];
        (this.rlTitleBar = (RelativeLayout) bindings[0]).setTag((Object) null);
        this.rlBottom = (RelativeLayout) bindings[3];
        this.recyclerView = (XRecyclerView) bindings[2];
        // Linking the title bar as a contained binding routes its rebind requests through this
        // binding.
        setContainedBinding(this.titleBar = (TitleBarSimpleBinding) bindings[1]);
        this.tvBuy = (TextView) bindings[4];
        this.tvTotal = (TextView) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 9 is accepted. Any other id returns false, telling the caller this
        // layout has no such variable.
        if (9 == variableId) {
            this.setClickListener((OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending here, so flushing this binding
        // also flushes it.
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit. The title bar is invalidated too, and requestRebind then
            // schedules executeBindings.
            this.dirtyFlags = 0x4L;
        }
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
