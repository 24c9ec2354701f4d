/*
 * Gives a feedback form typed access to two EditTexts, a RecyclerView and a submit button. A title
 * bar is included as a private nested TitleBarSimpleBinding. mapBindings fills six slots from the
 * include table and id map, and the constructor casts them into fields. No variables are bound, so
 * refreshes only set the dirty flag and pass through to the title bar. executeBindings clears the
 * flag and runs the title bar's bindings.
 */
package com.velbelia.readingclub.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class FeedbackBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
                public final Button btSubmit;
                public final EditText etContent;
                public final EditText etPhone;
                public final RecyclerView rvPic;
                    
    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    
    static {
        // Six slots: root at 0, the title bar binding included inside it at 1, and the views found
        // by id at 2 to 5.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"},
            new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // Each id's slot must match the index read in the constructor, e.g. R.id.bt_submit at 5
        // becomes btSubmit.
        sViewsWithIds.put(R.id.et_phone, 2);
        sViewsWithIds.put(R.id.et_content, 3);
        sViewsWithIds.put(R.id.rv_pic, 4);
        sViewsWithIds.put(R.id.bt_submit, 5);
    }

    public FeedbackBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btSubmit = (Button) bindings[5];
        this.etContent = (EditText) bindings[3];
        this.etPhone = (EditText) bindings[2];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Lets the title bar route its rebind requests through this binding.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root was found by tag, so only its tag needs clearing.
        this.rootLayout.setTag(null);
        this.rvPic = (RecyclerView) bindings[4];
        setRootTag(root);
        // Replaces the initial all-ones flags and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 0x1 is the only bit set here.
                mDirtyFlags = 0x1L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The form's own flags may be clear while the title bar still has work.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist; every id is reported as set and nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read-and-clear under the lock keeps a concurrent invalidateAll from being lost.
            mDirtyFlags = 0;
        }
        // Executes the title bar's pending bindings as part of this pass.
        executeBindingsOn(titleBar);
    }

    // no observable fields are registered
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
