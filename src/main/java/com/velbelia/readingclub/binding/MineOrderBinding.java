/*
 * Binds a screen with an included title bar over a wallet row (image, label image and balance
 * text) and an order row with four LinearLayout items, all under a root LinearLayout. Views are
 * resolved once in the constructor and reached through the public fields. Rebinding holds no
 * values of its own: executeBindings clears the flags and runs the title bar's pending bindings.
 * invalidateAll and hasPendingBindings also cover the title bar.
 */
package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class MineOrderBinding extends android.databinding.ViewDataBinding {
    /**
     * Eleven slots. The include declared on root slot 0 binds the title bar into slot 1, and slots
     * 2–10 come from viewIdMap.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includedLayouts = new android.databinding.ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags;
    private OnClickListener clickListener;
    public final ImageView ivImage;
    public final ImageView ivLabel;
    public final LinearLayout ll1;
    public final LinearLayout ll2;
    public final LinearLayout ll3;
    public final LinearLayout ll4;
    private final LinearLayout llRoot;
    public final RelativeLayout rlWallet;
    public final RelativeLayout rlMyOrder;
    public final TitleBarSimpleBinding titleBar;
    public final TextView tvBalance;

    static {
        includedLayouts.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout
                .baselib_include_title_bar_style1});
        viewIdMap = new SparseIntArray();
        // rlWallet is id rl (slot 2), ivImage is id iv (slot 3), ivLabel is id label (slot 4), and
        // ll1–ll4 are ids ll1–ll4 (slots 7–10).
        viewIdMap.put(R.id.rl, 2);
        viewIdMap.put(R.id.iv, 3);
        viewIdMap.put(R.id.label, 4);
        viewIdMap.put(R.id.tv_money, 5);
        viewIdMap.put(R.id.rl_my_order, 6);
        viewIdMap.put(R.id.ll1, 7);
        viewIdMap.put(R.id.ll2, 8);
        viewIdMap.put(R.id.ll3, 9);
        viewIdMap.put(R.id.ll4, 10);
    }

    public MineOrderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves one local observable field slot, and onFieldChange returns false for any change
        // to it.
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll at the end of the constructor replaces them with
        // 0x4.
        this.dirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 11, MineOrderBinding.includedLayouts,
                MineOrderBinding.viewIdMap);
        this.ivImage = (ImageView) bindings[3];
        this.ivLabel = (ImageView) bindings[4];
        this.ll1 = (LinearLayout) bindings[7];
        this.ll2 = (LinearLayout) bindings[8];
        this.ll3 = (LinearLayout) bindings[9];
        this.ll4 = (LinearLayout) bindings[10];
        (this.llRoot = (LinearLayout) bindings[0]).setTag((Object) null);
        this.rlWallet = (RelativeLayout) bindings[2];
        this.rlMyOrder = (RelativeLayout) bindings[6];
        // Linking the title bar as a contained binding routes its rebind requests through this
        // binding.
        setContainedBinding(this.titleBar = (TitleBarSimpleBinding) bindings[1]);
        this.tvBalance = (TextView) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 9 goes to setClickListener, which only stores the field. Any other id returns false.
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
            // Clearing under the lock makes this binding report no pending work of its own until
            // the next invalidateAll.
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The title bar's views are rebound as part of this binding's pass.
        this.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here.
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the only bit this binding sets. The title bar is invalidated along with it.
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
