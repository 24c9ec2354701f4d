/*
 * Binds a code-entry screen: a title bar from an included layout over a container with one
 * EditText and a commit button. No variables are accepted, and each pass forwards to the title bar
 * binding. mDirtyFlags is read and written under the instance lock and is combined with the title
 * bar's state in hasPendingBindings.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class VerifyCodeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button commitButton;
    public final EditText etInviteCode;
    public final LinearLayout llContainer;
    private final LinearLayout mboundView0;
    private final TitleBarSimpleBinding mboundView1;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Five slots. The title bar layout is included in the root and bound at slot 1.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout
                .baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // The container, the EditText and the button are found by id at slots 2, 3 and 4.
        sViewsWithIds.put(R.id.ll_container, 2);
        sViewsWithIds.put(R.id.et_code, 3);
        sViewsWithIds.put(R.id.bt_commit, 4);

    }


    public VerifyCodeBinding(DataBindingComponent bindingComponent, View root) {
        // No local observable slots are reserved.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.commitButton = (Button) bindings[4];
        // Holds the view with id et_code.
        this.etInviteCode = (EditText) bindings[3];
        this.llContainer = (LinearLayout) bindings[2];
        this.mboundView1 = (TitleBarSimpleBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes after mboundView1 is assigned, because invalidateAll calls into it.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags together under the lock keeps a flag raised mid-pass
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.mboundView1);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending here.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pass as pending.
            mDirtyFlags = 1;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no observable change triggers a rebind.
        return false;
    }
}
