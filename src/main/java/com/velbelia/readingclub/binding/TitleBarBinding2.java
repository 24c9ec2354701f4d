/*
 * Resolves a title bar under a root RelativeLayout: a back area and icon, the title text, a
 * setting text and icon, and a divider line. Variable ids 9 and 15 store a click listener and a
 * title string through their setters. executeBindings only clears the pending flags, so the views
 * are updated through the public fields.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class TitleBarBinding2 extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    /**
     * Assigns slots 1 to 6 to the child views. Slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ImageView ivBack;
    public final ImageView ivSetting;
    public final LinearLayout llBack;
    public final RelativeLayout rootLayout;
    public final TextView tvSetting;
    public final TextView tvTitle;
    public final View titleLine;
    private long pendingFlags = -1;
    private android.view.View.OnClickListener clickListener;
    private String title;

    static {
        viewIdMap.put(R.id.ll_back, 1);
        viewIdMap.put(R.id.iv_back, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.tv_setting, 4);
        viewIdMap.put(R.id.iv_setting, 5);
        viewIdMap.put(R.id.v_title_line, 6);
    }

    public TitleBarBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots, one for each view field.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includeBindings, viewIdMap);
        this.ivBack = (ImageView) bindings[2];
        this.ivSetting = (ImageView) bindings[5];
        this.llBack = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSetting = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[3];
        this.titleLine = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setClickListener((OnClickListener) variable);
                return true;
            case 15:
                // The cast accepts null. A value that is not a String throws ClassCastException.
                setTitle((String) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The whole pass is clearing the flags under the lock, after which hasPendingBindings
            // returns false.
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 replaces any pending bits. hasPendingBindings only tests for a non-zero value.
            this.pendingFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
