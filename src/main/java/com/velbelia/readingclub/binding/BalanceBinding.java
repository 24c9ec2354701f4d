/*
 * Gives a balance screen typed access to its views: balance and label texts, a RecyclerView, a
 * commit button and a WebView, all inside a ScrollView. A title bar is kept as a private nested
 * TitleBarSimpleBinding. mapBindings fills an eight-slot array from the include table and the id
 * map, and the constructor casts each slot to its field. No variables are bound, so the dirty flag
 * only records that a refresh is pending, and each refresh is forwarded to the title bar.
 */
package com.velbelia.readingclub.binding;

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

public class BalanceBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
    public final Button btCommit;
        public final RecyclerView recyclerView;
            public final TextView tvBalance;
            public final TextView tvLabel;
            public final WebView webView;
                public final LinearLayout llContent;
                
    private final ScrollView scrollView;
    private final TitleBarSimpleBinding titleBar;
    
    static {
        // Eight slots, 0 to 7. The title bar include sits inside slot 1, the LinearLayout
        // llContent, and its binding takes slot 2, which is why the id map starts at 3.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[]{"baselib_include_title_bar_style1"},
            new int[]{2}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_balance, 3);
        sViewsWithIds.put(R.id.label, 4);
        sViewsWithIds.put(R.id.rv, 5);
        sViewsWithIds.put(R.id.bt_commit, 6);
        sViewsWithIds.put(R.id.wv, 7);
    }

    public BalanceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 8 must equal the IncludedLayouts count above; bindings[7], the web view, is the
        // highest slot read.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btCommit = (Button) bindings[6];
        this.tvLabel = (TextView) bindings[4];
        this.llContent = (LinearLayout) bindings[1];
        // Both containers were located through layout tags rather than ids, so their tags are
        // cleared once they are mapped.
        this.llContent.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[2];
        // Links the title bar so its rebind requests go through this binding.
        setContainedBinding(this.titleBar);
        this.recyclerView = (RecyclerView) bindings[5];
        this.tvBalance = (TextView) bindings[3];
        this.webView = (WebView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag set here; any nonzero value makes hasPendingBindings
                // report work.
                mDirtyFlags = 0x1L;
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
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        // Reached only when neither this object nor the title bar has anything pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and keeps nothing, since no variables are declared.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under the same lock as the writers, so no concurrent flag
            // update is dropped.
            dirtyFlags = mDirtyFlags;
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
