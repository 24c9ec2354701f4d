/*
 * Gives a payment screen typed access to its views. These include a RadioGroup with two
 * RadioButtons, several label TextViews, a RecyclerView, a button, an ImageView and a WebView
 * inside a ScrollView, plus a title bar included as a private nested TitleBarSimpleBinding.
 * mapBindings fills eighteen slots using the include table and id map, and the constructor casts
 * them into fields and clears the tags of the tagged containers. setVariable routes id 3 to
 * setOnCheckedChangeListener, which keeps the listener in a field. Refreshes set the dirty flag,
 * invalidate the title bar and request a rebind, and executeBindings runs the title bar's
 * bindings.
 */
package com.velbelia.readingclub.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class PayBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
                public final Button btGoJoin;
                public final ImageView ivCode;
                public final RadioButton rbInstant;
                public final RadioButton rbSmartCoin;
                public final RadioGroup rgPaySchemas;
                public final RecyclerView recyclerView;
            public final RelativeLayout rlPayInfo;
            public final RelativeLayout rlRoot;
                public final TextView tvLabel;
                public final TextView tvLabelBalance;
                public final TextView tvLabelInstantPay;
                public final TextView tvLabelMemberBonus;
                public final TextView tvLabelPaySmartCoin;
            public final View viewPayOk;
            public final WebView webView;
                    
    private final ScrollView scrollView;
    private final LinearLayout llPayOk;
    private final TitleBarSimpleBinding titleBar;
    
    // variables
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    
    static {
        // Eighteen slots: ScrollView root 0, rlRoot 1, llPayOk 2, which holds the title bar
        // include whose binding is slot 4, then id-found views at 3 and 5 to 17.
        sIncludes = new IncludedLayouts(18);
        sIncludes.setIncludes(2, new String[]{"baselib_include_title_bar_style1"},
            new int[]{4}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // Slot 3, found by R.id.ll_pay_ok, is stored in viewPayOk, while the llPayOk field holds
        // tagged slot 2.
        sViewsWithIds.put(R.id.ll_pay_ok, 3);
        sViewsWithIds.put(R.id.label, 5);
        sViewsWithIds.put(R.id.rl_pay_info, 6);
        sViewsWithIds.put(R.id.rv, 7);
        sViewsWithIds.put(R.id.label_instant_pay, 8);
        sViewsWithIds.put(R.id.label_pay_by_smart_cion, 9);
        sViewsWithIds.put(R.id.rg_pay_schemas, 10);
        sViewsWithIds.put(R.id.rb_smart_cion, 11);
        sViewsWithIds.put(R.id.rb_instant, 12);
        sViewsWithIds.put(R.id.label_balance, 13);
        sViewsWithIds.put(R.id.bt_go_join, 14);
        sViewsWithIds.put(R.id.label_member_bonus, 15);
        sViewsWithIds.put(R.id.wv, 16);
        sViewsWithIds.put(R.id.tv_code, 17);
    }

    public PayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 18 must equal the IncludedLayouts count; bindings[17], ivCode, is the highest
        // index read.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btGoJoin = (Button) bindings[14];
        // ivCode comes from R.id.tv_code, slot 17.
        this.ivCode = (ImageView) bindings[17];
        this.rbInstant = (RadioButton) bindings[12];
        this.rbSmartCoin = (RadioButton) bindings[11];
        this.rgPaySchemas = (RadioGroup) bindings[10];
        this.tvLabelBalance = (TextView) bindings[13];
        this.tvLabelInstantPay = (TextView) bindings[8];
        this.tvLabelMemberBonus = (TextView) bindings[15];
        this.tvLabelPaySmartCoin = (TextView) bindings[9];
        this.llPayOk = (LinearLayout) bindings[2];
        // Slots 0, 1 and 2 were located through layout tags, so each has its tag cleared after
        // mapping.
        this.llPayOk.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[4];
        // Links the title bar so its rebind requests pass through this binding.
        setContainedBinding(this.titleBar);
        this.rlPayInfo = (RelativeLayout) bindings[6];
        this.rlRoot = (RelativeLayout) bindings[1];
        this.rlRoot.setTag(null);
        this.recyclerView = (RecyclerView) bindings[7];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.tvLabel = (TextView) bindings[5];
        this.viewPayOk = (View) bindings[3];
        this.webView = (WebView) bindings[16];
        // Tags the root with this binding so it can be looked up from the view; invalidateAll then
        // queues the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit; any nonzero value makes hasPendingBindings
                // report work.
                mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work when the title bar has some.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted; the value is cast, so a non-listener object throws
        // ClassCastException, and any other id returns false.
        if (3 == variableId) {
            setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener OnCheckedChangeListener) {
        this.checkedChangeListener = OnCheckedChangeListener;
    }
        
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing under the lock means a flag set later starts another pass.
            mDirtyFlags = 0;
        }
        // Brings the title bar up to date in the same pass.
        executeBindingsOn(titleBar);
    }

    // no observable fields are registered
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
