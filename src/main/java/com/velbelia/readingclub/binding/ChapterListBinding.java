/*
 * Exposes a chapter list screen's views as fields: a RecyclerView, two TextViews and a title bar
 * held as a private nested TitleBarSimpleBinding included under the root LinearLayout. mapBindings
 * places the views into five slots, and the constructor copies them out. With no variables, a
 * refresh marks the dirty flag, invalidates the title bar and requests a rebind. executeBindings
 * then clears the flag and runs the title bar's bindings.
 */
package com.velbelia.readingclub.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class ChapterListBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
                public final RecyclerView recyclerView;
                    public final TextView tvCompany;
                    public final TextView tvOrderNumber;
                        
    private final LinearLayout rootLayout;
    private final TitleBarSimpleBinding titleBar;
    
    static {
        // Five slots: the root LinearLayout at 0, the title bar binding included under it at 1,
        // and the views found by id at 2 to 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"},
            new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // The field names differ from the ids: slot 2 (R.id.tv_name) feeds tvCompany and slot 3
        // (R.id.tv_no) feeds tvOrderNumber.
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_no, 3);
        sViewsWithIds.put(R.id.rv, 4);
    }

    public ChapterListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Makes this binding the title bar's container, so the child's rebind requests pass
        // through here.
        setContainedBinding(this.titleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root is found by tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.tvCompany = (TextView) bindings[2];
        this.tvOrderNumber = (TextView) bindings[3];
        setRootTag(root);
        // Replaces the initial all-ones flag value with 0x1 and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // A clean parent can still report pending work through the title bar.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist here; every call reports success and changes nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock lets a later invalidateAll set the flag again for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings now.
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
