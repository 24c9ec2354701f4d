/*
 * Gives code typed access to a card layout built on a LinearLayout root: a card row with its text,
 * a top row with a classify title and a right-hand text, and a RecyclerView for the classify
 * content. Eight ids map to slots 1 to 8, and the constructor casts each slot of the nine-slot
 * array from mapBindings into its field before invalidating. Nothing is bound by expression, so
 * the other methods only set, test and clear the dirty flag.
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

public class ReadCardBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each id's number is the array index the constructor casts; rv_classify_content is 8 and is
     * read back as classifyContent.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView classifyContent;
    public final LinearLayout classifyContentLayout;
    public final LinearLayout cardLayout;
    public final TextView bookClassify;
    public final TextView cardText;
    public final TextView readClassifyRightText;
    public final RelativeLayout rightLayout;
    public final RelativeLayout topLayout;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ll_card, 1);
        sViewsWithIds.put(R.id.tv_card, 2);
        sViewsWithIds.put(R.id.ll_classify_content, 3);
        sViewsWithIds.put(R.id.rl_top, 4);
        sViewsWithIds.put(R.id.tv_book_classify, 5);
        sViewsWithIds.put(R.id.rl_read_classify_right, 6);
        sViewsWithIds.put(R.id.tv_read_classify_right, 7);
        sViewsWithIds.put(R.id.rv_classify_content, 8);
    }

    public ReadCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 plus the eight table entries; the count must be one more than
        // the highest slot number.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.cardLayout = (LinearLayout) bindings[1];
        this.classifyContentLayout = (LinearLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.rightLayout = (RelativeLayout) bindings[6];
        this.topLayout = (RelativeLayout) bindings[4];
        this.classifyContent = (RecyclerView) bindings[8];
        this.bookClassify = (TextView) bindings[5];
        this.cardText = (TextView) bindings[2];
        this.readClassifyRightText = (TextView) bindings[7];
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
            // Reading and clearing happen in one synchronized block, so an invalidateAll on
            // another thread cannot slip in between the two steps and be lost.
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

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
