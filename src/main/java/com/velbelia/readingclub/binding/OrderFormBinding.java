/*
 * Binds an order form screen that includes a simple title bar layout as a nested binding. The
 * static block registers that include at slot 3 under the pay-ok layout in slot 1, and maps the
 * remaining views to slots 2 and 4 to 18. The constructor reads all nineteen slots, attaches the
 * title bar with setContainedBinding and schedules a rebind. Pending state spans both bindings:
 * invalidateAll dirties the title bar too, hasPendingBindings checks it, and executeBindings
 * forwards the pass to it.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class OrderFormBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includeBindings = new IncludedLayouts(19);

    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    public final Button commitButton;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final EditText jobEdit;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final ImageView pullEditIcon;
    @NonNull
    public final TextView labelMemberBonus;
    @NonNull
    public final TextView labelReason;
    @NonNull
    public final View payOkView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView chooseText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView reasonText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView vercodeText;
    @NonNull
    public final View anchorView;
    @NonNull
    public final WebView webView;
    @NonNull
    public final LinearLayout payOkLayout;
    private final TitleBarSimpleBinding titleBar;
    private long pendingFlags = -1;

    static {
        // Declares that view slot 1 holds the included title bar layout, whose binding lands in
        // slot 3.
        includeBindings.setIncludes(1, new String[]{"baselib_include_title_bar_style1"}, new int[]{3}, new int[]{R.layout
                .baselib_include_title_bar_style1});
        // The ids skip slots 1 and 3. Slot 1 is the include's parent and slot 3 the included
        // binding, and mapBindings fills both without an id.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ll_pay_ok, 2);
        viewIdMap.put(R.id.et_name, 4);
        viewIdMap.put(R.id.et_phone, 5);
        viewIdMap.put(R.id.et_code, 6);
        viewIdMap.put(R.id.tv_vercode, 7);
        viewIdMap.put(R.id.view_anchor, 8);
        viewIdMap.put(R.id.et_job, 9);
        viewIdMap.put(R.id.tv_reason, 10);
        viewIdMap.put(R.id.label_reason, 11);
        viewIdMap.put(R.id.tv_choose, 12);
        viewIdMap.put(R.id.ic_pull_edit, 13);
        viewIdMap.put(R.id.tv_time, 14);
        viewIdMap.put(R.id.tv_price, 15);
        viewIdMap.put(R.id.bt_commit, 16);
        viewIdMap.put(R.id.label_member_bonus, 17);
        viewIdMap.put(R.id.wv, 18);
    }

    public OrderFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nineteen slots, 0 to 18, so the highest mapped index, 18, fits.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, includeBindings, viewIdMap);
        this.commitButton = (Button) bindings[16];
        this.codeEdit = (EditText) bindings[6];
        this.jobEdit = (EditText) bindings[9];
        this.nameEdit = (EditText) bindings[4];
        this.phoneEdit = (EditText) bindings[5];
        this.pullEditIcon = (ImageView) bindings[13];
        this.labelMemberBonus = (TextView) bindings[17];
        this.labelReason = (TextView) bindings[11];
        this.payOkLayout = (LinearLayout) bindings[1];
        this.payOkLayout.setTag(null);
        this.payOkView = (View) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3 holds the included layout's binding object rather than a view, as registered in
        // the static block.
        this.titleBar = (TitleBarSimpleBinding) bindings[3];
        // Registers the title bar as a contained binding, so a rebind the title bar requests is
        // routed through this binding.
        setContainedBinding(titleBar);
        this.chooseText = (TextView) bindings[12];
        this.priceText = (TextView) bindings[15];
        this.reasonText = (TextView) bindings[10];
        this.timeText = (TextView) bindings[14];
        this.vercodeText = (TextView) bindings[7];
        this.anchorView = (View) bindings[8];
        this.webView = (WebView) bindings[18];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        // Runs the title bar's pending bindings inside this pass, which keeps the two bindings in
        // step.
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        // Checked outside this binding's lock. A dirty title bar alone makes this binding report
        // pending work.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Marks this binding and the included title bar dirty, then schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1;
        }
        // The title bar is invalidated before requestRebind, so the coming pass also re-runs its
        // bindings.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
