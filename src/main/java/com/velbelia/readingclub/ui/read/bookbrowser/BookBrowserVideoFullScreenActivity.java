/*
 * Plays one video full screen with ExoPlayer, using the URL, start position and free-preview limit
 * from the launching intent, and returns the position reached when the screen closes. initUI reads
 * the extras and wires the seek bar. initData builds and starts the player. A 500 ms RxJava tick
 * then keeps the bar, the time labels and the preview limit in step with the player. Play/pause,
 * seeking and taps share hideControlsRunnable and the handler to hide the bottom bar 3000 ms after
 * playback starts, and the seeking flag keeps the bar from hiding mid-drag. onPause and onResume
 * pause and restore playback through resumeAfterPause, and onDestroy releases the player and stops
 * the tick.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.Player;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.VideoPlayerBinding2;
import com.velbelia.readingclub.event.PlayAudioEvent;
import com.velbelia.readingclub.service.PlayerState;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class BookBrowserVideoFullScreenActivity extends BaseActivity<VideoPlayerBinding2> implements Player.EventListener {

    private SimpleExoPlayer player;

    private MediaSource mediaSource;
    private TextureView textureView;
    private String videoUrl;
    private SimpleDateFormat timeFormat;
    /**
     * Start position in milliseconds from the "video_play_time" extra, 0 when absent; initData
     * seeks to it before starting playback.
     */
    private long playTime = 0;
    /**
     * Free-preview limit in milliseconds; -1, the initial value and the extra's fallback, turns
     * the limit check in updateProgress off.
     */
    private int freeTime = -1;
    /**
     * Read from "video_free" with a fallback of 0, which differs from the initial -1 kept when the
     * intent has no extras bundle.
     */
    private int videoFree = -1;
    /**
     * Handle to the 500 ms tick, stored in onSubscribe and disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable progressDisposable;

    @Override
    protected int getContentView() {
        return R.layout.activity_book_browser_video_full_screen;
    }

    /**
     * Any call made on this activity to change orientation is not passed to the superclass and
     * only writes a log line.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        Log.e("aaaaa", "dfjkdaljfkldsjaklf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the no-title and
        // full-screen flags come ahead of super.onCreate, after which mBinding is used.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // 视频区域按屏幕高度以 16:9 显示
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is derived from the screen height at 16:9, with the multiply done before the
        // divide so integer math keeps precision: a 1080-pixel height gives 1080 * 16 / 9 = 1920
        // pixels wide.
        mBinding.llVideoView.getLayoutParams().width = dm.heightPixels * 16 / 9;
        mBinding.llVideoView.getLayoutParams().height = dm.heightPixels;

    }

    @Override
    protected void initUI() {
        // Without extras the fields keep their initial values: no URL, position 0 and freeTime -1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            videoUrl = bundle.getString("video_play_url");
            playTime = bundle.getLong("video_play_time", 0);
            freeTime = bundle.getInt("video_free_time", -1);
            videoFree = bundle.getInt("video_free", 0);

        }
        textureView = mBinding.textureView;

        // The player reports milliseconds, and formatting them as a Date in UTC keeps the local
        // time zone offset out of the minutes and seconds: 65000 ms prints as 01:05.
        timeFormat = new SimpleDateFormat("mm:ss");// 这个是你要转成后的时间的格式
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        mBinding.sbBottomProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // While the user drags, tvEndTime shows the bar's progress in player milliseconds;
                // the next 500 ms tick overwrites it with the actual position.
                mBinding.tvEndTime.setText(TimeUtils.formatTime(seekBar.getProgress(), false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // seeking stops hideControlsRunnable from hiding the bar while the thumb is held.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // A seek made while paused also resumes playback; the bar's progress is already in
                // milliseconds, so it passes straight to seekTo.
                if (!player.getPlayWhenReady()) {
                    startPlayback();
                }
                player.seekTo((long) seekBar.getProgress());
                // Same rule as after start and after play/pause: when player.getPlayWhenReady() holds the bar
                // hides after 3000 ms, otherwise it is forced visible.
                if (player != null && player.getPlayWhenReady()) {
                    handler.postDelayed(hideControlsRunnable, 3000);
                } else {
                    mBinding.llBottomControl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelection =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelection);
        com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl();

        // initData relies on initUI having set videoUrl, playTime and textureView; the player gets
        // an adaptive track selector and a default load control.
        player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        // Repeat-all mode loops the single source.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), "BaseApplication"));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The URL is played as one progressive stream through the default data source, with a user
        // agent built from the app context and "BaseApplication".
        mediaSource =
                new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(videoUrl)));
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoTextureView(textureView);
        // The saved position is sought before playback starts, so the video begins at playTime
        // rather than at 0.
        player.seekTo(playTime);
        startPlayback();
        if (player != null && player.getPlayWhenReady()) {
            handler.postDelayed(hideControlsRunnable, 3000);
        } else {
            mBinding.llBottomControl.setVisibility(View.VISIBLE);
        }

        // Ticks begin before the duration is known; updateProgress reads both duration and
        // position afresh on every tick.
        startProgressUpdates();
    }

    /**
     * Each start, including resumes and starts caused by seeking, swaps the button to the pause
     * icon and posts a new PlayAudioEvent on the default EventBus.
     */
    private void startPlayback() {
        mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_pause);
        player.setPlayWhenReady(true);
        EventBus.getDefault().post(new PlayAudioEvent());
    }

    /**
     * Sets the icon to ic_playing and clears playWhenReady; unlike startPlayback it posts no
     * event.
     */
    public void pausePlayback() {
        mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_playing);
        player.setPlayWhenReady(false);
    }

    private void startProgressUpdates() {
        // The first tick fires at once and then one every 500 ms on a new thread, and observeOn
        // moves each tick to the main thread so onNext can touch the views and the player.
        Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        updateProgress(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void updateProgress(Long aLong) {
                        // Duration and position are cast from long to int, so the bar and both
                        // labels work in milliseconds; tvStartTime gets the total length and
                        // tvEndTime the current position.
                        mBinding.sbBottomProgress.setMax((int) player.getDuration());
                        mBinding.tvStartTime
                                .setText(timeFormat.format(new Date(player.getDuration())));
                        mBinding.sbBottomProgress.setProgress((int) player.getCurrentPosition());
                        mBinding.tvEndTime
                                .setText(timeFormat.format(new Date(player.getCurrentPosition())));
                        // Checked on every tick, so while player.getCurrentPosition() stays above freeTime the
                        // message and player.seekTo(freeTime) repeat every 500 ms.
                        if (freeTime != -1 && player.getCurrentPosition() > freeTime) {
                            // Example: with freeTime 30000, a position of 30400 shows the purchase
                            // message and jumps back to 30000.
                            showError("请购买或开通会员之后继续观看");
                            player.seekTo((long) freeTime);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playing is set true here and written in doClick; playback itself restarts only through
        // resumeAfterPause.
        playing = true;
        // resumeAfterPause is true only when onPause found the player playing, so a video the user
        // paused stays paused on return. For example, while playing, onPause pauses and sets the
        // flag, then onResume clears it and calls startPlayback.
        if (resumeAfterPause && player != null) {
            resumeAfterPause = false;
            startPlayback();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && player.getPlayWhenReady()) {
            pausePlayback();
            resumeAfterPause = true;
        }
    }

    private boolean resumeAfterPause = false;

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onRepeatModeChanged(int state) {

    }

    @Override
    public void onPositionDiscontinuity(int value) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4: 播放结束
        if (playbackState == Player.STATE_ENDED) {
            // Calls player.seekTo(0L), then pausePlayback switches the icon back to ic_playing.
            player.seekTo(0L);
            pausePlayback();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and nulled so later handler runs and null checks see no player;
        // the tick is then disposed so no further updateProgress call reaches the released player.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (progressDisposable != null)
            progressDisposable.dispose();
    }

    /**
     * Runs 3000 ms after each post. It hides the bar only when the player exists, is set to play
     * and no drag is in progress; otherwise it drops its other pending posts, so the bar stays
     * shown.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.getPlayWhenReady()
                    && !seeking) {
                mBinding.llBottomControl.setVisibility(View.GONE);
            } else {
                handler.removeCallbacks(hideControlsRunnable);
            }
        }
    };
    private boolean seeking = false;
    private boolean playing = true;
    /**
     * Created during construction on the main thread, so posted runnables run there.
     */
    private Handler handler = new Handler();

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.iv_video_play_pause:
                PlayerState.sourceType = 104;
                // The toggle follows playWhenReady, not the playing field; the icon set again here
                // matches the one startPlayback or pausePlayback has already set.
                if (player.getPlayWhenReady()) {
                    pausePlayback();
                    mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_playing);
                    playing = false;
                } else {
                    startPlayback();
                    mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_pause);
                    playing = true;
                }
                if (player != null && player.getPlayWhenReady()) {
                    handler.postDelayed(hideControlsRunnable, 3000);
                } else {
                    mBinding.llBottomControl.setVisibility(View.VISIBLE);
                }
                break;
            // A tap on the video toggles the bar; the 3000 ms auto-hide is only scheduled when
            // player.getPlayWhenReady() holds.
            case R.id.texture_view:
                if (player != null && player.getPlayWhenReady()) {
                    if (mBinding.llBottomControl.getVisibility() == View.VISIBLE) {
                        mBinding.llBottomControl.setVisibility(View.GONE);
                    } else {
                        mBinding.llBottomControl.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideControlsRunnable, 3000);
                    }
                } else {
                    // While paused, the bar toggles between shown and hidden with no auto-hide; a
                    // bar in the INVISIBLE state counts as shown and gets hidden.
                    if (mBinding.llBottomControl.getVisibility() != View.GONE) {
                        mBinding.llBottomControl.setVisibility(View.GONE);
                    } else {
                        mBinding.llBottomControl.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_screen_full:
                finishWithPlayTime();
                break;
        }
    }

    /**
     * Returns result code 1000 with the position in milliseconds under "play_time"; once the
     * player has been released, the intent carries no extra.
     */
    private void finishWithPlayTime() {
        Intent mIntent = new Intent();
        if (player != null) {
            mIntent.putExtra("play_time", player.getCurrentPosition());
        }
        // 设置结果，并进行传送
        setResult(1000, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the full-screen button, so leaving by back also returns the
        // position.
        finishWithPlayTime();
    }
}
