/*
 * Renders a single selectable option as one TextView whose background and text color follow the
 * item's checked value, with a click listener attached. setItem marks bit 1, setClickListener bit
 * 2 and invalidateAll bit 4. executeBindings restyles the text for mask 5 and reattaches the
 * listener for mask 6, so changing one input leaves the other untouched.
 */
package com.velbelia.readingclub.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.pointsmall.GoodChooseEntity;

public class GoodChooseItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the only view is the root, which is reached through its binding tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags;
    private GoodChooseEntity.ListBean item;
    private View.OnClickListener clickListener;
    public final TextView text;

    public GoodChooseItemBinding(android.databinding.DataBindingComponent component, View view) {
        super(component, view, 0);
        this.dirtyFlags = -1;
        // One slot: the root TextView at 0, which is also the whole row.
        Object[] bindings = mapBindings(component, view, 1, sIncludes, sViewsWithIds);
        this.text = (TextView) bindings[0];
        this.text.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setItem(GoodChooseEntity.ListBean listBean) {
        this.item = listBean;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Variable id 15 routes to the item and 9 to the listener; any other id returns false.
        if (15 == i) {
            setItem((GoodChooseEntity.ListBean) obj);
        } else if (9 != i) {
            return false;
        } else {
            setClickListener((View.OnClickListener) obj);
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        long j2;
        long j3;
        synchronized (this) {
            j2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GoodChooseEntity.ListBean listBean = this.item;
        View.OnClickListener onClickListener = this.clickListener;
        Boolean noValue = null;
        Drawable drawable = null;
        int textColor = 0;
        // Mask 5 is bit 1 (item changed) plus bit 4 (full refresh).
        if ((j2 & 5) != 0) {
            // A null item and a null checked value both unbox to false, so the option shows as
            // unselected.
            boolean checked = android.databinding.ViewDataBinding.safeUnbox(listBean != null ? listBean.getChecked() : noValue);
            if ((j2 & 5) != 0) {
                if (checked) {
                    // These extra bits only mark the chosen branch in the local copy and are not
                    // read later.
                    j = j2 | 16;
                    j3 = 64;
                } else {
                    j = j2 | 8;
                    j3 = 32;
                }
                j2 = j | j3;
            }
            // Checked gives white text on the red rounded background; unchecked gives gray_1 text
            // on the grey rounded background.
            if (checked) {
                textColor = getColorFromResource(this.text, R.color.white);
            } else {
                textColor = getColorFromResource(this.text, R.color.gray_1);
            }
            drawable = checked ? getDrawableFromResource(this.text, R.drawable.baselib_bg_red_radius_4dp) : getDrawableFromResource(this.text, R.drawable.bg_grey_radius_4dp);
        }
        // Mask 6 is bit 2 (listener changed) plus bit 4. For example, calling only
        // setClickListener leaves dirty 2, so the style block is skipped.
        if ((j2 & 6) != 0) {
            this.text.setOnClickListener(onClickListener);
        }
        if ((j2 & 5) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.text, drawable);
            this.text.setTextColor(textColor);
        }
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
            // Replaces the constructor's -1 with bit 4, which both masks include.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
