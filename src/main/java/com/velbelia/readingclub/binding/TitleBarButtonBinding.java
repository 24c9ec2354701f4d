/*
 * Binds a layout that embeds a shared title bar layout alongside an icon, a text view and a
 * button, and keeps the embedded bar's binding in step with its own. The static include table
 * tells mapBindings to place the child binding for the included layout at slot 1, and the
 * constructor registers that child as a contained binding. executeBindings, hasPendingBindings and
 * invalidateAll each forward to the child, so one rebind or invalidation of this object also
 * covers the title bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class TitleBarButtonBinding extends ViewDataBinding {

    /**
     * Sized 5 to match the slot count passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares that the root at slot 0 includes baselib_include_title_bar_style1, whose
        // binding goes to slot 1. The tag, slot and layout arrays are parallel, with one entry per
        // include.
        sIncludes.setIncludes(0, new String[]{"baselib_include_title_bar_style1"}, new int[]{1}, new int[]{R.layout.baselib_include_title_bar_style1});
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 2 to 4, after the include's slot 1.
        sViewsWithIds.put(R.id.iv, 2);
        sViewsWithIds.put(R.id.tv, 3);
        sViewsWithIds.put(R.id.bt, 4);
    }

    public final Button mBtn;
    public final ImageView mIvIcon;
    private final LinearLayout mRootLayout;
    public final TextView mTvText;
    private final TitleBarSimpleBinding mTitleBar;
    /**
     * Starts with every bit set and is replaced with 1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public TitleBarButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mBtn = (Button) bindings[4];
        this.mIvIcon = (ImageView) bindings[2];
        // Slot 1 holds a binding object rather than a view, because the include table assigned it.
        this.mTitleBar = (TitleBarSimpleBinding) bindings[1];
        // Registers this binding as the child's container, so rebind requests made by the child go
        // through this binding.
        setContainedBinding(mTitleBar);
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.mRootLayout.setTag((Object) null);
        this.mTvText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings after this object's own flags are cleared, so one
        // pass updates both.
        executeBindingsOn(mTitleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This object's flags are checked under its own lock; the child is queried after the
            // lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the title bar alone still makes this binding report pending work.
        if (mTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Invalidates the child before scheduling, so the single rebind also refreshes the title
        // bar.
        mTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
