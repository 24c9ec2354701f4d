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
import com.google.android.exoplayer2.ac;
import com.google.android.exoplayer2.ad;
import com.google.android.exoplayer2.c.y;
import com.google.android.exoplayer2.extractor.c_2;
import com.google.android.exoplayer2.source.h;
import com.google.android.exoplayer2.source.p;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.upstream.i;
import com.google.android.exoplayer2.upstream.k;
import com.google.android.exoplayer2.v;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.VideoPlayerBinding2;
import com.velbelia.readingclub.event.PlayAudioEvent;
import com.velbelia.readingclub.service.PlayerState;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.g;
import io.reactivex.l;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Full-screen player page. Back press and iv_screen_full both leave through finishWithPlayTime, so
 * the caller always gets result code 1000.
 */
public class BookBrowserVideoFullScreenActivity extends BaseActivity<VideoPlayerBinding2> implements v.b {

    private ac player;

    private h mediaSource;
    private TextureView textureView;
    private String videoUrl;
    private SimpleDateFormat timeFormat;
    private long playTime = 0;
    /**
     * -1 means no cap; updateProgress checks freeTime only when it differs from -1.
     */
    private int freeTime = -1;
    private int videoFree = -1;
    private io.reactivex.disposables.b progressDisposable;

    @Override
    protected int getContentView() {
        return R.layout.activity_book_browser_video_full_screen;
    }

    /**
     * Orientation requests are swallowed: only a log line is written and super is never called, so
     * nothing can change orientation through this method.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        Log.e("aaaaa", "dfjkdaljfkldsjaklf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so both window calls
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // 视频区域按屏幕高度以 16:9 显示
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px tall screen gives 1080 * 16 / 9 = 1920 px. Multiplying first
        // keeps integer division from truncating 16 / 9 to 1.
        mBinding.llVideoView.getLayoutParams().width = dm.heightPixels * 16 / 9;
        mBinding.llVideoView.getLayoutParams().height = dm.heightPixels;

    }

    @Override
    protected void initUI() {
        // Without extras the fields keep their initial values: videoUrl null, playTime 0, freeTime
        // -1.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            videoUrl = bundle.getString("video_play_url");
            playTime = bundle.getLong("video_play_time", 0);
            freeTime = bundle.getInt("video_free_time", -1);
            videoFree = bundle.getInt("video_free", 0);

        }
        textureView = mBinding.textureView;

        // Hours are not in the pattern, so the minutes field wraps after 59.
        timeFormat = new SimpleDateFormat("mm:ss");// 这个是你要转成后的时间的格式

        mBinding.sbBottomProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // While dragging, tvEndTime follows the bar position directly, before any seek
                // happens.
                mBinding.tvEndTime.setText(TimeUtils.formatTime(seekBar.getProgress(), false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While true, hideControlsRunnable leaves the bottom bar visible.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                if (!player.d()) {
                    startPlayback();
                }
                // Bar progress uses the same scale as the max set in updateProgress and is passed
                // back unchanged as a long.
                player.a((long) seekBar.getProgress());
                // Same rule as after start and after play/pause: when player.d() holds the bar
                // hides after 3000 ms, otherwise it is forced visible.
                if (player != null && player.d()) {
                    handler.postDelayed(hideControlsRunnable, 3000);
                } else {
                    mBinding.llBottomControl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        i bandwidthMeter = new i();

        com.google.android.exoplayer2.b.a_2.a_3 trackSelection =
                new com.google.android.exoplayer2.b.a_2.a_3(bandwidthMeter);
        com.google.android.exoplayer2.b.c trackSelector = new com.google.android.exoplayer2.b.c(trackSelection);
        com.google.android.exoplayer2.e loadControl = new com.google.android.exoplayer2.e();

        player = com.google.android.exoplayer2.i.a(getContext(), trackSelector, loadControl);
        player.c(2);
        k mediaDataSourceFactory = new k(getContext(),
                y.a(getContext(), "BaseApplication"));
        c_2 extractorsFactory = new c_2();
        mediaSource =
                new com.google.android.exoplayer2.source.f(Uri.parse(videoUrl), mediaDataSourceFactory, extractorsFactory, null, null);
        player.a(mediaSource);
        player.a(this);
        player.a(textureView);
        // The start offset from the intent, 0 by default, is handed over before startPlayback.
        player.a(playTime);
        startPlayback();
        if (player != null && player.d()) {
            handler.postDelayed(hideControlsRunnable, 3000);
        } else {
            mBinding.llBottomControl.setVisibility(View.VISIBLE);
        }

        // Ticks keep running until onDestroy disposes progressDisposable.
        startProgressUpdates();
    }

    /**
     * Every start, including the ones from the seek bar and the play button, also posts a
     * PlayAudioEvent.
     */
    private void startPlayback() {
        mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_pause);
        player.a(true);
        EventBus.getDefault().post(new PlayAudioEvent());
    }

    public void pausePlayback() {
        mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_playing);
        player.a(false);
    }

    private void startProgressUpdates() {
        // The first tick fires at once, then one every 500 ms.
        g.a(0L, 500L, TimeUnit.MILLISECONDS)
                .b(io.reactivex.e.a_2.c())
                .a(io.reactivex.android.b.a_2.a())
                .a(new l<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.b d) {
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
                        mBinding.sbBottomProgress.setMax((int) player.n());
                        mBinding.tvStartTime
                                .setText(timeFormat.format(new Date(player.n())));
                        mBinding.sbBottomProgress.setProgress((int) player.o());
                        mBinding.tvEndTime
                                .setText(timeFormat.format(new Date(player.o())));
                        // Checked on every tick, so while player.o() stays above freeTime the
                        // message and player.a(freeTime) repeat every 500 ms.
                        if (freeTime != -1 && player.o() > freeTime) {
                            showError("请购买或开通会员之后继续观看");
                            player.a((long) freeTime);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        playing = true;

    }

    @Override
    public void a(p trackGroups, com.google.android.exoplayer2.b.g trackSelections) {

    }

    @Override
    public void a(t parameters) {

    }

    @Override
    public void d_(int state) {

    }

    @Override
    public void b(int value) {

    }

    @Override
    public void b(boolean flag) {

    }

    @Override
    public void a(boolean isLoading) {

    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // 4: 播放结束
        if (playbackState == 4) {
            // Calls player.a(0L), then pausePlayback switches the icon back to ic_playing.
            player.a(0L);
            pausePlayback();
        }
    }

    @Override
    public void a(ad timeline, Object manifest, int reason) {

    }

    @Override
    public void a(ExoPlaybackException error) {

    }

    @Override
    public void a() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.h();
            player.i();
            player = null;
        }
        // Disposing stops further ticks; updateProgress reads player with no null check, and
        // player is null from here on.
        if (progressDisposable != null)
            progressDisposable.dispose();
    }

    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check covers a post that runs after onDestroy has cleared player.
            if (player != null && player.d()
                    && !seeking) {
                mBinding.llBottomControl.setVisibility(View.GONE);
            } else {
                // Clears any other queued copies of this runnable so they do not fire later.
                handler.removeCallbacks(hideControlsRunnable);
            }
        }
    };
    private boolean seeking = false;
    private boolean playing = true;
    private Handler handler = new Handler();

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.iv_video_play_pause:
                PlayerState.sourceType = 104;
                if (player.d()) {
                    pausePlayback();
                    mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_playing);
                    playing = false;
                } else {
                    startPlayback();
                    mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_pause);
                    playing = true;
                }
                if (player != null && player.d()) {
                    handler.postDelayed(hideControlsRunnable, 3000);
                } else {
                    mBinding.llBottomControl.setVisibility(View.VISIBLE);
                }
                break;
            // A tap on the video toggles the bar; the 3000 ms auto-hide is only scheduled when
            // player.d() holds.
            case R.id.texture_view:
                if (player != null && player.d()) {
                    if (mBinding.llBottomControl.getVisibility() == View.VISIBLE) {
                        mBinding.llBottomControl.setVisibility(View.GONE);
                    } else {
                        mBinding.llBottomControl.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideControlsRunnable, 3000);
                    }
                } else {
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
     * Result code 1000 is set even when player is null; the "play_time" extra is then absent.
     */
    private void finishWithPlayTime() {
        Intent mIntent = new Intent();
        if (player != null) {
            mIntent.putExtra("play_time", player.o());
        }
        // 设置结果，并进行传送
        setResult(1000, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithPlayTime();
    }
}
