/*
 * Holds typed references to the views of a phone-registration screen: title bar, close icon, phone
 * and code inputs, two password inputs, a get-code text and a submit button. The constructor fills
 * slots with mapBindings and marks the binding dirty. No variables or expressions are bound, so
 * each rebind only clears mDirtyFlags, which is guarded by this object's monitor.
 */
package com.velbelia.modlogin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.modlogin.R;

public class PhoneRegisterBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 1 to 8, with slot 0 kept for the root. The ids come from two
     * resource classes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnLogin;
    public final EditText etCode;
    public final EditText etMobile;
    public final EditText etPassword;
    public final EditText etPasswordAgain;
    public final ImageView ivClose;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final RelativeLayout rlTitle;
    public final TextView tvGetCode;

    static {
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_close, 2);
        sViewsWithIds.put(R.id.et_mobile, 3);
        sViewsWithIds.put(R.id.et_code, 4);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.tv_get_code, 5);
        sViewsWithIds.put(R.id.et_password, 6);
        sViewsWithIds.put(R.id.et_password_again, 7);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.bt_login, 8);
    }

    public PhoneRegisterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Nine slots: the root plus the eight ids registered above.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // The button with id bt_login sits in slot 8 and is exposed as btnLogin.
        this.btnLogin = (Button) bindings[8];
        this.etCode = (EditText) bindings[4];
        this.etMobile = (EditText) bindings[3];
        this.etPassword = (EditText) bindings[6];
        this.etPasswordAgain = (EditText) bindings[7];
        this.ivClose = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared after it is read; every other view is found by id.
        this.rootLayout.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[1];
        this.tvGetCode = (TextView) bindings[5];
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are stored by this layout; every id is reported as handled.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Nothing is bound, so the pass only resets the flags to 0.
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
        // No observable fields are tracked; the constructor passes 0 as the local field count.
        return false;
    }
}
