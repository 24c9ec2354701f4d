/*
 * Holds typed references to the nickname screen's commit button, text field and cancel icon, plus
 * the included simple title bar binding. The constructor maps the inflated tree into five slots:
 * the root, the title bar, and then the three views from viewsById. No expressions are bound, so
 * each binding step only keeps a dirty flag and forwards to the title bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class NickNameBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray viewsById;
    private long dirtyFlags;
    public final Button commit;
    public final EditText etEmail;
    public final ImageView ivCancel;
    private final LinearLayout root;
    private final TitleBarSimpleBinding titleBar;

    static {
        // The title bar layout is included under root slot 0 and placed in slot 1, which is where
        // the constructor reads titleBar.
        NickNameBinding.includes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        viewsById = new SparseIntArray();
        viewsById.put(R.id.et_nick_name, 2);
        viewsById.put(R.id.iv_cancel, 3);
        viewsById.put(R.id.bt_commit, 4);
    }

    public NickNameBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, NickNameBinding.includes, NickNameBinding.viewsById);
        this.commit = (Button) mapBindings[4];
        // Reads slot 2, which viewsById fills from et_nick_name.
        this.etEmail = (EditText) mapBindings[2];
        this.ivCancel = (ImageView) mapBindings[3];
        this.titleBar = (TitleBarSimpleBinding) mapBindings[1];
        this.setContainedBinding(this.titleBar);
        this.root = (LinearLayout) mapBindings[0];
        (this.root).setTag((Object) null);
        this.setRootTag(root);
        // Replaces the -1 set above with flag 1 and schedules the first pass.
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // The flags are zeroed under the lock before the pass runs. An invalidation that arrives
        // mid-pass therefore leaves them nonzero for one more pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        this.executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            this.dirtyFlags = 1L;
        }
        // Cascades the invalidation, so the title bar also rebinds in the pass that requestRebind
        // schedules.
        this.titleBar.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
