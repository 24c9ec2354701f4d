/*
 * Binds one membership price entity to a selectable row. The radio button shows the entity's
 * checked state and a text view shows its price followed by a unit string from resources; the plan
 * view is exposed for callers. setPrice, also reached through setVariable with id 15, stores the
 * entity, raises dirty bit 1, notifies callbacks and schedules a rebind. executeBindings reads and
 * zeroes the flags, computes the checked state and price text, and writes both views when bit 1 or
 * the invalidate bit 2 was set.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.membercard.MemberPriceEntity;

public class MemberPriceItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the plan view at slot 3 is found by id; the radio button at slot 1 and the price
        // text at slot 2 are found by tag.
        sViewsWithIds.put(R.id.tv_plan, 3);
    }

    public final RadioButton mCheckBox;
    public final RelativeLayout mRootLayout;
    public final TextView mTvPlan;
    public final TextView mTvPrice;
    private MemberPriceEntity mPrice;
    /**
     * Bit value 1 marks a new price entity and bit value 2 an invalidateAll; the constructor's
     * invalidateAll overwrites the initial all-ones value.
     */
    private long mDirtyFlags = -1L;

    public MemberPriceItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 covers indexes 0 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mCheckBox = (RadioButton) bindings[1];
        // The radio button, root and price view were found by tag, so each of those tags is
        // cleared after lookup.
        this.mCheckBox.setTag((Object) null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag((Object) null);
        this.mTvPlan = (TextView) bindings[3];
        this.mTvPrice = (TextView) bindings[2];
        this.mTvPrice.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The field is written before bit 1 is raised, so the rebind that sees the bit reads the new
     * entity.
     */
    public void setPrice(MemberPriceEntity Price) {
        this.mPrice = Price;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property callbacks registered for id 15.
        this.notifyPropertyChanged(15);
        super.requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 15 is routed to setPrice; any other id returns false.
        if (15 == variableId) {
            setPrice((MemberPriceEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Defaults for when no entity is set: unchecked, with a null price string.
        boolean check = false;
        MemberPriceEntity price = this.mPrice;
        String pirceText = null;
        String price1 = null;

        if ((dirtyFlags & 3L) != 0L) {
            if (price != null) {
                check = price.isChecked();
                price1 = price.getPrice();
            }
            // If getPrice returns "30", the text is "30" followed directly by the text of
            // R.string.yuan, with no separator added.
            pirceText = price1 + mTvPrice.getResources().getString(R.string.yuan);
        }
        if ((dirtyFlags & 3L) != 0L) {
            // The checked state is taken from the entity on every rebind, so any checked state not
            // stored in the entity is reset by the next executeBindings.
            CompoundButtonBindingAdapter.setChecked(this.mCheckBox, check);
            TextViewBindingAdapter.setText(this.mTvPrice, pirceText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 2, so the next executeBindings rewrites both the radio
            // button and the price text.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
