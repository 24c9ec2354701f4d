/*
 * Holds typed references to the views of a registration screen: close icon, phone, code, nickname
 * and two password inputs, an agreement checkbox, two agreement texts, a get-code text and a
 * confirm button. The constructor fills slots with mapBindings and marks the binding dirty. No
 * variables or expressions are bound, so executeBindings only clears mDirtyFlags under this
 * object's monitor, and hasPendingBindings reports whether that has happened since the last
 * invalidateAll.
 */
package com.velbelia.modlogin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class RegisterBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 1 to 11, with slot 0 kept for the root. The ids come from three
     * resource classes, and each must exist in the inflated layout or its slot stays null.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnConfirm;
    public final CheckBox cbCheck;
    public final EditText etCode;
    public final EditText etMobile;
    public final EditText etNickname;
    public final EditText etPassword;
    public final EditText etPasswordAgain;
    public final ImageView ivClose;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final TextView tvAgreement;
    public final TextView tvGetCode;
    public final TextView tvRegisterAgreement;

    static {
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_mobile, 2);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_code, 3);
        sViewsWithIds.put(R.id.tv_get_code, 4);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_nickname, 5);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_password, 6);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.et_password_again, 7);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.cb_check, 8);
        sViewsWithIds.put(R.id.tv_agreement, 9);
        sViewsWithIds.put(com.velbelia.baselibrary.R.id.bt_confirm, 10);
        sViewsWithIds.put(com.velbelia.modlogin.R.id.tv_register_agreement, 11);
    }

    public RegisterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Twelve slots: the root plus the eleven ids registered above.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        // The confirm button is in slot 10, not last; slot 11 holds the second agreement text.
        this.btnConfirm = (Button) bindings[10];
        this.cbCheck = (CheckBox) bindings[8];
        this.etCode = (EditText) bindings[3];
        this.etMobile = (EditText) bindings[2];
        this.etNickname = (EditText) bindings[5];
        this.etPassword = (EditText) bindings[6];
        this.etPasswordAgain = (EditText) bindings[7];
        this.ivClose = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root is a LinearLayout; its tag is cleared once it is read.
        this.rootLayout.setTag(null);
        this.tvAgreement = (TextView) bindings[9];
        this.tvGetCode = (TextView) bindings[4];
        this.tvRegisterAgreement = (TextView) bindings[11];
        setRootTag(root);
        // Moves the flags from -1 to 1 and schedules the first rebind.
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
            // With nothing bound, resetting the flags is the whole pass.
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
        // Returns false because no observable fields were registered, so field changes never mark
        // this binding dirty.
        return false;
    }
}
