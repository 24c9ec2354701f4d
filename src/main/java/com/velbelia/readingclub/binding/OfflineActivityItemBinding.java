/*
 * Binds one OfflineActivityEntity and a click listener to an activity list row. Each setter stores
 * its value, ORs its own flag (1 for the entity, 2 for the listener) into dirtyFlags and requests
 * a rebind. executeBindings then takes a snapshot of the flags, clears them, and refreshes only
 * the views whose flags are set. Value 4 from invalidateAll counts for both groups. The title,
 * address, start time and cover image come from the entity, and the listener is attached to the
 * root row. The label and status views are found by id only and are never written here.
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
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.OfflineActivityEntity;

public class OfflineActivityItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the ids of unbound views to slots 5 to 7. Slots 0 to 4 are the tagged views filled from
     * layout tags.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public final TextView addressText;
    private OfflineActivityEntity activity;
    public final TextView labelAddressText;
    public final TextView labelTimeText;
    private View.OnClickListener clickListener;
    private final ImageView coverImage;
    // bit 0: activity, bit 1: click listener, bit 2: full rebind
    private long dirtyFlags = -1;
    private final LinearLayout itemLayout;
    public final TextView statusText;
    public final TextView timeText;
    public final TextView titleText;
    static {
        VIEWS_WITH_IDS.put(R.id.label_address, 5);
        VIEWS_WITH_IDS.put(R.id.label_time, 6);
        VIEWS_WITH_IDS.put(R.id.tv_status, 7);
    }
    public OfflineActivityItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: tagged views in 0 to 4, plus slots 5 to 7 from VIEWS_WITH_IDS.
        Object[] bindings = mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS);
        this.labelAddressText = (TextView) bindings[5];
        this.labelTimeText = (TextView) bindings[6];
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.coverImage = (ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.addressText = (TextView) bindings[3];
        this.addressText.setTag(null);
        this.statusText = (TextView) bindings[7];
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        // Sets the flags to 4, so the first pass binds both the entity views and the listener.
        invalidateAll();
    }
    /**
     * True until executeBindings has consumed every pending flag.
     */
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
     * The listener has its own flag, so replacing it reattaches it without reloading the cover
     * image or the texts.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setActivity(OfflineActivityEntity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Id 15 matches the case in setVariable that routes here.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                setClickListener((View.OnClickListener) variable);
                return true;
            case 15:
                setActivity((OfflineActivityEntity) variable);
                return true;
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String title = null;
        String imageUrl = null;
        String startTime = null;
        String address = null;
        // Snapshot and clear under the lock, so a concurrent setter's flag is either seen now or
        // kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OfflineActivityEntity offlineActivityEntity = this.activity;
        View.OnClickListener clickListener = this.clickListener;
        // Mask 5 is the entity flag 1 plus the full rebind 4. With a null entity, all four strings
        // stay null and are still written below.
        if ((dirtyFlags & 5) != 0 && offlineActivityEntity != null) {
            title = offlineActivityEntity.getTitle();
            imageUrl = offlineActivityEntity.getShow_img();
            startTime = offlineActivityEntity.getStart_time();
            address = offlineActivityEntity.getAddress();
        }
        // Mask 6 is the listener flag 2 plus 4. For example, if only setClickListener ran since
        // the last pass, the flags are 2: 2 & 6 is nonzero, but 2 & 5 is 0, so the image is not
        // reloaded.
        if ((dirtyFlags & 6) != 0) {
            // A null listener is passed straight through to setOnClickListener.
            this.itemLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 5) != 0) {
            // This binding calls loadImageWithDefault, where the other rows in this package call
            // loadImageOrDefault.
            ImageUtils.loadImageWithDefault(this.coverImage, imageUrl);
            TextViewBindingAdapter.setText(this.addressText, address);
            TextViewBindingAdapter.setText(this.timeText, startTime);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    /**
     * No observable fields are registered, so this never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
