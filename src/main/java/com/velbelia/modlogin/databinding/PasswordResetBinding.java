/*
 * Holds typed references to the views of a password-reset screen: close icon, phone, code and two
 * password inputs, a get-code text and a confirm button. The constructor resolves them into slots
 * with mapBindings and marks the binding dirty. No variables or expressions are bound, so the
 * rebind pass only clears mDirtyFlags under this object's monitor.
 */
package com.velbelia.modlogin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class PasswordResetBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 1 to 7, with slot 0 kept for the root. The ids come from three
     * resource classes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnConfirm;
    public final EditText etCode;
    public final EditText etPhone;
    public final EditText etPassword;
    public final EditText etPasswordAgain;
    public final ImageView ivClose;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView tvGetCode;

    static {
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_mobile, 2);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_code, 3);
        sViewsWithIds.put(R.id.tv_get_code, 4);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_password, 5);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_password_again, 6);
        sViewsWithIds.put(com.velbelia.baselibrary.R.id.bt_confirm, 7);
    }

    public PasswordResetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Eight slots: the root plus the seven ids registered above.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnConfirm = (Button) bindings[7];
        this.etCode = (EditText) bindings[3];
        // The view with id et_mobile is exposed under the field name etPhone.
        this.etPhone = (EditText) bindings[2];
        this.etPassword = (EditText) bindings[5];
        this.etPasswordAgain = (EditText) bindings[6];
        this.ivClose = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Here the root is a LinearLayout; its tag is cleared after resolution.
        this.rootLayout.setTag(null);
        this.tvGetCode = (TextView) bindings[4];
        setRootTag(root);
        // Sets dirty bit 1 and requests a rebind, replacing the -1 set in the constructor.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are stored; the method reports true for any id.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Consuming the flags is the whole pass, and afterwards hasPendingBindings returns
            // false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever triggers a rebind.
        return false;
    }
}
