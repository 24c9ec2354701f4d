/*
 * Binds the audio playback screen's layout. The constructor maps its 23 view slots into typed
 * fields, and one click listener is spread over twelve controls. Setting the listener or
 * invalidating sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits under the lock, and if either bit was set it wraps the listener and attaches
 * it to every clickable control. No observable fields are watched, so onFieldChange never causes
 * work.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbelia.readingclub.R;

/**
 * 音频播放页面
 */

public class AudioPlayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 13–22. Slots 0–12 hold the root and the views that carry binding
     * tags, and the constructor clears those tags.
     */
    private static final SparseIntArray sViewsWithIds;


    public final Button btnPrev;
    public final ImageView ivPlay;
    public final ImageView ivNext;
    public final ImageView ivSpeed;
    public final ImageView ivBookCover;
    public final ImageView ivBack;
    public final ImageView ivFavorite;
    public final LinearLayout llTimer;
    public final LinearLayout llSpeed;
    public final LinearLayout llDownload;
    public final LinearLayout llShare;

    private final NestedScrollView mRootScroll;
    public final SeekBar sbAudioPosition;
    public final TextView tvAudioTimeAll;
    public final TextView tvAudioTimePass;
    public final TextView tvAddShelf;
    public final TextView tvBookName;
    public final TextView tvDownload;
    public final TextView tvIsTry;
    public final TextView tvBuy;
    public final TextView tvPlayCountDown;
    public final TextView tvSpeed;
    public final WebView wvWeb;

    /**
     * The handler for every clickable control. If it is null, those controls lose their click
     * handler on the next rebind.
     */
    private View.OnClickListener clickListener;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_book_name, 13);
        sViewsWithIds.put(R.id.tv_is_try, 14);
        sViewsWithIds.put(R.id.iv_book_cover, 15);
        sViewsWithIds.put(R.id.tv_audio_time_pass, 16);
        sViewsWithIds.put(R.id.sb_audio_time_position, 17);
        sViewsWithIds.put(R.id.tv_audio_time_all, 18);
        sViewsWithIds.put(R.id.tv_play_count_down, 19);
        sViewsWithIds.put(R.id.tv_speed, 20);
        sViewsWithIds.put(R.id.tv_download, 21);
        sViewsWithIds.put(R.id.wv_web, 22);
    }

    /**
     * Pending work as bits: bit 0 means the listener changed and bit 1 means a full rebind. It
     * starts with all bits set, but the constructor's invalidateAll replaces it with 2 before any
     * rebind runs.
     */
    private long mDirtyFlags = -1L;

    public AudioPlayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the inflated tree once and fills a 23-entry array by slot number. Each cast below
        // assumes the layout puts that view type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.btnPrev = (Button) bindings[12];
        // Only views found by binding tag have their tag cleared. Views found by id, such as
        // ivBookCover, keep their tags.
        this.btnPrev.setTag(null);
        this.ivPlay = (ImageView) bindings[6];
        this.ivPlay.setTag(null);
        this.ivNext = (ImageView) bindings[7];
        this.ivNext.setTag(null);
        this.ivSpeed = (ImageView) bindings[5];
        this.ivSpeed.setTag(null);
        this.ivBookCover = (ImageView) bindings[15];
        this.ivBack = (ImageView) bindings[4];
        this.ivBack.setTag(null);
        this.ivFavorite = (ImageView) bindings[3];
        this.ivFavorite.setTag(null);
        this.llTimer = (LinearLayout) bindings[11];
        this.llTimer.setTag(null);
        this.llSpeed = (LinearLayout) bindings[8];
        this.llSpeed.setTag(null);
        this.llDownload = (LinearLayout) bindings[10];
        this.llDownload.setTag(null);
        this.llShare = (LinearLayout) bindings[9];
        this.llShare.setTag(null);
        this.mRootScroll = (NestedScrollView) bindings[0];
        this.mRootScroll.setTag(null);
        this.sbAudioPosition = (SeekBar) bindings[17];
        this.tvAudioTimeAll = (TextView) bindings[18];
        this.tvAudioTimePass = (TextView) bindings[16];
        this.tvAddShelf = (TextView) bindings[1];
        this.tvAddShelf.setTag(null);
        this.tvBookName = (TextView) bindings[13];
        this.tvDownload = (TextView) bindings[21];
        this.tvIsTry = (TextView) bindings[14];
        this.tvBuy = (TextView) bindings[2];
        this.tvBuy.setTag(null);
        this.tvPlayCountDown = (TextView) bindings[19];
        this.tvSpeed = (TextView) bindings[20];
        this.wvWeb = (WebView) bindings[22];
        // setRootTag lets this binding be found from the root view. The invalidateAll that follows
        // schedules the first pass, so the listener state is applied even if setClickListener is
        // never called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters and executeBindings use, so a bit
        // set on another thread is seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 1 already triggers everything that bit 0 does.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Example: calling this with listener L after construction gives flags of 2|1 = 3. The next
     * executeBindings then wraps L once and sets it on all twelve controls.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Uses the same variable id that setVariable accepts, so anything observing this binding
        // hears of the change.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false and changes nothing.
        if (5 == variableId) {
            setClickListener((OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes the snapshot and resets it under the lock. A setter that races with this pass
            // then sets bits for the next pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        OnClickListener clickListener = this.clickListener;
        ClickListenerWrapper wrapperClickListener = null;
        // bit 0: click listener changed, bit 1: full rebind
        if ((dirtyFlags & 3L) != 0 && clickListener != null) {
            // The wrapper is created on first need and then reused. Each wrap call replaces the
            // listener it forwards to, so all twelve views share one object.
            if (clickListenerWrapper == null) {
                clickListenerWrapper = new ClickListenerWrapper();
            }
            wrapperClickListener = clickListenerWrapper.wrap(clickListener);
        }
        if ((dirtyFlags & 3) != 0) {
            // If the listener is null, wrapperClickListener stays null, so these calls clear any
            // handler set earlier.
            this.btnPrev.setOnClickListener(wrapperClickListener);
            this.ivPlay.setOnClickListener(wrapperClickListener);
            this.ivNext.setOnClickListener(wrapperClickListener);
            this.ivSpeed.setOnClickListener(wrapperClickListener);
            this.ivBack.setOnClickListener(wrapperClickListener);
            this.ivFavorite.setOnClickListener(wrapperClickListener);
            this.llTimer.setOnClickListener(wrapperClickListener);
            this.llSpeed.setOnClickListener(wrapperClickListener);
            this.llDownload.setOnClickListener(wrapperClickListener);
            this.llShare.setOnClickListener(wrapperClickListener);
            this.tvAddShelf.setOnClickListener(wrapperClickListener);
            this.tvBuy.setOnClickListener(wrapperClickListener);
        }
    }

    /**
     * Kept across passes, so repeated listener changes reuse one wrapper.
     */
    private ClickListenerWrapper clickListenerWrapper;

    /**
     * Forwards each click to the listener last passed to wrap.
     */
    public static class ClickListenerWrapper implements OnClickListener {

        private OnClickListener listener;

        // Returns null for a null listener, so the views get no click handler
        public ClickListenerWrapper wrap(OnClickListener listener) {
            this.listener = listener;
            if (listener == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Views hold this wrapper only after a wrap call with a non-null listener, so the
            // listener is set whenever a click arrives.
            this.listener.onClick(view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never marks this binding dirty.
        return false;
    }
}
