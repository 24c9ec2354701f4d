/*
 * Maps a course details screen into typed fields. The screen has a video area (PlayerView,
 * TextureView, controls, shade and seek bar), a scrolling details section and a bottom bar. One
 * View.OnClickListener variable is bound onto six views. setVariable and setOnClickListener store
 * the listener, set dirty bit 0x1 and request a rebind; invalidateAll sets bit 0x2.
 * executeBindings snapshots the flags, and when either bit is set it wraps the listener in a
 * single reused ClickListenerWrapper and hands it to the buy, share, play/pause, follow, download
 * and comment views. There are no included layouts, so no child binding is refreshed.
 */
package com.velbelia.readingclub.binding;

import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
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

public class CourseDetailsBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;
            public final View divider;
    public final Button btBuy;
    public final PlayerView playerView;
    public final FrameLayout layoutVideo;
    public final FrameLayout layoutControls;
    public final ImageView ivBack;
    public final ImageView ivShare;
    public final ImageView ivVideoPlayPause;
    public final LinearLayout layoutNetworkTip;
    public final LinearLayout llRight;
    public final LinearLayout layoutProgress;
    public final NestedScrollView nestedScrollView;
    public final RelativeLayout rlCourseDetails;
    public final RelativeLayout seekInfo2;
    public final RelativeLayout rlTitle;
    public final SeekBar seekBar;
    public final TextureView layoutPlayArea;
    public final TextView tvTotalTime;
    public final TextView tvCurrentTime;
    public final TextView tvTitle;
    public final TextView tvFollow;
    public final TextView tvDownload;
    public final TextView tvSpeaker;
    public final TextView tvMainSpeakerText;
    public final TextView tvComment;
    public final TextView tvPlayNum;
    public final TextView tvUpdateProgramNumber;
    public final View videoViewShade;
    public final WebView webDescription;
                        
    private final RelativeLayout rootLayout;
    private final LinearLayout llBottom;
    
    // variables
    private View.OnClickListener onClickListener;
    
    // listeners
    private ClickListenerWrapper clickListener;
    
    static {
        // There are no included layouts, so null is passed. Slots 2 to 7 are views without ids
        // that are reached through layout tags. Slot 1, which onClick tells apart by id, and
        // slots 8 to 30 are found by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_video_play_pause, 1);
        sViewsWithIds.put(R.id.fl_player, 8);
        sViewsWithIds.put(R.id.exo_play, 9);
        sViewsWithIds.put(R.id.texture_view, 10);
        sViewsWithIds.put(R.id.fl_video_play_control, 11);
        sViewsWithIds.put(R.id.video_view_shade, 12);
        sViewsWithIds.put(R.id.rl_seek_info, 13);
        sViewsWithIds.put(R.id.rl_seek_info2, 14);
        sViewsWithIds.put(R.id.tv_audio_time_pass, 15);
        sViewsWithIds.put(R.id.sb_audio_time_position, 16);
        sViewsWithIds.put(R.id.tv_audio_time_all, 17);
        sViewsWithIds.put(R.id.ll_network_remind, 18);
        sViewsWithIds.put(R.id.rl_title, 19);
        sViewsWithIds.put(R.id.iv_back, 20);
        sViewsWithIds.put(R.id.nested, 21);
        sViewsWithIds.put(R.id.tv_book_name, 22);
        sViewsWithIds.put(R.id.rl_course_details, 23);
        sViewsWithIds.put(R.id.tv_update_program_number, 24);
        sViewsWithIds.put(R.id.view, 25);
        sViewsWithIds.put(R.id.tv_main_speaker_text, 26);
        sViewsWithIds.put(R.id.tv_main_speaker, 27);
        sViewsWithIds.put(R.id.tv_play_num, 28);
        sViewsWithIds.put(R.id.ll_right, 29);
        sViewsWithIds.put(R.id.web_book_info, 30);
    }

    public CourseDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 31 covers slots 0 to 30; bindings[30], the web view, is the highest index
        // read.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        // btBuy is tagged slot 7, one of the click targets; its tag is cleared after mapping, as
        // for each tagged view below.
        this.btBuy = (Button) bindings[7];
        this.btBuy.setTag(null);
        this.playerView = (PlayerView) bindings[9];
        this.layoutVideo = (FrameLayout) bindings[8];
        this.layoutControls = (FrameLayout) bindings[11];
        this.ivBack = (ImageView) bindings[20];
        this.ivShare = (ImageView) bindings[2];
        this.ivShare.setTag(null);
        // Slot 1 is in the id map and is also tag-cleared; it is one of the six views that receive
        // the click listener.
        this.ivVideoPlayPause = (ImageView) bindings[1];
        this.ivVideoPlayPause.setTag(null);
        this.layoutNetworkTip = (LinearLayout) bindings[18];
        this.llRight = (LinearLayout) bindings[29];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.llBottom = (LinearLayout) bindings[4];
        this.llBottom.setTag(null);
        this.nestedScrollView = (NestedScrollView) bindings[21];
        this.rlCourseDetails = (RelativeLayout) bindings[23];
        this.layoutProgress = (LinearLayout) bindings[13];
        this.seekInfo2 = (RelativeLayout) bindings[14];
        this.rlTitle = (RelativeLayout) bindings[19];
        this.seekBar = (SeekBar) bindings[16];
        this.layoutPlayArea = (TextureView) bindings[10];
        this.tvTotalTime = (TextView) bindings[17];
        this.tvCurrentTime = (TextView) bindings[15];
        this.tvTitle = (TextView) bindings[22];
        this.tvFollow = (TextView) bindings[5];
        this.tvFollow.setTag(null);
        this.tvDownload = (TextView) bindings[6];
        this.tvDownload.setTag(null);
        this.tvSpeaker = (TextView) bindings[27];
        this.tvMainSpeakerText = (TextView) bindings[26];
        this.tvComment = (TextView) bindings[3];
        this.tvComment.setTag(null);
        this.tvPlayNum = (TextView) bindings[28];
        this.tvUpdateProgramNumber = (TextView) bindings[24];
        this.videoViewShade = (View) bindings[12];
        this.divider = (View) bindings[25];
        this.webDescription = (WebView) bindings[30];
        setRootTag(root);
        // The first pass sets 0x2, so the views get whatever listener is stored, or null if none
        // was set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask that executeBindings tests, so a full refresh
                // also reapplies the listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No child binding exists, so only this object's flags decide the answer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 5 is the only variable accepted; the value is cast, so a non-listener object throws
        // ClassCastException, and any other id returns false to tell the caller it was not used.
        if (5 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOnClickListener(View.OnClickListener OnClickListener) {
        // The field is written before the flag is set, so the pass triggered below reads the new
        // listener.
        this.onClickListener = OnClickListener;
        synchronized(this) {
            // Bit 0x1 records that the listener changed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change observers of this binding that variable 5 changed.
        notifyPropertyChanged(5);
        // Schedules executeBindings so the new listener reaches the views.
        super.requestRebind();
    }
        
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = this.onClickListener;
        // Stays null when no listener is set, so the six setOnClickListener calls below then clear
        // the views' listeners.
        ClickListenerWrapper onClickListenerAndroidViewViewOnClickListenerToTheActionSubmit = null;

        // Example: after setOnClickListener the flags are 0x1, after invalidateAll 0x2; both give
        // a nonzero result with mask 0x3, so the wrapper is rebound. A pass with flags 0 leaves
        // the views unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

                if (onClickListener != null) {
                    // The wrapper is created on first use and reused afterwards; bindDelegate
                    // swaps in the new listener and returns the same wrapper, so later clicks
                    // reach the latest listener without a new object.
                    onClickListenerAndroidViewViewOnClickListenerToTheActionSubmit = (((clickListener == null) ? (clickListener = new ClickListenerWrapper()) : clickListener).bindDelegate(onClickListener));
                }
        }
        // All six views share the one wrapper, so the listener must use the clicked view passed to
        // it to tell them apart.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btBuy.setOnClickListener(onClickListenerAndroidViewViewOnClickListenerToTheActionSubmit);
            this.ivShare.setOnClickListener(onClickListenerAndroidViewViewOnClickListenerToTheActionSubmit);
            this.ivVideoPlayPause.setOnClickListener(onClickListenerAndroidViewViewOnClickListenerToTheActionSubmit);
            this.tvFollow.setOnClickListener(onClickListenerAndroidViewViewOnClickListenerToTheActionSubmit);
            this.tvDownload.setOnClickListener(onClickListenerAndroidViewViewOnClickListenerToTheActionSubmit);
            this.tvComment.setOnClickListener(onClickListenerAndroidViewViewOnClickListenerToTheActionSubmit);
        }
    }

    // no observable fields are registered
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class ClickListenerWrapper implements View.OnClickListener {
        /**
         * Receives every forwarded click; replaced on each bindDelegate call.
         */
        private View.OnClickListener delegate;

        public ClickListenerWrapper bindDelegate(View.OnClickListener delegate) {
            this.delegate = delegate;
            // A null delegate yields null, so the views get no listener rather than a wrapper with
            // nothing to call.
            return this.delegate == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Forwards the click with its view unchanged.
            this.delegate.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
