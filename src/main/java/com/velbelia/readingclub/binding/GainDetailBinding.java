/*
 * Maps an inflated layout into thirteen slots. The root is a ScrollView wrapping a LinearLayout,
 * and the binding exposes a Button, four TextViews, four RecyclerViews, a WebView and an included
 * title bar binding. No data is bound: invalidateAll sets a one-bit dirty flag, and
 * executeBindings clears it and runs the title bar's bindings. hasPendingBindings reports either
 * the flag or the title bar's own pending state.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class GainDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(13);
    private static final SparseIntArray viewIds;

    public final Button button;
    public final TextView label1;
    public final TextView label2;
    private final TitleBarSimpleBinding titleBar;
    public final RecyclerView rvToday;
    public final RecyclerView rvWeek;
    public final RecyclerView rvMonth;
    public final RecyclerView rvTwoMonth;
    public final TextView tvUsableProceed;
    public final TextView tvTotalProceed;
    public final WebView webView;

    // views
    private final ScrollView scrollRoot;
    private final LinearLayout rootLayout;

    /**
     * Has every bit set at construction; the constructor's invalidateAll narrows it to 0x1.
     */
    private long dirtyFlags = -1;

    public GainDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the ScrollView, 1 is its LinearLayout child, 2 is the included title bar, and
        // 3 to 12 are the id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewIds);
        this.button = (Button) bindings[7];
        this.label1 = (TextView) bindings[3];
        this.label2 = (TextView) bindings[4];
        this.scrollRoot = (ScrollView) bindings[0];
        // Both container slots are absent from viewIds, so mapBindings found them through binding
        // tags, which are cleared once the views are stored.
        this.scrollRoot.setTag(null);
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[2];
        setContainedBinding(this.titleBar);

        this.rvToday = (RecyclerView) bindings[8];
        this.rvWeek = (RecyclerView) bindings[9];
        this.rvMonth = (RecyclerView) bindings[10];
        this.rvTwoMonth = (RecyclerView) bindings[11];
        // tv_available lands in slot 6 and becomes tvUsableProceed, while tv_total_gain in slot 5
        // becomes tvTotalProceed. The field names differ from the ids, so match them by slot
        // number.
        this.tvUsableProceed = (TextView) bindings[6];
        this.tvTotalProceed = (TextView) bindings[5];
        this.webView = (WebView) bindings[12];
        setRootTag(root);
        // Runs after titleBar is assigned, because invalidateAll calls titleBar.invalidateAll.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken under the lock, so flags set by a concurrent invalidateAll are either seen here or
        // kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }
    static {
        // The title bar include sits inside slot 1, the LinearLayout, not the ScrollView at slot
        // 0, and its binding fills slot 2.
        includes.setIncludes(1, new String[] { "baselib_include_title_bar_style1" }, new int[] { 2 }, new int[] { R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.label1, 3);
        viewIds.put(R.id.label2, 4);
        viewIds.put(R.id.tv_total_gain, 5);
        viewIds.put(R.id.tv_available, 6);
        viewIds.put(R.id.bt, 7);
        viewIds.put(R.id.rv1, 8);
        viewIds.put(R.id.rv2, 9);
        viewIds.put(R.id.rv3, 10);
        viewIds.put(R.id.rv4, 11);
        viewIds.put(R.id.wv, 12);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
