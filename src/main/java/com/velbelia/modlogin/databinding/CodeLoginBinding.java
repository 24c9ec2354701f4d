/*
 * Holds typed references to the views of a code-login screen: title bar, phone and code inputs,
 * login button, links and three icons. The constructor resolves each view into a slot with
 * mapBindings and marks the binding dirty. The layout binds no variables or expressions, so the
 * rebind pass only clears mDirtyFlags. All reads and writes of that field happen under this
 * object's monitor.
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

public class CodeLoginBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the array that mapBindings returns. Slot 0 is left to the
     * root, and slots 1 to 13 follow the order listed. The ids come from more than one resource
     * class, and each must exist in the inflated layout for its slot to be filled.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnLogin;
    public final EditText etCode;
    public final EditText etMobile;
    public final ImageView ivClose;
    public final ImageView ivLoginQq;
    public final ImageView ivLoginSina;
    public final ImageView ivLoginWechat;
    public final LinearLayout llBottom;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final RelativeLayout rlTitle;
    public final TextView tvAccountLogin;
    public final TextView tvForgetPwd;
    public final TextView tvGetCode;
    public final TextView tvGoRegister;

    static {
        sViewsWithIds.put(R.id.rl_title, 1);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_close, 2);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.tv_account_login, 3);
        sViewsWithIds.put(R.id.et_mobile, 4);
        sViewsWithIds.put(R.id.et_code, 5);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.tv_get_code, 6);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.bt_login, 7);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.tv_forget_pwd, 8);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.tv_go_register, 9);
        sViewsWithIds.put(R.id.ll_bottom, 10);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_login_wechat, 11);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_login_qq, 12);
        sViewsWithIds.put(com.velbelia.readingclub.R.id.iv_login_sina, 13);
    }

    public CodeLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Fourteen slots, 0 to 13, which matches the highest index that sViewsWithIds uses, 13.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[7];
        this.etCode = (EditText) bindings[5];
        this.etMobile = (EditText) bindings[4];
        this.ivClose = (ImageView) bindings[2];
        this.ivLoginQq = (ImageView) bindings[12];
        this.ivLoginSina = (ImageView) bindings[13];
        this.ivLoginWechat = (ImageView) bindings[11];
        this.llBottom = (LinearLayout) bindings[10];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared here; the other views are found by id rather than by tag.
        this.rootLayout.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[1];
        this.tvAccountLogin = (TextView) bindings[3];
        this.tvForgetPwd = (TextView) bindings[8];
        this.tvGetCode = (TextView) bindings[6];
        this.tvGoRegister = (TextView) bindings[9];
        setRootTag(root);
        // Sets the single dirty bit and schedules a rebind, replacing the -1 set in the
        // constructor.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are stored by this binding; the method reports true for any id and
        // value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // There are no bound expressions, so consuming the flags is all this pass does. After
            // it runs, hasPendingBindings reports false until the next invalidateAll.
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
        // No observable fields are registered, because the constructor passes 0 as the local field
        // count, so no field change triggers a rebind.
        return false;
    }
}
