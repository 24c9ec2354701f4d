package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

/**
 * Binding for the member card detail layout: the included title bar, the card code and number, the
 * gift icon, the remark web view and the status button. It stores no variables of its own.
 */
public class ActivityCardDetailsBinding extends ViewDataBinding {

    /**
     * Sized to match the 7 slots passed to mapBindings. The only include is the title bar.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    public final TextView code;
    public final ImageView giftIcon;
    public final TextView number;
    public final TextView statusButton;
    public final WebView webView;

    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityCardDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the included title bar, and slots 2 to 6 come from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.code = (TextView) bindings[2];
        this.number = (TextView) bindings[3];
        this.giftIcon = (ImageView) bindings[4];
        this.webView = (WebView) bindings[5];
        this.statusButton = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only work done here is rebinding the included title bar.
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
            mDirtyFlags = 1L;
        }
        this.titleBar.invalidateAll();
        requestRebind();
    }

    static {
        // The title bar is included inside the view at slot 0 and takes slot 1.
        sIncludes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_code, 2);
        sViewsWithIds.put(R.id.tv_number, 3);
        sViewsWithIds.put(R.id.iv_gift, 4);
        sViewsWithIds.put(R.id.wv, 5);
        sViewsWithIds.put(R.id.tv_status, 6);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
