/*
 * Exposes the views of the layout that the container bindings include as layout_read_classify1: a
 * top RelativeLayout with a classify title, a right-side LinearLayout and text, a plain View, and
 * a RecyclerView of classify content. ReadClassifyContainerBinding and
 * ReadClassify1ContainerBinding both hold it as their included child. The constructor maps six ids
 * to slots 1 to 6 and invalidates; with no expressions bound, the class only tracks a dirty flag.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;

public class ReadClassifyBinding2 extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView classifyContent;
    public final LinearLayout classifyRightLayout;
    public final TextView bookClassify;
    public final TextView classifyRightText;
    public final View newRecentView;
    public final LinearLayout rootLayout;
    public final RelativeLayout topLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rl_top, 1);
        sViewsWithIds.put(R.id.view_book_new_recent, 2);
        sViewsWithIds.put(R.id.tv_book_classify, 3);
        sViewsWithIds.put(R.id.ll_read_classify_right, 4);
        sViewsWithIds.put(R.id.tv_read_classify_right, 5);
        sViewsWithIds.put(R.id.rv_classify_content, 6);
    }

    public ReadClassifyBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six ids from the table at 1 to 6.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.classifyRightLayout = (LinearLayout) bindings[4];
        this.topLayout = (RelativeLayout) bindings[1];
        this.classifyContent = (RecyclerView) bindings[6];
        this.bookClassify = (TextView) bindings[3];
        this.classifyRightText = (TextView) bindings[5];
        // Cast to plain View, so any view type with the id view_book_new_recent fits this field.
        this.newRecentView = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Container bindings call this directly from their own invalidateAll.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Once a container has been set through setContainedBinding, requestRebind forwards to
        // that container instead of scheduling a pass of its own.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
