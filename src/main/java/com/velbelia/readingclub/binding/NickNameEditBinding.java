/*
 * Gives app code typed handles on the nickname edit screen: the commit button, the etNickname
 * field, the cancel icon and an included simple title bar binding. mapBindings fills five slots in
 * a fixed order: root, title bar, et_nick_name, iv_cancel, bt_commit. The constructor reads them
 * back by those indexes. A binding pass does nothing of its own beyond clearing a dirty flag and
 * running the title bar's pass.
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

public class NickNameEditBinding extends ViewDataBinding {
    /**
     * Five entries, the same count the constructor passes to mapBindings. The two numbers must
     * change together when a view is added.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray viewsById;
    private long dirtyFlags;
    public final Button commit;
    public final EditText etNickname;
    public final ImageView ivCancel;
    private final LinearLayout root;
    private final TitleBarSimpleBinding titleBar;

    static {
        NickNameEditBinding.includes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        viewsById = new SparseIntArray();
        viewsById.put(R.id.et_nick_name, 2);
        viewsById.put(R.id.iv_cancel, 3);
        viewsById.put(R.id.bt_commit, 4);
    }

    public NickNameEditBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, NickNameEditBinding.includes, NickNameEditBinding.viewsById);
        this.commit = (Button) mapBindings[4];
        this.etNickname = (EditText) mapBindings[2];
        this.ivCancel = (ImageView) mapBindings[3];
        this.titleBar = (TitleBarSimpleBinding) mapBindings[1];
        this.setContainedBinding(this.titleBar);
        this.root = (LinearLayout) mapBindings[0];
        (this.root).setTag((Object) null);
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
        // Returns true if this binding is dirty or, failing that, if the title bar binding reports
        // pending work.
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
            // Flag value 1 marks everything invalid, and the next executeBindings zeroes it.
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
