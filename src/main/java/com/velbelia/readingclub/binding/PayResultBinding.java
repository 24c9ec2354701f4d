/*
 * Binds a pay result screen with a nested title bar. The include is registered at slot 3 under the
 * pay-ok layout in slot 1, and the code text, pay text and web view are resolved by id.
 * invalidateAll, hasPendingBindings and executeBindings each cover the title bar as well as this
 * binding, so the title bar is refreshed whenever this screen rebinds.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class PayResultBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includeBindings = new IncludedLayouts(7);

    @Nullable
    private static final SparseIntArray viewIdMap;
    @NonNull
    public final View payOkView;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final TextView payText;
    @NonNull
    public final WebView webView;
    @NonNull
    private final LinearLayout payOkLayout;
    private final TitleBarSimpleBinding titleBar;
    private long pendingFlags = -1;

    static {
        // Slot 1 is the include's parent, and slot 3 receives the included binding.
        includeBindings.setIncludes(1, new String[]{"baselib_include_title_bar_style1"}, new int[]{3}, new int[]{R.layout
                .baselib_include_title_bar_style1});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ll_pay_ok, 2);
        viewIdMap.put(R.id.wv, 4);
        viewIdMap.put(R.id.tv_code, 5);
        viewIdMap.put(R.id.tv_pay, 6);
    }

    public PayResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includeBindings, viewIdMap);
        this.payOkView = (View) bindings[2];
        this.payOkLayout = (LinearLayout) bindings[1];
        this.payOkLayout.setTag(null);
        // Cast to the binding type rather than a view, because slot 3 is the include.
        this.titleBar = (TitleBarSimpleBinding) bindings[3];
        // Makes this binding the title bar's container, so the title bar's rebind requests go
        // through this binding.
        setContainedBinding(titleBar);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.codeText = (TextView) bindings[5];
        this.payText = (TextView) bindings[6];
        this.webView = (WebView) bindings[4];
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
        // Flushes the title bar after this binding's own flags have been cleared.
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here, even when this binding's own flags
        // are 0.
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
