/*
 * Binds one TestEntity and a click listener to a row with a cover image, a name, a content text
 * and three clickable text actions. setTest sets flag value 1, setClickListener sets 2 and
 * invalidateAll sets 4, and each requests a rebind. executeBindings reads and clears the flags
 * atomically. It then refreshes the entity views when 1 or 4 is set and reattaches the listener
 * when 2 or 4 is set. All seven views are tagged, so no id table is needed.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.data.entity.TestEntity;

public class TestItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Null because every view is reached through its layout tag.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    private View.OnClickListener clickListener;
    public final TextView contentText;
    // bit 0: test, bit 1: click listener, bit 2: full rebind
    private long dirtyFlags = -1;
    public final TextView firstClickable;
    public final ImageView coverImage;
    public final TextView secondClickable;
    private final LinearLayout rootLayout;
    private TestEntity test;
    public final TextView thirdClickable;
    public final TextView nameText;

    public TestItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots, indices 0 to 6, matching the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.firstClickable = (TextView) bindings[4];
        this.firstClickable.setTag(null);
        this.secondClickable = (TextView) bindings[6];
        this.secondClickable.setTag(null);
        this.thirdClickable = (TextView) bindings[5];
        this.thirdClickable.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // Replaces -1 with 4, so the first pass binds the entity views and the three listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Only the listener flag is added, so the cover and texts are not rewritten for a listener
     * change.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Only the entity flag is added, so the listeners are not reassigned for a data change.
     */
    public void setTest(TestEntity test) {
        this.test = test;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Id 9 goes to setClickListener and id 15 to setTest. Other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setClickListener((View.OnClickListener) variable);
                return true;
            case 15:
                setTest((TestEntity) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String show_img = null;
        String content = null;
        String name = null;
        // Reading and clearing under one lock keeps a flag set during the pass for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TestEntity testEntity = this.test;
        View.OnClickListener clickListener = this.clickListener;
        // Mask 5 is the entity flag 1 plus the full rebind 4. With a null entity, the three values
        // stay null and are still written below.
        if ((dirtyFlags & 5) != 0 && testEntity != null) {
            show_img = testEntity.getShow_img();
            content = testEntity.getContent();
            name = testEntity.getName();
        }
        // Mask 6. For example, flags of 2 after a listener change pass this check but not the
        // mask-5 checks. All three actions share one listener, and the clicked View distinguishes
        // them.
        if ((dirtyFlags & 6) != 0) {
            this.firstClickable.setOnClickListener(clickListener);
            this.secondClickable.setOnClickListener(clickListener);
            this.thirdClickable.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 5) != 0) {
            // The cover url is passed to ImageUtils even when it is null.
            ImageUtils.loadImageOrDefault(this.coverImage, show_img);
            TextViewBindingAdapter.setText(this.contentText, content);
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    /**
     * No observable fields are registered, so there is never a change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
