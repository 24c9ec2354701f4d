/*
 * Binds a pay-result screen. A RelativeLayout root holds a content LinearLayout that carries a
 * title bar from an included layout. A pay-ok view, a WebView and a commit button are found by id.
 * Nothing is bound from data, and each pass only runs the title bar's pending bindings.
 * mDirtyFlags is guarded by the instance lock and combined with the title bar's state to decide
 * whether a pass is due.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class PayResultBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button commitButton;
    public final LinearLayout contentLayout;
    public final View payOkView;
    private final RelativeLayout mboundView0;
    private final TitleBarSimpleBinding mboundView2;
    public final WebView webView;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The title bar is included inside slot 1, the content LinearLayout rather than the root,
        // and is bound at slot 3.
        sIncludes.setIncludes(1, new String[]{"baselib_include_title_bar_style1"}, new int[]{3}, new int[]{R.layout
                .baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // The id-based slots are 2, 4 and 5, because slot 3 is taken by the include.
        sViewsWithIds.put(R.id.ll_pay_ok, 2);
        sViewsWithIds.put(R.id.wv, 4);
        sViewsWithIds.put(R.id.btn_configure_commit, 5);

    }


    public PayResultBinding2(DataBindingComponent bindingComponent, View root) {
        // No local observable slots are reserved.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.commitButton = (Button) bindings[5];
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Typed as a plain View, so callers must cast it to use anything more specific.
        this.payOkView = (View) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TitleBarSimpleBinding) bindings[3];
        setContainedBinding(this.mboundView2);
        this.webView = (WebView) bindings[4];
        setRootTag(root);
        // Runs after mboundView2 is set, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mboundView2 holds the title bar binding taken from slot 3.
        executeBindingsOn(this.mboundView2);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar is reported as this binding's own.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pass as pending.
            mDirtyFlags = 1;
        }
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no observable change triggers a rebind here.
        return false;
    }
}
