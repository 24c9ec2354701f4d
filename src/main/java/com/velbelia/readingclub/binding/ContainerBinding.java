package com.velbelia.readingclub.binding;

import android.databinding.f;
import android.databinding.l;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Binds a layout whose only bound view is the root LinearLayout at index 0. viewIdMap is null, so
 * no child is looked up by id.
 */
public class ContainerBinding extends l {

    private static final b includeBindings = null;
    private static final SparseIntArray viewIdMap = null;
    private final LinearLayout rootLayout;
    private long pendingFlags = -1;

    public ContainerBinding(f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 1, includeBindings, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        h();
    }

    @Override
    public boolean a(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            // Clearing the flags is the whole pass, and c() turns false after it.
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void h() {
        synchronized (this) {
            this.pendingFlags = 1;
        }
        e();
    }
}
