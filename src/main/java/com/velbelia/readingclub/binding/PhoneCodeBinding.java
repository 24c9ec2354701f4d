/*
 * Gives typed access to the phone code screen: the number and code fields, the get-code text, the
 * commit button and the included simple title bar. mapBindings returns six slots: root at 0, title
 * bar at 1, and et_number, et_code, tv_getcode and btn_commit at 2 to 5. No expressions are bound,
 * so each pass clears the dirty flag and runs the title bar's pending pass.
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

public class PhoneCodeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray viewsById;
    private long dirtyFlags;
    public final Button commit;
    public final EditText code;
    public final EditText number;
    public final TextView getCode;
    private final LinearLayout root;
    private final TitleBarSimpleBinding titleBar;

    static {
        PhoneCodeBinding.includes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        viewsById = new SparseIntArray();
        // A view must appear in this table to land in a slot and get a field, because it carries
        // no binding tag.
        viewsById.put(R.id.et_number, 2);
        viewsById.put(R.id.et_code, 3);
        viewsById.put(R.id.tv_getcode, 4);
        viewsById.put(R.id.btn_commit, 5);
    }

    public PhoneCodeBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, PhoneCodeBinding.includes, PhoneCodeBinding.viewsById);
        this.commit = (Button) mapBindings[5];
        this.code = (EditText) mapBindings[3];
        this.number = (EditText) mapBindings[2];
        this.titleBar = (TitleBarSimpleBinding) mapBindings[1];
        this.setContainedBinding(this.titleBar);
        this.root = (LinearLayout) mapBindings[0];
        (this.root).setTag((Object) null);
        // getCode comes from slot 4 (tv_getcode). The order of these assignments does not matter;
        // only the index does.
        this.getCode = (TextView) mapBindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset in one locked block, so an invalidation arriving during
        // the pass is not lost.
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
        // The title bar is invalidated before requestRebind, so both bindings are dirty when the
        // scheduled pass runs.
        this.titleBar.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
