package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

/**
 * Binding for the add/edit address layout: the included title bar, the receiver, phone and detail
 * inputs, the area text, the default row with its check icon and the save button. It stores no
 * variables of its own.
 */
public class AddAddressBinding extends ViewDataBinding {

    /**
     * Sized to match the 9 slots passed to mapBindings. The only include is the title bar.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    private static final SparseIntArray sViewsWithIds;

    public final Button btnSave;
    public final EditText etAddress;
    public final EditText etPhone;
    public final EditText etReceiver;
    public final ImageView ivDefault;
    public final LinearLayout llDefault;
    public final TextView tvArea;

    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public AddAddressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the included title bar, and slots 2 to 8 come from
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.titleBar);
        this.etReceiver = (EditText) bindings[2];
        this.etPhone = (EditText) bindings[3];
        this.tvArea = (TextView) bindings[4];
        this.etAddress = (EditText) bindings[5];
        this.llDefault = (LinearLayout) bindings[6];
        this.ivDefault = (ImageView) bindings[7];
        this.btnSave = (Button) bindings[8];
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
        sViewsWithIds.put(R.id.et_receiver, 2);
        sViewsWithIds.put(R.id.et_phone, 3);
        sViewsWithIds.put(R.id.tv_area, 4);
        sViewsWithIds.put(R.id.et_address, 5);
        sViewsWithIds.put(R.id.ll_default, 6);
        sViewsWithIds.put(R.id.iv_default, 7);
        sViewsWithIds.put(R.id.btn_save, 8);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
