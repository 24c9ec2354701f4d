/*
 * Holds typed references to the views of a password-login screen: title bar, phone and password
 * inputs, a divider, login button, links and three icons. The constructor resolves each view into
 * a slot with mapBindings and marks the binding dirty. The layout binds no variables or
 * expressions, so executeBindings only clears mDirtyFlags under this object's monitor.
 * hasPendingBindings reads the same field and is true only between an invalidateAll and the next
 * rebind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.modlogin.R;

public class PasswordLoginBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the mapBindings array, from 1 to 13, with 0 kept for the
     * root. The ids come from more than one resource class. Slot 6 holds a plain View, which the
     * constructor exposes as divider.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnLogin;
    public final View divider;
    public final EditText etPhone;
    public final EditText etPassword;
    public final ImageView ivClose;
    public final ImageView ivLoginQq;
    public final ImageView ivLoginSina;
    public final ImageView ivLoginWechat;
    public final LinearLayout llBottom;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final RelativeLayout rlTitle;
    public final TextView tvForgetPwd;
    public final TextView tvGoRegister;
    public final TextView tvPhoneLogin;

    static {
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_close, 2);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.tv_phone_login, 3);
        sViewsWithIds.put(R.id.et_mobile, 4);
        sViewsWithIds.put(R.id.et_password, 5);
        sViewsWithIds.put(R.id.divide, 6);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.bt_login, 7);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.tv_forget_pwd, 8);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.tv_go_register, 9);
        sViewsWithIds.put(R.id.ll_bottom, 10);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_login_wechat, 11);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_login_qq, 12);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_login_sina, 13);
    }

    public PasswordLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Fourteen slots, 0 to 13, covering the root plus the thirteen ids registered above.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[7];
        this.divider = (View) bindings[6];
        // The view with id et_mobile is exposed under the field name etPhone.
        this.etPhone = (EditText) bindings[4];
        this.etPassword = (EditText) bindings[5];
        this.ivClose = (ImageView) bindings[2];
        this.ivLoginQq = (ImageView) bindings[12];
        this.ivLoginSina = (ImageView) bindings[13];
        this.ivLoginWechat = (ImageView) bindings[11];
        this.llBottom = (LinearLayout) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared after it is resolved; the other views are located by id.
        this.rootLayout.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[1];
        this.tvForgetPwd = (TextView) bindings[8];
        this.tvGoRegister = (TextView) bindings[9];
        this.tvPhoneLogin = (TextView) bindings[3];
        setRootTag(root);
        // Moves the flags from -1 to the single bit 1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so nothing is stored; every id is reported as
        // handled.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // With nothing bound, the pass consists of resetting the dirty flags to 0.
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
        // Returns false because no observable fields were registered; the constructor passed 0 as
        // the local field count.
        return false;
    }
}
