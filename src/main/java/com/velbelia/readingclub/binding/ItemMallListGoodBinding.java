/*
 * Binds one mall goods entity and one click listener into a list-item layout. Each setter sets its
 * own dirty bit and asks for a rebind. executeBindings then uses two masks, so a listener-only
 * change skips the image load and a goods-only change leaves the listener untouched. The two price
 * views, the label, the score and the date views are mapped by id only and are never written here.
 * The mDirtyFlags long, guarded by synchronizing on this, is shared by the setters and that pass.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.pointsmall.MallListGoodEntity;

public class ItemMallListGoodBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView coverImage;
    public final TextView dateText;
    public final TextView labelText;
    /**
     * Unlike the book items, the root is public here and also receives the click listener.
     */
    public final RelativeLayout rootLayout;
    public final TextView priceNowText;
    public final TextView priceOriginalText;
    public final TextView scoreText;
    public final TextView titleText;
    private MallListGoodEntity good;
    private OnClickListener clickListener;
    // bit 0: good, bit 1: clickListener, bit 2: invalidateAll
    private long mDirtyFlags;

    public ItemMallListGoodBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // 8 slots: slot 0 is the root, slots 1 and 2 are the bound cover and title, and slots 3 to
        // 7 are the id-only views from the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        coverImage = (ImageView) bindings[1];
        coverImage.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        dateText = (TextView) bindings[7];
        labelText = (TextView) bindings[5];
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        priceNowText = (TextView) bindings[4];
        priceOriginalText = (TextView) bindings[3];
        scoreText = (TextView) bindings[6];
        setRootTag(root);
        // Replaces the -1 with bit 2 alone, which passes both masks 5 and 6, so the first pass
        // sets the image, the title and the listener.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.tv_price_original, 3);
        sViewsWithIds.put(R.id.tv_price_now, 4);
        sViewsWithIds.put(R.id.tv_label, 5);
        sViewsWithIds.put(R.id.tv_score, 6);
        sViewsWithIds.put(R.id.tv_date, 7);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // The listener is announced under variable id 9, matching the branch in setVariable.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setGood(MallListGoodEntity good) {
        this.good = good;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 15 routes to setGood and id 9 to setClickListener; any other id returns false. A
        // value of the wrong type throws ClassCastException at the cast.
        if (15 == variableId) {
            setGood((MallListGoodEntity) variable);
        } else if (9 == variableId) {
            setClickListener((OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MallListGoodEntity good = this.good;
        String coverUrl = null;
        String title = null;
        OnClickListener clickListener = this.clickListener;

        // Mask 5 is bit 0 (good) plus bit 2 (invalidateAll). For example, after only
        // setClickListener the flags are 2, and 2 AND 5 is 0, so the cover is not reloaded.
        if ((dirtyFlags & 5) != 0) {
            // A null good leaves the cover URL and title null, and both are still passed on below.
            if (good != null) {
                coverUrl = good.getCover_img_url();
                title = good.getTitle();
            }
        }

        if ((dirtyFlags & 5) != 0) {
            ImageUtils.loadImageOrDefault(coverImage, coverUrl);
            TextViewBindingAdapter.setText(titleText, title);
        }

        // Mask 6 is bit 1 (listener) plus bit 2 (invalidateAll). A null listener is passed
        // straight to setOnClickListener.
        if ((dirtyFlags & 6) != 0) {
            rootLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 drops any pending bits 0 and 1; bit 2 alone already satisfies both
            // masks.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this never reports a change.
        return false;
    }
}
