/*
 * Binds a tabbed player screen with a content frame, a bottom bar of four radio tabs, a cover
 * image and a floating play info panel. Two variables feed it: a cover image URL and one
 * check-changed listener. Each setter stores its value, sets a dirty bit, notifies observers and
 * requests a rebind; executeBindings then reads the mask and touches only the views whose inputs
 * changed. The listener reaches all four tabs through one reused delegate.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velbelia.baselibrary.widget.ImageUtils;
import com.velbelia.readingclub.R;

public class PlayerTabsBinding extends ViewDataBinding {

    /**
     * null because the layout includes nothing; mapBindings is still called with it.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_content, 6);
        sViewsWithIds.put(R.id.di, 7);
        sViewsWithIds.put(R.id.home_bottom, 8);
        sViewsWithIds.put(R.id.ll_float_info, 9);
        sViewsWithIds.put(R.id.tv_current_play_info, 10);
        sViewsWithIds.put(R.id.ll_player, 11);
    }

    public final android.view.View di;
    /**
     * Cover image URL stored by setText; executeBindings reads it.
     */
    private String ivCoverImageUrl;
    private CompoundButton.OnCheckedChangeListener listener;
    public final FrameLayout flContent;
    public final LinearLayout homeBottom;
    public final ImageView coverImage;
    public final LinearLayout llFloatInfo;
    public final LinearLayout llPlayer;
    private final FrameLayout mboundView0;
    public final RadioButton radioTab1;
    public final RadioButton radioTab2;
    public final RadioButton radioTab3;
    public final RadioButton radioTab4;
    // 0x1: cover url, 0x2: listener, 0x4: invalidate all
    private long mDirtyFlags = -1;
    public final TextView tvCurrentPlayInfo;
    /**
     * Created on first need and then kept, so later listener changes swap its target instead of
     * making a new wrapper.
     */
    private CheckedChangeDelegate mListener;

    public PlayerTabsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 slots: 0 root, 1 to 5 the tabs and cover image that carry binding tags, 6 to 11 views
        // found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.di = (android.view.View) bindings[7];
        this.flContent = (FrameLayout) bindings[6];
        this.homeBottom = (LinearLayout) bindings[8];
        this.coverImage = (ImageView) bindings[5];
        // Tagged views have their tags cleared once they are held in fields.
        this.coverImage.setTag(null);
        this.llFloatInfo = (LinearLayout) bindings[9];
        this.llPlayer = (LinearLayout) bindings[11];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.radioTab1 = (RadioButton) bindings[3];
        this.radioTab1.setTag(null);
        // Tab order and slot order differ: radioTab2 is slot 1, radioTab4 slot 2, radioTab1 slot
        // 3, radioTab3 slot 4.
        this.radioTab2 = (RadioButton) bindings[1];
        this.radioTab2.setTag(null);
        this.radioTab3 = (RadioButton) bindings[4];
        this.radioTab3.setTag(null);
        this.radioTab4 = (RadioButton) bindings[2];
        this.radioTab4.setTag(null);
        this.tvCurrentPlayInfo = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 8 is the cover URL and 3 the listener; any other id returns false, and a value of the
        // wrong type fails the cast.
        if (8 == variableId) {
            setText((String) variable);
        } else if (3 == variableId) {
            setCheckedListener((CompoundButton.OnCheckedChangeListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Despite its name, this sets the cover image URL, bit 0x1.
     */
    public void setText(String ivCoverImageUrl) {
        this.ivCoverImageUrl = ivCoverImageUrl;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 8 changed.
        notifyPropertyChanged(8);
        // Only schedules the pass; several setters before the frame share one executeBindings.
        super.requestRebind();
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String ivCoverImageUrl = this.ivCoverImageUrl;
        CompoundButton.OnCheckedChangeListener listener = this.listener;
        // Stays null when no listener is set or the listener bit is clean.
        CheckedChangeDelegate listenerListener = null;

        // 0x6 covers the listener bit and the invalidate-all bit, so a full invalidation also
        // rebuilds the wrapper.
        if ((dirtyFlags & 0x6L) != 0) {
            if (listener != null) {
                if (mListener == null) {
                    mListener = new CheckedChangeDelegate();
                }
                // setListener returns the delegate itself for a non-null listener; the null branch
                // above leaves listenerListener null.
                listenerListener = mListener.setListener(listener);
            }
        }
        // 0x5 is the URL bit or invalidate-all: after setText alone the mask is 0x1 and the image
        // loads, while setCheckedListener alone gives 0x2 and skips it.
        if ((dirtyFlags & 0x5L) != 0) {
            ImageUtils.loadImageOrDefault(this.coverImage, ivCoverImageUrl);
        }
        // Right after construction the mask is 0x4, so both this block and the image block run.
        if ((dirtyFlags & 0x6L) != 0) {
            // The inverse listener is null, so the checked state is never written back to a
            // variable.
            CompoundButtonBindingAdapter.setListeners(this.radioTab1, listenerListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.radioTab2, listenerListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.radioTab3, listenerListener, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.radioTab4, listenerListener, (InverseBindingListener) null);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // No child bindings, so the own mask is the whole answer.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the all bit; executeBindings masks with 0x5 and 0x6 to redo everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    // Listener Stub Implementations
    public static class CheckedChangeDelegate implements android.widget.CompoundButton.OnCheckedChangeListener {
        /**
         * Target of every forwarded check change; replaced by setListener.
         */
        private CompoundButton.OnCheckedChangeListener delegateListener;
        /**
         * Returns itself or null so the caller can hand the result straight to the tabs.
         */
        public CheckedChangeDelegate setListener(CompoundButton.OnCheckedChangeListener listener) {
            delegateListener = listener;
            if (listener == null) {
                return null;
            } else {
                return this;
            }
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
            // Forwards each tab's check change to the current target.
            this.delegateListener.onCheckedChanged(buttonView, isChecked);

        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
