/*
 * Binds the message list screen: a root RelativeLayout holding an included title bar and a message
 * recycler. Unlike most screens here, the title bar binding is public and one local field slot is
 * reserved. Construction maps the slots, registers the title bar and schedules a first pass; each
 * pass only flushes the title bar.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.databinding.TitleBarSimpleBinding;
import com.velbelia.readingclub.R;

public class MessageListBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final RelativeLayout rootLayout;
    public final XRecyclerView messageList;
    public final TitleBarSimpleBinding titleBar;
    private long dirtyFlags = -1L;

    static {
        // The include sits in the root at index 0, and its binding is stored at index 1; the
        // recycler takes index 2.
        includes = new IncludedLayouts(3);
        includes.setIncludes(0, new String[] {"baselib_include_title_bar_style1"}, new int[] {1}, new int[] {R.layout.baselib_include_title_bar_style1});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rv_message, 2);
    }

    public MessageListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageList = (XRecyclerView) bindings[2];
        this.titleBar = (TitleBarSimpleBinding) bindings[1];
        // Must run after titleBar is assigned and before invalidateAll dereferences it.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
        default:
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dataDirtyFlags = 0;
        // A locked read-and-clear, so an invalidation arriving mid-pass is kept for the next one.
        synchronized (this) {
            dataDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.titleBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
                // Bit 0x2 is set and bit 0x1 left clear; any nonzero value reports pending until
                // the next pass.
                dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
