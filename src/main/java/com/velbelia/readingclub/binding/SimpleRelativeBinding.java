package com.velbelia.readingclub.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Binding for a layout whose only slot is the RelativeLayout root. Since no view has an id entry,
 * sViewsWithIds is null.
 */
public class SimpleRelativeBinding extends android.databinding.l {

    private static final android.databinding.l.b sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;


    public SimpleRelativeBinding(android.databinding.f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        markDirty();
    }

    @Override
    public boolean a(int variableId, Object variable) {
        // Any variable id is accepted and ignored.
        return true;
    }
    @Override
    protected void b() {
        long dirtyFlags;
        // The flags are cleared under the lock; there is nothing else to update.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean c() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        e();
    }

}
