/*
 * Plays a book's video with a paid-preview limit and shows the book's title, purchase state and
 * HTML description. Book details, passed in through setDetails or shown again in initData, set
 * freePlayTime: a limit in milliseconds, or -1 for no limit. They then build one ExoPlayer and
 * start a 500 ms timer. Each tick copies position and duration into the seek bar and time labels,
 * and pulls playback back to the limit once it is passed. Clicks handle play/pause (gated on
 * Wi-Fi), the fullscreen hand-off and its returned position, purchase, membership and the
 * self-test page; lifecycle callbacks pause, then release the player.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.NetworkUtil;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.VideoPlayBinding;
import com.velbelia.readingclub.data.entity.read.BookDetailsEntity;
import com.velbelia.readingclub.ui.mine.charge.FixedClubMemberActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BookBrowserVideoFragment extends BaseFragment<VideoPlayBinding> implements Player.EventListener {
    private TextureView textureView;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private BookDetailsEntity bookDetails;
    /**
     * Read by updateProgress on every tick and sent to the fullscreen screen. The value -1 is the
     * only one that turns the preview check off.
     */
    private int freePlayTime = -1;//免费试看时间
    /**
     * Holds the running timer subscription, so that a restart or onDestroy can cancel it before
     * another timer starts or the player goes away.
     */
    private Disposable disposable;

    /**
     * Safe to call before the view exists: showBookDetails returns early while mBinding is null,
     * and initData shows the details again later. initPlayer builds the player only once, so a
     * second call does not change the video.
     */
    public void setDetails(BookDetailsEntity details) {
        this.bookDetails = details;
        showBookDetails();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_book_browser_video;
    }

    /**
     * Off Wi-Fi the network tip replaces the controls and layoutVideo is disabled until the user
     * taps tv_network_play to agree to play on mobile data.
     */
    @Override
    protected void initUI() {
        mBinding.setClickListener(this);
        textureView = mBinding.getRoot().findViewById(R.id.texture_view);
        textureView.setOnClickListener(this);
        mBinding.setClickListener(this);
        WebViewSettings.init(mBinding.webView);
        if (NetworkUtil.isWifiConnected()) {
            mBinding.layoutNetworkTip.setVisibility(View.GONE);
            mBinding.layoutBottomBar.setVisibility(View.VISIBLE);
            mBinding.ivVideoPlayPause.setVisibility(View.VISIBLE);
            mBinding.layoutVideo.setEnabled(true);
        } else {
            mBinding.layoutNetworkTip.setVisibility(View.VISIBLE);
            mBinding.layoutBottomBar.setVisibility(View.GONE);
            mBinding.ivVideoPlayPause.setVisibility(View.GONE);
            mBinding.layoutVideo.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        showBookDetails();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A tap on the video fades the controls in, and fadeInControls then chains the slow
            // fade-out.
            case R.id.texture_view:
                fadeInControls();
                break;
            case R.id.iv_video_play_pause:
                // Before book details arrive there is no player, so the toggle is ignored.
                if (player == null) break;
                LogUtils.log("控制视频的暂停和开始：" + player.getPlayWhenReady());
                if (player.getPlayWhenReady()) {
                    pausePlayback();
                    mBinding.ivVideoPlayPause.setImageResource(R.mipmap.icon_playing);
                } else {
                    // Resuming off Wi-Fi shows the network tip again instead of playing. Pausing
                    // is never gated.
                    if (!NetworkUtil.isWifiConnected()) {
                        mBinding.layoutNetworkTip.setVisibility(View.VISIBLE);
                        mBinding.layoutBottomBar.setVisibility(View.GONE);
                        mBinding.ivVideoPlayPause.setVisibility(View.GONE);
                        mBinding.layoutVideo.setEnabled(false);
                        return;
                    }
                    mBinding.layoutNetworkTip.setVisibility(View.GONE);
                    mBinding.layoutBottomBar.setVisibility(View.VISIBLE);
                    mBinding.ivVideoPlayPause.setVisibility(View.VISIBLE);
                    mBinding.layoutVideo.setEnabled(true);
                    startPlayback();
                    mBinding.ivVideoPlayPause.setImageResource(R.mipmap.icon_audio_play_pause);
                }
                // Reached after both pause and play, so the controls fade away whichever way the
                // toggle went.
                fadeOutControls();
                break;
            // Passes the URL, the current position and the preview limit to fullscreen. Request
            // code 1001 is matched in onActivityResult, which resumes at the position that screen
            // returns.
            case R.id.iv_screen_full:
                if (bookDetails == null) break;
                Bundle bundle = new Bundle();
                bundle.putString("video_play_url", bookDetails.getVideo_url());
                // Position and limit are added only once a player exists; otherwise just the URL
                // is sent.
                if (player != null) {
                    bundle.putLong("video_play_time", player.getCurrentPosition());
                    bundle.putInt("video_free_time", freePlayTime);
                }
                Intent intent = new Intent(getActivity(), BookBrowserVideoFullScreenActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_buy_book:
                buyBook();
                break;
            case R.id.tv_open_vip:
                openVip();
                break;
            // The user's explicit choice to play on mobile data, so the Wi-Fi check is skipped
            // here.
            case R.id.tv_network_play:
                mBinding.layoutNetworkTip.setVisibility(View.GONE);
                mBinding.layoutBottomBar.setVisibility(View.VISIBLE);
                mBinding.ivVideoPlayPause.setVisibility(View.VISIBLE);
                mBinding.layoutVideo.setEnabled(true);
                startPlayback();
                break;
            case R.id.btn_self_test:
                if (bookDetails == null) break;
                Intent toWebView = new Intent();
                toWebView.setClass(getContext(), BaseWebviewActivity.class);
                toWebView.putExtra("webview_type", 2);
                toWebView.putExtra("webview_content", bookDetails.getSelf_test_link());
                startActivity(toWebView);
                break;
        }
    }
    //====================数据====================

    private void showBookDetails() {
        // Covers both call orders: details set before the view is bound, or the view bound before
        // details arrive.
        if (bookDetails == null || mBinding == null) return;
        mBinding.tvTitle.setText(bookDetails.getTitle());
        // The price is compared as the exact string "0.00", so a free price written any other way
        // falls through to the paid branches.
        if (bookDetails.getPrice().equals("0.00")) {
            freePlayTime = -1;
            mBinding.tvBuyBook.setVisibility(View.GONE);
            mBinding.layoutBuy.setVisibility(View.GONE);
            mBinding.tvOpenVip.setVisibility(View.GONE);
        } else {
            // Members watch without a limit and see no purchase or VIP buttons.
            if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getIs_member() == 1) {
                freePlayTime = -1;
                mBinding.layoutBuy.setVisibility(View.GONE);
                mBinding.tvOpenVip.setVisibility(View.GONE);
                mBinding.tvBuyBook.setVisibility(View.GONE);
            } else {
                // A buyer who is not a member gets a limit from video_play_time in seconds. For
                // example "30" gives 30 × 1000 = 30000 ms, and an empty value gives 10000 ms. The
                // string must parse as an int, or Integer.parseInt throws.
                if (bookDetails.getIs_buy() != 1) {
                    if (!TextUtils.isEmpty(bookDetails.getVideo_play_time())) {
                        freePlayTime = Integer.parseInt(bookDetails.getVideo_play_time()) * 1000;
                    } else {
                        freePlayTime = 10 * 1000;
                    }
                    mBinding.layoutBuy.setVisibility(View.VISIBLE);
                    mBinding.tvOpenVip.setVisibility(View.VISIBLE);
                    mBinding.tvBuyBook.setVisibility(View.VISIBLE);
                } else {
                    freePlayTime = -1;
                    mBinding.layoutBuy.setVisibility(View.VISIBLE);
                    mBinding.tvOpenVip.setVisibility(View.GONE);
                    mBinding.tvBuyBook.setVisibility(View.VISIBLE);
                    mBinding.tvBuyBook.setText("已购买");
                }
            }
        }
        // The remark is HTML, loaded with a null base URL and UTF-8 encoding.
        if (mBinding.webView != null)
            mBinding.webView.loadDataWithBaseURL(null, bookDetails.getRemark(), "text/html", "UTF-8", null);
        mBinding.tvTitle.setSingleLine(true);
        mBinding.tvTitle.setSelected(true);
        mBinding.tvTitle.setFocusable(true);
        mBinding.tvTitle.setFocusableInTouchMode(true);
        // Runs last, because initPlayer reads the video URL from bookDetails.
        initPlayer();
    }

    private void initPlayer() {
        // Guarded so that repeated setDetails calls reuse the first player and media source.
        if (player == null) {
            // 1. Create a default TrackSelector
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
// 2. Create the player
            DefaultLoadControl loadControl = new DefaultLoadControl();
            // Playback does not start here: ExoPlayer's playWhenReady starts false, so the video
            // waits for a play tap or tv_network_play.
            player =
                    new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
// Produces DataSource instances through which media data is loaded.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                    Util.getUserAgent(getContext(), "BaseApplication"));
// Produces Extractor instances for parsing the media data.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
// This is the MediaSource representing the media to be played.
            LogUtils.log("视频地址：" + bookDetails.getVideo_url());
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(bookDetails.getVideo_url())));
// Prepare the player with the source.
            player.prepare(mediaSource);
            // Registers this fragment for state changes, which drive the icon, the rewind at the
            // end and the seek bar setup.
            player.addListener(this);
            player.setVideoTextureView(textureView);
            // Starting the timer right after prepare means the preview limit is checked from the
            // first tick.
            startProgressTimer();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The icon follows playWhenReady, whether the change came from this fragment or from the
        // player.
        if (playWhenReady) {
            mBinding.ivVideoPlayPause.setImageResource(R.mipmap.icon_audio_play_pause);
        } else {
            mBinding.ivVideoPlayPause.setImageResource(R.mipmap.icon_playing);
        }
        switch (playbackState) {
            // At the end the video rewinds to 0 and pauses, so the next play tap starts it over.
            case Player.STATE_ENDED:
                player.seekTo(0);
                pausePlayback();
                break;
            // The duration is known once the player is ready, so the seek bar range and total time
            // are set here.
            case Player.STATE_READY:
                initSeekBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    private void initSeekBar() {
        mBinding.tvTotalTime.setText(TimeUtils.formatTime(player.getDuration(), false));
        // The range is in milliseconds, cast to int to match the SeekBar API.
        mBinding.seekBar.setMax((int) player.getDuration());
        mBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for the timer's setProgress calls alike, so the label
                // always matches the thumb.
                mBinding.tvCurrentTime.setText(TimeUtils.formatTime(seekBar.getProgress(), false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dropping the thumb also resumes a paused video. A drop past the preview limit is
                // pulled back on the next timer tick.
                if (!player.getPlayWhenReady()) {
                    startPlayback();
                }
                player.seekTo((long) seekBar.getProgress());
                fadeOutControls();
            }
        });
    }

    /**
     * Sets the icon at once instead of waiting for onPlayerStateChanged, which sets the same icon
     * again.
     */
    private void startPlayback() {
        mBinding.ivVideoPlayPause.setImageResource(R.mipmap.icon_audio_play_pause);
        player.setPlayWhenReady(true);
    }

    public void pausePlayback() {
        mBinding.ivVideoPlayPause.setImageResource(R.mipmap.icon_playing);
        player.setPlayWhenReady(false);
    }

    /**
     * 购买书籍
     */
    private void buyBook() {
        // Navigates only when checkUserIsLogin returns true. The purchase screen gets the book id.
        if (MApplication.getInstance().checkUserIsLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", bookDetails.getId());
            ActivityNavigator.navigate(getActivity(), BookBuyActivity.class, 0, bundle);
        }
    }

    /**
     * 购物会员
     */
    private void openVip() {
        // Members get a toast instead of the purchase screen.
        if (UserManager.getUserInfo() != null && UserManager.getUserInfo().getIs_member() == 1) {
            ToastUtil.showText("您已经是VIP了，无需重复购买");
            return;
        }
        if (MApplication.getInstance().checkUserIsLogin()) {
            ActivityNavigator.navigate(getContext(), FixedClubMemberActivity.class);
        }
    }

    private void startProgressTimer() {
        // Cancels any earlier timer, so a restart from onActivityResult does not leave two timers
        // updating the views.
        if (disposable != null) disposable.dispose();
        // Emits right away, then every 500 ms. Ticks arrive on the main thread, so updateProgress
        // can touch views.
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored here, because it is only available through
                        // onSubscribe.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long timer) {
                        // The tick count is passed on but not used; each update reads the player's
                        // live position.
                        updateProgress(timer);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateProgress(Long tiemr) {
        if (player != null) {
            mBinding.seekBar.setMax((int) player.getDuration());
            mBinding.tvTotalTime.setText(TimeUtils.formatTime(player.getDuration(), false));
            mBinding.seekBar.setProgress((int) player.getCurrentPosition());
            mBinding.tvCurrentTime.setText(TimeUtils.formatTime(player.getCurrentPosition(), false));
            // A check runs once per 500 ms tick, so playback can run up to a tick past the limit.
            // With a 10000 ms limit and a reading of 10400, the tick shows the message, seeks to
            // 10000 and pauses. After a resume, 10000 is not greater than the limit, so playback
            // runs until the next tick that is past it.
            if (freePlayTime != -1 && player.getCurrentPosition() > freePlayTime) {
                showError("请购买或开通会员之后继续观看");
                player.seekTo(freePlayTime);
                pausePlayback();
            }
        }
    }


    private void fadeOutControls() {
        // A 3 s fade from full to zero alpha. Only alpha changes, so the views stay laid out and
        // can still be tapped while invisible.
        ObjectAnimator mEditAnimator = ObjectAnimator.ofFloat(mBinding.layoutControl, "alpha", 1.0f, 0f);
        mEditAnimator.setDuration(3000);
        mEditAnimator.start();
    }

    private void fadeInControls() {
        // A quick 200 ms fade-in, then onAnimationEnd starts fadeOutControls, so controls appear
        // briefly after each tap on the video.
        ObjectAnimator mEditAnimator = ObjectAnimator.ofFloat(mBinding.layoutControl, "alpha", 0.0f, 1f);
        mEditAnimator.setDuration(200);
        mEditAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOutControls();
            }
        });
        mEditAnimator.start();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses only and keeps the player, so the video can resume where it stopped.
        if (player != null) {
            pausePlayback();
        }
    }


    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.log("fragment onStop方法执行");
        // Same as onPause: playback stops, but the player and timer stay alive until onDestroy.
        if (player != null) {
            pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before release, so no later tick reaches the player after it is
        // released.
        if (disposable != null) disposable.dispose();
        if (player != null) {
            player.release();
            // Set to null so the null checks in onClick, updateProgress and the lifecycle methods
            // skip the released player.
            player = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("返回到fragment");
        // 1001 is the fullscreen request code; result code 1000 means a position came back. It
        // defaults to 0 when the extra is missing. Playback resumes there with a restarted timer,
        // so the preview limit still applies.
        if (requestCode == 1001 && resultCode == 1000) {
            if (data != null) {
                long playTime = data.getLongExtra("play_time", 0);
                player.seekTo(playTime);
                startProgressTimer();
                player.setPlayWhenReady(true);
                LogUtils.log("配置播放器完成");
            }
        }
    }
}
