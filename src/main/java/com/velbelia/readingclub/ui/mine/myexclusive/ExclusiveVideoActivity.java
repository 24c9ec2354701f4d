/*
 * Plays an exclusive item, taken from the "info_details" intent extra, in an ExoPlayer this
 * activity builds and releases itself. The player renders into a TextureView sized to screen width
 * at 16:9. initData binds the details, which builds and prepares the player and starts a 500 ms
 * main-thread ticker that copies duration and position into the seek bar and labels; it then calls
 * recordPeriodUv with the item id. Controls hide after 3000 ms through a Handler while playback is
 * wanted. On a connected non-Wi-Fi network a tip blocks play until the user confirms. Full screen
 * hands the position to another activity and resumes at the time it returns.
 */
package com.velbelia.readingclub.ui.mine.myexclusive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.Player;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.NetworkUtil;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.CourseDetailsBinding;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.mine.ExclusiveDataEntity;
import com.velbelia.readingclub.event.PlayAudioEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowserVideoFullScreenActivity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

/**
 * Plays the item's audio_url in a player owned by this screen; of the Player.EventListener callbacks, only the
 * play-state and error ones do any work.
 */
public class ExclusiveVideoActivity extends BaseActivity<CourseDetailsBinding> implements View.OnClickListener,Player.EventListener {
    private ExclusiveDataEntity.ListBean detailItem;

    private SimpleExoPlayer player;
    private io.reactivex.disposables.Disposable progressDisposable;
    /**
     * Playback cap in milliseconds, where -1 means no cap. onTick enforces it, and it is also
     * passed to the full-screen activity.
     */
    private int freeTimeLimit = -1;
    /**
     * True only during a seek-bar drag, so hideControlsTask keeps the controls visible while the
     * user is dragging.
     */
    private boolean isSeeking = false;
    /**
     * Created with the activity, so hideControlsTask runs on the main thread's looper, where
     * touching views is allowed.
     */
    private Handler handler = new Handler();
    private TextureView textureView;
    private DataSource.Factory dataSourceFactory;
    private com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;
    private MediaSource mediaSource;
    /**
     * Limits onPlayerError to one rebuild of the source. It is cleared on STATE_READY, so a later
     * failure after a successful load may retry once more.
     */
    private boolean retriedAfterError = false;

    /**
     * Hides the controls only while player.getPlayWhenReady() holds and no drag is under way; otherwise it drops
     * any pending run of itself.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if(player!=null&&player.getPlayWhenReady()&&!isSeeking) {
                mBinding.layoutControls.setVisibility(View.GONE);
            }else{
                handler.removeCallbacks(hideControlsTask);
            }
        }
    };

    /**
     * Needs detailItem set, because its getters are called directly. webDescription is guarded
     * because the layout may lack it. The player is built last.
     */
    private void bindVideoDetails(){
        mBinding.tvTitle.setText(detailItem.getTitle());
        mBinding.tvSpeaker.setText(detailItem.getSpeaker());
        mBinding.tvPlayNum.setText(detailItem.getPlay_num());
        if(mBinding.webDescription!=null) {
            mBinding.webDescription.loadDataWithBaseURL(null, HtmlUtils.formatHtml(detailItem.getDescription()), "text/html", "UTF-8", null);
        }
        initPlayer();
    }
    /**
     * The player == null guard makes repeated calls, such as from resumePlayback, reuse the
     * existing player. Only the first call prepares the source, attaches the listener and view,
     * and starts the progress ticker.
     */
    private void initPlayer(){
        if(player==null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl();
            player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            // Repeat-all mode restarts the same item when it finishes.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);  //循环播放 REPEAT_MODE_ALL
            dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "BaseApplication"));
            extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(detailItem.getAudio_url())));
            player.prepare(mediaSource);
            player.addListener(this);
            player.setVideoTextureView(textureView);
            // The ticker starts here only, so its lifetime matches the player's until onDestroy or
            // onActivityResult replaces it.
            startProgressUpdates();
        }
    }

    /**
     * Calls recordPeriodUv with the item id. The call is scheduled by RxSchedulers and dropped
     * when the activity is destroyed. The spinner shows until failure or completion; a reply whose
     * errcode is not 0 shows its errmsg, and success changes nothing else.
     */
    private void requestPlayAuth(){
        showProgress("");
        ApiClient.create(CourseApi.class).recordPeriodUv(detailItem.getId())
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver(){
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        LogUtils.log(e.getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }

                    public void onSuccess(BaseData baseData) {
                        if(baseData.getErrcode()!=0){
                            showError(baseData.getErrmsg());
                        }
                    }
                });
    }
    /**
     * Runs on every STATE_READY, so the total time and the bar's maximum follow the loaded
     * duration, in milliseconds cast to int, and the listener is installed again each time.
     */
    private void initProgressBar(){
        mBinding.tvTotalTime.setText(TimeUtils.formatTime(player.getDuration(), false));
        mBinding.seekBar.setMax((int) player.getDuration());

        mBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser){
                // Fires for drags and for the ticker's setProgress alike, so the current-time
                // label always matches the bar.
                mBinding.tvCurrentTime.setText(TimeUtils.formatTime(seekBar.getProgress(), false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // Playback is started first when player.getPlayWhenReady() is false, before the seek below.
                if (!player.getPlayWhenReady()) {
                    resumePlayback();
                }
                player.seekTo((long) seekBar.getProgress());
                if (player != null && player.getPlayWhenReady()) {

                    // The controls hide 3000 ms after the drag ends, but only if player.getPlayWhenReady() holds.
                    handler.postDelayed(hideControlsTask,3000);
                } else {
                    mBinding.layoutControls.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Sets the pause icon first, then builds the player if none exists and requests playback.
     */
    private void resumePlayback(){
        mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_pause);
        initPlayer();
        if(player!=null) {
            player.setPlayWhenReady(true);
        }
    }

    private void startProgressUpdates() {
        // Emits at 0 ms, then every 500 ms, on a new thread. Results are observed on the main
        // thread so onTick may touch views and the player.
        Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Kept so onDestroy and onActivityResult can stop this ticker.
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    // Copies duration and position into the bar and labels on each tick. Past the
                    // cap it warns, seeks back and pauses. For example, freeTimeLimit 30000 and
                    // position 30500 seeks to 30000 and pauses.
                    public void onTick(Long aLong) {
                        if (player != null) {
                            mBinding.seekBar.setMax((int) player.getDuration());
                            mBinding.tvTotalTime.setText(TimeUtils.formatTime(player.getDuration(), false));
                            mBinding.seekBar.setProgress((int) player.getCurrentPosition());
                            mBinding.tvCurrentTime.setText(TimeUtils.formatTime(player.getCurrentPosition(), false));
                            if (freeTimeLimit != -1 && player.getCurrentPosition()>  freeTimeLimit) {
                                showError("请购买或开通会员之后继续观看");
                                player.seekTo((long) freeTimeLimit);
                                pausePlayback();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * The icon follows playWhenReady on every state change, whatever the playback state.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady) {
            mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_pause);
        } else {
            mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_playing);
        }
        switch (playbackState) {
            case Player.STATE_READY:
                // 播放器已准备好，可以开始播放
                retriedAfterError = false;
                // Readiness means the duration is known, so the bar can be sized from it.
                initProgressBar();
                break;
            case Player.STATE_ENDED:
                // 播放结束
                player.seekTo(0L);
                pausePlayback();
                break;
            default:
                break;
        }

    }

    @Override
    public void onPositionDiscontinuity(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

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

    /**
     * Pauses and, once until the player is ready again, builds a fresh source from the same URL
     * (preparing the player with it releases the failed one) and attaches it with the listener and view again.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {

        // Pausing runs on every error. The early return below then limits source rebuilding to
        // once per ready cycle.
        Log.e("aaaaa", "报错了error");
        pausePlayback();
        if (retriedAfterError) {
            return;
        }
        retriedAfterError = true;
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(detailItem.getAudio_url())));
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoTextureView(textureView);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_exclusive_video;
    }

    @Override
    protected void initData() {
        // getIntent() is checked here, but bindVideoDetails needs detailItem to have been found.
        if (getIntent() != null) {
            detailItem = (ExclusiveDataEntity.ListBean) getIntent().getSerializableExtra("info_details");
        }
        // Binding also builds the player, so playback is prepared before recordPeriodUv is called.
        bindVideoDetails();
        requestPlayAuth();
    }

    @Override
    protected void initUI() {
        // The video area fills the screen width at 16:9. For example, 1080 px wide gives 1080*9/16
        // = 607 px high, using integer division.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mBinding.layoutVideo.getLayoutParams().width = metrics.widthPixels;
        mBinding.layoutVideo.getLayoutParams().height = metrics.widthPixels*9/16;
        textureView = (TextureView) mBinding.getRoot().findViewById(R.id.texture_view);
        textureView.setOnClickListener(this);

        mBinding.setOnClickListener(this);
        WebViewSettings.apply(mBinding.webDescription);
        // On Wi-Fi or with no connection the controls are enabled at once. On any other connection
        // the tip is shown and the play area disabled until tv_network_play is tapped.
        if(NetworkUtil.isWifi()||!NetworkUtil.isConnected()) {
            mBinding.layoutNetworkTip.setVisibility(View.GONE);
            mBinding.layoutProgress.setVisibility(View.VISIBLE);
            mBinding.ivVideoPlayPause.setVisibility(View.VISIBLE);
            mBinding.layoutPlayArea.setEnabled(true);
        }else{
            mBinding.layoutNetworkTip.setVisibility(View.VISIBLE);
            mBinding.layoutProgress.setVisibility(View.GONE);
            mBinding.ivVideoPlayPause.setVisibility(View.GONE);
            mBinding.layoutPlayArea.setEnabled(false);
        }
        // Sets shared PlayerState.sourceType to 104.
        PlayerState.sourceType = 104;
    }

    @Override
    protected void onDestroy() {
        // Pending hides are removed first, so hideControlsTask cannot touch views after teardown.
        handler.removeCallbacksAndMessages(null);
        if (progressDisposable != null) {
            // The ticker is stopped before the player is nulled, so onTick no longer reads a
            // released player.
            progressDisposable.dispose();
        }
        if (player != null) {
            player.removeListener(this);
            player.release();
            // Nulled so the null checks elsewhere, and initPlayer's guard, see that the player is
            // gone.
            player = null;
        }
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_video_play_pause:
                // PlayerState.sourceId is set before PlayAudioEvent is posted, so it already
                // holds this video's URL at post time.
                PlayerState.sourceId=detailItem.getAudio_url();
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlayAudioEvent());
                // Playing means pause. Otherwise playback resumes, unless the connection rule
                // shows the network tip instead.
                if (player != null && player.getPlayWhenReady()) {  //播放中
                    pausePlayback();
                    Log.e("控制栏 音频暂停","z走我了");
                    mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_playing);

                } else{
                    if(NetworkUtil.isWifi()||!NetworkUtil.isConnected()) {
                        mBinding.layoutNetworkTip.setVisibility(View.GONE);
                        mBinding.layoutProgress.setVisibility(View.VISIBLE);
                        mBinding.ivVideoPlayPause.setVisibility(View.VISIBLE);
                        mBinding.layoutPlayArea.setEnabled(true);
                        Log.e("控制栏 音频播放","z走我了");
                        resumePlayback();
                        mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_pause);
                    }else{
                        mBinding.layoutNetworkTip.setVisibility(View.VISIBLE);
                        mBinding.layoutProgress.setVisibility(View.GONE);
                        mBinding.ivVideoPlayPause.setVisibility(View.GONE);
                        mBinding.layoutPlayArea.setEnabled(false);
                    }
                }
                // After either branch, controls stay up while paused; while playing they are
                // scheduled to hide after 3000 ms.
                if (player != null && player.getPlayWhenReady()) {

                    handler.postDelayed(hideControlsTask,3000);
                } else {
                    mBinding.layoutControls.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.texture_view:
                // When player.getPlayWhenReady() holds, showing the controls also schedules their hide after 3000
                // ms; otherwise a tap only toggles them.
                if(player!=null&&player.getPlayWhenReady()) {
                    if (mBinding.layoutControls.getVisibility() == View.VISIBLE) {
                        mBinding.layoutControls.setVisibility(View.GONE);
                    } else {
                        mBinding.layoutControls.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideControlsTask,3000);
                    }
                }else{
                    if(mBinding.layoutControls.getVisibility()!=View.GONE){
                        mBinding.layoutControls.setVisibility(View.GONE);
                    }else{
                        mBinding.layoutControls.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // The user accepts playback on the current connection. The tip is hidden, the controls
            // are re-enabled and playback resumes.
            case R.id.tv_network_play:
                mBinding.layoutNetworkTip.setVisibility(View.GONE);
                mBinding.layoutProgress.setVisibility(View.VISIBLE);
                mBinding.ivVideoPlayPause.setVisibility(View.VISIBLE);
                mBinding.layoutPlayArea.setEnabled(true);
                resumePlayback();
                Log.e("控制栏 使用流量播放","z走我了");
                // Once playing, a tap here toggles the controls like a tap on the video: showing
                // them also schedules a hide after 3000 ms.
                if(player!=null&&player.getPlayWhenReady()) {
                    if (mBinding.layoutControls.getVisibility() == View.VISIBLE) {
                        mBinding.layoutControls.setVisibility(View.GONE);
                    } else {
                        mBinding.layoutControls.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideControlsTask,3000);
                    }
                }else{
                    mBinding.layoutControls.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_screen_full:
                // The position, the free limit and the flag 1 are added only when a player exists.
                // Otherwise the full-screen activity receives just the URL.
                Bundle bundle = new Bundle();
                bundle.putString("video_play_url",detailItem.getAudio_url());
                if(player!=null) {
                    bundle.putLong("video_play_time", player.getCurrentPosition());
                    bundle.putInt("video_free_time", freeTimeLimit);
                    bundle.putInt("video_free", 1);
                }
                Intent intent = new Intent(getActivity(), BookBrowserVideoFullScreenActivity.class);
                intent.putExtras(bundle);
                // Request code 1001 is matched in onActivityResult to resume at the returned time.
                startActivityForResult(intent, 1001);
                break;
            default:
                    break;
        }
    }

    /**
     * Requires a non-null player. Callers in onPause and onTick check it first.
     */
    public void pausePlayback() {
        mBinding.ivVideoPlayPause.setImageResource(R.drawable.ic_playing);
        player.setPlayWhenReady(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("返回到fragment");
        // Only result code 1000 with data resumes here. Any other result leaves the player paused,
        // as onPause left it.
        if(requestCode==1001&&resultCode==1000&&data!=null) {
            // play_time defaults to 0, so a reply without it restarts from the beginning.
            long play_time = data.getLongExtra("play_time", 0L);
            player.seekTo(play_time);
            // The old ticker is disposed before a new one starts, so two tickers never update the
            // bar at once.
            if (progressDisposable != null) {
                progressDisposable.dispose();
            }
            startProgressUpdates();
            player.setPlayWhenReady(true);
            LogUtils.log("配置播放器完成");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, including when full screen
        // opens; onActivityResult restarts it.
        if (player != null) {
            pausePlayback();
        }
    }
}
