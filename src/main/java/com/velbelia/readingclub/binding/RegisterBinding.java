/*
 * Exposes the registration screen's views as typed fields: the phone, code, new password and
 * repeated password inputs, the get-code text, the save button and an included simple title bar.
 * mapBindings returns eight slots: root, title bar, and then the six ids from viewsById at 2 to 7.
 * The constructor casts each slot to its widget type. A binding pass only resets this binding's
 * flag and runs the title bar's pass, since no values are bound here.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class RegisterBinding extends ViewDataBinding {
    /**
     * Eight slots: the root, one include and six id-mapped views.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray viewsById;
    private long dirtyFlags;
    public final Button btnSave;
    public final EditText etCode;
    public final EditText etPhone;
    public final EditText etNewPassword;
    public final EditText etConfirmPassword;
    public final TextView tvGetCode;
    private final LinearLayout root;
    private final TitleBarSimpleBinding titleBar;

    static {
        RegisterBinding.includes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        viewsById = new SparseIntArray();
        viewsById.put(R.id.et_mobile, 2);
        viewsById.put(R.id.et_code, 3);
        viewsById.put(R.id.tv_get_code, 4);
        // Slots 5 and 6 hold the two password fields. The constructor reads etNewPassword from 5
        // and etConfirmPassword from 6, so swapping these numbers swaps the fields.
        viewsById.put(R.id.et_password, 5);
        viewsById.put(R.id.et_password_again, 6);
        viewsById.put(R.id.btn_save, 7);
    }

    public RegisterBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, RegisterBinding.includes, RegisterBinding.viewsById);
        this.btnSave = (Button) mapBindings[7];
        this.etCode = (EditText) mapBindings[3];
        this.etPhone = (EditText) mapBindings[2];
        this.etNewPassword = (EditText) mapBindings[5];
        this.etConfirmPassword = (EditText) mapBindings[6];
        this.titleBar = (TitleBarSimpleBinding) mapBindings[1];
        // With the title bar linked as a contained binding, its rebind requests are routed through
        // this binding.
        this.setContainedBinding(this.titleBar);
        this.root = (LinearLayout) mapBindings[0];
        (this.root).setTag((Object) null);
        this.tvGetCode = (TextView) mapBindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        this.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The own flag is checked under the lock and the title bar outside it; the first
            // pending answer found wins.
            if (this.dirtyFlags != 0L) {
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
            // This assigns the flags rather than OR-ing them. That is enough because 1 is the only
            // flag this binding sets.
            this.dirtyFlags = 1L;
        }
        this.titleBar.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
