/*
 * Binds one course from a search result into a list-item layout. setCourse stores the entity and
 * sets bit 0. The next executeBindings pass loads the course logo and writes the title. Of the
 * eleven mapped views, only the root, logo and title are handled by expressions. The cover frame,
 * audio icon, play count, period, VIP price block, text view and buy-status view are exposed only
 * as public fields, for other code to fill.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.find.SearchListEntity;

public class SearchCourseItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps eight ids to slots 3 through 10, the views this binding exposes but never writes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView buyStatusText;
    public final FrameLayout coverFrame;
    public final ImageView logoImage;
    public final TextView playNumText;
    public final TextView textZhbText;
    public final TextView titleText;
    public final TextView vipPriceText;
    public final LinearLayout vipPriceLayout;
    public final ImageView audioImage;
    public final TextView periodText;
    private final LinearLayout rootLayout;
    private SearchListEntity.CoursesBean course;
    // bit 0: course, bit 1: invalidateAll
    private long mDirtyFlags;

    public SearchCourseItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        mDirtyFlags = -1L;
        // 11 slots: slot 0 is the root, slot 1 is the logo and slot 2 is the title (both bound
        // below), and slots 3 to 10 are the id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        coverFrame = (FrameLayout) bindings[3];
        logoImage = (ImageView) bindings[1];
        // Tags are cleared only on the root, logo and title; the id-mapped views keep theirs.
        logoImage.setTag(null);
        vipPriceLayout = (LinearLayout) bindings[7];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        buyStatusText = (TextView) bindings[10];
        titleText = (TextView) bindings[2];
        titleText.setTag(null);
        vipPriceText = (TextView) bindings[8];
        audioImage = (ImageView) bindings[4];
        periodText = (TextView) bindings[6];
        playNumText = (TextView) bindings[5];
        textZhbText = (TextView) bindings[9];
        setRootTag(root);
        // Sets the flags to bit 1 in place of the -1 above, so the first pass loads the logo and
        // sets the title.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.fl_class_cover, 3);
        sViewsWithIds.put(R.id.tv_is_audio, 4);
        sViewsWithIds.put(R.id.tv_play_num, 5);
        sViewsWithIds.put(R.id.tv_period, 6);
        sViewsWithIds.put(R.id.ll_class_price_vip, 7);
        sViewsWithIds.put(R.id.tv_class_price_vip, 8);
        sViewsWithIds.put(R.id.tv_text_zhb, 9);
        sViewsWithIds.put(R.id.tv_buy_status, 10);
    }

    public void setCourse(SearchListEntity.CoursesBean course) {
        // The course is stored before bit 0 is set under the lock, so the pass that sees the bit
        // reads this course.
        this.course = course;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 15 is handled, cast to SearchListEntity.CoursesBean. Other ids return false, and
        // a value of another type throws ClassCastException.
        if (15 == variableId) {
            setCourse((SearchListEntity.CoursesBean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together keeps a setCourse that happens mid-pass for a
        // later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SearchListEntity.CoursesBean course = this.course;
        String title = null;
        String logoUrl = null;

        // Mask 3 covers bit 0 (course) and bit 1 (invalidateAll). For example, setCourse gives 1,
        // and 1 AND 3 is nonzero.
        if ((dirtyFlags & 3) != 0) {
            // A null course leaves the title and logo URL null, and both are still passed on
            // below.
            if (course != null) {
                title = course.getTitle();
                logoUrl = course.getLogo_url();
            }
        }

        if ((dirtyFlags & 3) != 0) {
            // This uses loadImageWithDefault, a different ImageUtils helper from the
            // loadImageOrDefault used by the book items.
            ImageUtils.loadImageWithDefault(logoImage, logoUrl);
            TextViewBindingAdapter.setText(titleText, title);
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
            // A plain assignment of bit 1, which alone makes the next pass write both views.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }
}
