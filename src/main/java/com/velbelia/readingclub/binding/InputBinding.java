/*
 * Resolves an input row (a label, an icon, an edit field and a commit button inside a root
 * RelativeLayout) from the inflated layout and exposes the views as public fields. No values are
 * stored by the binding, and executeBindings only resets the pending flags. Callers therefore read
 * the text and attach handlers on the fields themselves.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class InputBinding extends ViewDataBinding {

    private static final IncludedLayouts includeBindings = null;
    /**
     * Maps the four child ids to slots 1 to 4, in the order label, icon, edit field, button.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    public final Button commitButton;
    public final EditText inputEdit;
    public final ImageView inputIcon;
    public final TextView labelText;
    private final RelativeLayout rootLayout;
    private long pendingFlags = -1;

    static {
        viewIdMap.put(R.id.label, 1);
        viewIdMap.put(R.id.iv, 2);
        viewIdMap.put(R.id.et, 3);
        viewIdMap.put(R.id.bt, 4);
    }

    public InputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 plus the four mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includeBindings, viewIdMap);
        this.commitButton = (Button) bindings[4];
        this.inputEdit = (EditText) bindings[3];
        this.inputIcon = (ImageView) bindings[2];
        this.labelText = (TextView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and reset under the lock, so hasPendingBindings returns false after this pass.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits, including the initial -1, with the single bit 1.
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
