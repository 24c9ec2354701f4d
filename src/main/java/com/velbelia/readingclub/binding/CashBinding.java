/*
 * Holds the withdraw screen's views as public fields for the page to fill and read, so no data
 * passes through binding variables. The constructor maps each view into a slot and attaches the
 * title bar binding as a child. It then calls invalidateAll, which marks this binding and the
 * title bar dirty and asks for a rebind. executeBindings clears the flag and only passes the work
 * on to the title bar. hasPendingBindings answers true while either of the two is dirty.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

/**
 * Binding for the withdraw layout: the included title bar, the bank row, the name, card number and
 * amount inputs, the two card pictures with their hints, the submit button and the rules web view.
 * It stores no variables of its own.
 */
public class CashBinding extends ViewDataBinding {

    /**
     * Sized to match the 15 slots passed to mapBindings. The only include is the title bar.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(15);
    /**
     * Maps each view id in the layout to its slot in the array mapBindings returns; the
     * constructor's casts rely on these slot numbers matching the static block.
     */
    private static final SparseIntArray sViewsWithIds;

    public final Button bt;
    public final EditText etCardNumber;
    public final EditText etMoney;
    public final EditText etName;
    public final ImageView ivBankCardPic;
    public final ImageView ivIdCardPic;
    public final TextView tvAll;
    public final TextView tvAvailableMoney;
    public final TextView tvBankCardHint;
    public final TextView tvBankName;
    public final TextView tvChoose;
    public final TextView tvIdCardHint;
    public final WebView webView;

    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public CashBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields: none are tracked, which is why
        // onFieldChange gives false.
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the included title bar, and slots 2 to 14 come from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, so the view no longer carries it.
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Registers the title bar as a child binding of this one.
        setContainedBinding(this.titleBar);
        this.tvBankName = (TextView) bindings[2];
        this.tvChoose = (TextView) bindings[3];
        this.etName = (EditText) bindings[4];
        this.etCardNumber = (EditText) bindings[5];
        this.etMoney = (EditText) bindings[6];
        this.tvAll = (TextView) bindings[7];
        this.tvAvailableMoney = (TextView) bindings[8];
        this.ivIdCardPic = (ImageView) bindings[9];
        this.tvIdCardHint = (TextView) bindings[10];
        this.ivBankCardPic = (ImageView) bindings[11];
        this.tvBankCardHint = (TextView) bindings[12];
        this.bt = (Button) bindings[13];
        this.webView = (WebView) bindings[14];
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and stores nothing, so a setVariable call on this binding
        // changes no view.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock invalidateAll takes, so a flag set during
        // the swap is kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The title bar is the only part with bindings of its own to run.
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The title bar can be dirty by itself, for example after its own variables change, even
        // when this binding is not.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag bit this binding uses.
            mDirtyFlags = 1L;
        }
        this.titleBar.invalidateAll();
        // Schedules executeBindings for later instead of running it on this call.
        requestRebind();
    }

    static {
        // Puts the title bar include, found under the root at layout index 0, into slot 1.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_bank_name, 2);
        sViewsWithIds.put(R.id.tv_choose, 3);
        sViewsWithIds.put(R.id.et_name, 4);
        sViewsWithIds.put(R.id.et_card_number, 5);
        sViewsWithIds.put(R.id.et_money, 6);
        sViewsWithIds.put(R.id.tv_all, 7);
        sViewsWithIds.put(R.id.tv_available_money, 8);
        sViewsWithIds.put(R.id.iv_id_card_pic, 9);
        sViewsWithIds.put(R.id.tv_id_card_hint, 10);
        sViewsWithIds.put(R.id.iv_bank_card_pic, 11);
        sViewsWithIds.put(R.id.tv_bank_card_hint, 12);
        sViewsWithIds.put(R.id.bt, 13);
        // Slot 14 is the highest and must stay below the 15 passed to mapBindings and
        // IncludedLayouts.
        sViewsWithIds.put(R.id.wv, 14);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no field change ever asks for a rebind.
        return false;
    }
}
