/*
 * Binds the video playback screen: the player and texture view, a control overlay with a seek bar
 * and times, buy and share actions, and an info web view. The constructor maps 22 slots into typed
 * fields. One click listener is spread over six controls. setClickListener sets bit 0 and
 * invalidateAll sets bit 1, and each pass takes and clears the bits under the lock, then attaches
 * the wrapped listener when either is set.
 */
package com.velbelia.readingclub.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velbelia.readingclub.R;

/**
 * 视频播放页面
 */

public class VideoPlayBinding extends ViewDataBinding {

    /**
     * The layout has no includes.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;


    public final Button btnPlay;
    public final PlayerView playerView;
    public final FrameLayout layoutVideo;
    public final FrameLayout layoutControl;
    public final ImageView ivBack;
    public final ImageView ivVideoPlayPause;
    public final LinearLayout layoutNetworkTip;
    public final LinearLayout llRight;

    private final LinearLayout llRoot;
    public final LinearLayout layoutBuy;
    public final RelativeLayout layoutBottomBar;
    public final SeekBar seekBar;
    public final TextureView textureView;
    public final TextView tvTotalTime;
    public final TextView tvCurrentTime;
    public final TextView tvTitle;
    public final TextView tvBuyBook;
    public final TextView tvIsTry;
    public final TextView tvShare;
    public final TextView tvOpenVip;
    public final View videoViewShade;
    public final WebView webView;

    /**
     * A null listener leaves all six clickable controls without a handler after the next pass.
     */
    private View.OnClickListener clickListener;

    static {
        // Id-mapped slots are 1, 5, 6 and 8–21. The other slots up to 7 are resolved from the
        // layout, and those bound below have their tags cleared. The three clickable views that
        // onClick tells apart by id are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_video_play_pause, 1);
        sViewsWithIds.put(R.id.tv_buy_book, 5);
        sViewsWithIds.put(R.id.tv_open_vip, 6);
        sViewsWithIds.put(R.id.fl_player, 8);
        sViewsWithIds.put(R.id.exo_play, 9);
        sViewsWithIds.put(R.id.texture_view, 10);
        sViewsWithIds.put(R.id.fl_video_play_control, 11);
        sViewsWithIds.put(R.id.video_view_shade, 12);
        sViewsWithIds.put(R.id.rl_seek_info, 13);
        sViewsWithIds.put(R.id.tv_audio_time_pass, 14);
        sViewsWithIds.put(R.id.sb_audio_time_position, 15);
        sViewsWithIds.put(R.id.tv_audio_time_all, 16);
        sViewsWithIds.put(R.id.ll_network_remind, 17);
        sViewsWithIds.put(R.id.tv_book_name, 18);
        sViewsWithIds.put(R.id.tv_is_try, 19);
        sViewsWithIds.put(R.id.ll_right, 20);
        sViewsWithIds.put(R.id.web_book_info, 21);
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll sets it to 2 before any pass
     * runs.
     */
    private long mDirtyFlags = -1L;

    public VideoPlayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 22-entry array by slot number. Each cast below assumes the layout puts that view
        // type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.btnPlay = (Button) bindings[7];
        // Tags are cleared only on views in slots 0–7, the binding-tagged slots that the
        // constructor binds.
        this.btnPlay.setTag(null);
        this.playerView = (PlayerView) bindings[9];
        this.layoutVideo = (FrameLayout) bindings[8];
        this.layoutControl = (FrameLayout) bindings[11];
        this.ivBack = (ImageView) bindings[2];
        this.ivBack.setTag(null);
        this.ivVideoPlayPause = (ImageView) bindings[1];
        this.ivVideoPlayPause.setTag(null);
        this.layoutNetworkTip = (LinearLayout) bindings[17];
        this.llRight = (LinearLayout) bindings[20];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.layoutBuy = (LinearLayout) bindings[4];
        this.layoutBuy.setTag(null);
        this.layoutBottomBar = (RelativeLayout) bindings[13];
        this.seekBar = (SeekBar) bindings[15];
        this.textureView = (TextureView) bindings[10];
        this.tvTotalTime = (TextView) bindings[16];
        this.tvCurrentTime = (TextView) bindings[14];
        this.tvTitle = (TextView) bindings[18];
        this.tvBuyBook = (TextView) bindings[5];
        this.tvBuyBook.setTag(null);
        this.tvIsTry = (TextView) bindings[19];
        this.tvShare = (TextView) bindings[3];
        this.tvShare.setTag(null);
        this.tvOpenVip = (TextView) bindings[6];
        this.tvOpenVip.setTag(null);
        this.videoViewShade = (View) bindings[12];
        this.webView = (WebView) bindings[21];
        // setRootTag lets this binding be found from the root. invalidateAll schedules the first
        // pass so listener state is applied even if no listener is ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use.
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
            // Assigns rather than ORs, because bit 1 already covers everything bit 0 does.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Example: calling this with L after construction gives flags of 2|1 = 3. The next pass wraps
     * L once and sets it on all six controls.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 5 is accepted; any other id returns false and leaves state unchanged.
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
            // The snapshot and reset happen under the lock, so a setter racing with this pass sets
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        OnClickListener clickListener = this.clickListener;
        ClickListenerWrapper wrapperClickListener = null;
        // bit 0: click listener changed, bit 1: full rebind
        if ((dirtyFlags & 3L) != 0 && clickListener != null) {
            // The wrapper is created once and reused, so all six views share it, and each wrap
            // call replaces its listener.
            if (clickListenerWrapper == null) {
                clickListenerWrapper = new ClickListenerWrapper();
            }
            // Reached only when the listener is non-null. Otherwise wrapperClickListener stays
            // null and the calls below clear the handlers.
            wrapperClickListener = clickListenerWrapper.wrap(clickListener);
        }
        if ((dirtyFlags & 3) != 0) {
            // Play, back, play/pause, buy-book, share and open-vip take clicks. The seek bar, player and other
            // id-mapped views do not.
            this.btnPlay.setOnClickListener(wrapperClickListener);
            this.ivBack.setOnClickListener(wrapperClickListener);
            this.ivVideoPlayPause.setOnClickListener(wrapperClickListener);
            this.tvBuyBook.setOnClickListener(wrapperClickListener);
            this.tvShare.setOnClickListener(wrapperClickListener);
            this.tvOpenVip.setOnClickListener(wrapperClickListener);
        }
    }

    /**
     * Kept across passes, so listener changes do not allocate new wrappers.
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
        // No observable fields are tracked, so this never reports a change.
        return false;
    }
}
