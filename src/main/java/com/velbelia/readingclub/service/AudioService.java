/*
 * Plays book and course audio through ExoPlayer inside a foreground service, choosing what to play
 * from the static PlayerState fields and the shared currentIndex. Other code sends commands as
 * EventBus PlayEvent posts; dealPlayEvent sets the source type and index and, for a new source,
 * releases the old player and calls startPlayback, which rebuilds the player via initPlayer and
 * prepareCurrentSource, broadcasts the new source and seeks to the position saved in LitePal
 * history. A one-second RxJava ticker saves progress, enforces the free-listening limit, posts
 * PlayInfoEvent and sends growth records, while a second ticker drives the sleep timer. Call-state
 * and audio-focus callbacks pause playback and resume it later through flags, and
 * onPlayerStateChanged moves to the next item when a track ends.
 */
package com.velbelia.readingclub.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.Player;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.event.PlayAudioEvent;
import com.velbelia.readingclub.event.ResumePlayEvent;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramPlayHistoryEntity;
import com.velbelia.readingclub.data.entity.mine.ExclusiveDataEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookPlayHistoryEntity;
import com.velbelia.readingclub.ui.mine.history.HistoryRecorder;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

/**
 * Serves as its own audio-focus listener (registered by requestAudioFocus in onStartCommand) and
 * its own player listener (added in initPlayer), so every player built gets this service's
 * callbacks.
 */
public class AudioService extends Service implements AudioManager.OnAudioFocusChangeListener, Player.EventListener {

    // 数据源
    private MediaSource mediaSource;
    // 播放器
    private SimpleExoPlayer musicPlayer;
    // 倒计时结束时间
    private long countDownEndTime = 0;
    // 每秒发送一次播放状态
    private io.reactivex.disposables.Disposable statusDisposable;
    /**
     * Holder of the sleep-timer subscription, set in startCountDown's onSubscribe and disposed by
     * cancelCountDown and onDestroy; after disposal it stays non-null, so null only means no timer
     * was ever started.
     */
    private io.reactivex.disposables.Disposable countDownDisposable;
    // 当前播放第几个
    public int currentIndex = 0;
    // 声音焦点控制
    private AudioManager audioManager;
    // 声音焦点控制
    private boolean pausedByFocus;
    /**
     * Timer mode -1 clears it; mode 0, a positive timer and an expired countdown set it again.
     * onPlayerStateChanged reads it at the end of a track, and the book-list free-trial check
     * reads it to choose between skipping and pausing.
     */
    private boolean playNextOnFinish = true;
    /**
     * Set by onPlayerError once the player has been released; startPlayback reads it to drop the
     * old reference and build a fresh player, then clears it.
     */
    private boolean playerError = false;

    /**
     * Call-state listening starts on it in onCreate and stops with LISTEN_NONE in onDestroy.
     */
    private TelephonyManager telephonyManager;

    /**
     * True only while a call has interrupted audio that was playing, so an idle phone resumes just
     * the playback the call stopped and never starts audio that was already paused.
     */
    private boolean pausedByCall = false;

    /**
     * Copied from each PlayEvent and sent as PLAY_CHANGE when a single book, single program or
     * source 105 starts; the two list sources always send true instead.
     */
    private boolean autoPlay;

    // 来电/拨打监听
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Call states arrive as TelephonyManager constants; any other value is ignored.
            switch (state) {
                // Resuming goes through startPlayback, which, when the player still exists,
                // re-broadcasts the source and seeks to the saved history position before setting
                // playWhenReady again.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        startPlayback();
                        pausedByCall = false;
                    }
                    break;
                // A ringing phone pauses playback only when the ring stream volume is above zero;
                // with a silent ringer the audio keeps playing until the call is answered and
                // OFFHOOK arrives.
                case TelephonyManager.CALL_STATE_RINGING:
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
                        // The "|| pausedByCall" keeps the flag set from RINGING through OFFHOOK.
                        // Once ringing has paused the player, musicPlayer.getPlayWhenReady() is false at OFFHOOK,
                        // and without the OR the flag would be cleared and IDLE would not resume.
                        pausedByCall = musicPlayer != null && musicPlayer.getPlayWhenReady() || pausedByCall;
                        pausePlayback();
                    }
                    break;
                // An answered or outgoing call always pauses, whatever the ringer volume.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pausedByCall = musicPlayer != null && musicPlayer.getPlayWhenReady() || pausedByCall;
                    pausePlayback();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Binding throws UnsupportedOperationException, so the service is driven only by start
     * commands and EventBus events.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Setup runs once per service instance: EventBus registration, one status ticker, the audio
     * manager and call-state listening.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must come before any command can be handled; because of the sticky
        // subscription on setCountDownInfo, a PlayAudioEvent already posted is delivered during
        // this call.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // statusDisposable is assigned only in the ticker's onSubscribe, so this check starts a
        // single status ticker.
        if (statusDisposable == null) {
            startStatusReporting();
        }

        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // From here until onDestroy, phone-state changes reach phoneStateListener.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Teardown pauses and releases the player before stopping the tickers, so no later tick sees a
     * live player; focus, EventBus, the foreground state and call listening are then released in
     * turn.
     */
    @Override
    public void onDestroy() {
        pausePlayback();
        releasePlayer();
        statusDisposable.dispose();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        Log.e("aaaaa", "onDestroy");
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Passing true also removes the notification that onStartCommand posted.
        stopForeground(true);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Runs on every startService call: it asks for audio focus and promotes the service to the
     * foreground so the system keeps it alive while audio plays.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Focus is requested for the music stream with permanent gain; later focus changes reach
        // onAudioFocusChange.
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        Notification.Builder builder = new Notification.Builder(this);
        // From Android O onward a notification needs a channel, so the low-importance channel is
        // created and the builder is rebuilt with its id; older versions keep the builder made
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("audio_service", "Audio", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, "audio_service");
        }
        Notification notification = builder
                .setContentTitle("Title")
                .setContentText("Message")
                .build();
        // A fixed notification id means repeated start commands update the same foreground
        // notification instead of adding more.
        startForeground(123456, notification);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Central command handler for PlayEvent posts. Each case changes currentIndex, PlayerState or
     * the live player, and every case that changes the source releases the old player first.
     */
    @org.greenrobot.eventbus.Subscribe
    public void dealPlayEvent(PlayEvent playEvent) {
        // Set before the switch, so every event, including pause and seek, overwrites the flag
        // that the next broadcastPlaySourceChange sends.
        autoPlay = playEvent.isFlag();
        switch (playEvent.getType()) {
            // Releasing first makes startPlayback build a new player through initPlayer, which
            // prepares the media for the new sourceType; otherwise the old player and its media
            // would be kept.
            case 1002: // 播放单本书籍
                releasePlayer();
                PlayerState.sourceType = 100;
                currentIndex = 0;
                startPlayback();
                break;
            // List sources start at the index carried in the event's extra int.
            case 1003: // 播放书籍列表
                releasePlayer();
                PlayerState.sourceType = 101;
                currentIndex = playEvent.getExtraInt();
                startPlayback();
                break;
            case 1004: // 播放单个节目
                releasePlayer();
                PlayerState.sourceType = 102;
                currentIndex = 0;
                startPlayback();
                break;
            case 1005: // 播放节目列表
                releasePlayer();
                PlayerState.sourceType = 103;
                currentIndex = playEvent.getExtraInt();
                startPlayback();
                break;
            // Resumes the current player; if it was released, startPlayback builds a new one from
            // the current PlayerState and index.
            case 1000: // 播放
                startPlayback();
                break;
            // Only sets playWhenReady to false, so the player and its position are kept for a
            // later play command.
            case 1001: // 暂停
                pausePlayback();
                break;
            // Jumps relative to the current position in milliseconds; for example, at 40000 ms a
            // forward jump asks for 55000 ms.
            case 1006: // 快进15秒
                if (musicPlayer != null) {
                    musicPlayer.seekTo(musicPlayer.getCurrentPosition() + 15000);
                }
                break;
            case 1007: // 快退15秒
                if (musicPlayer != null) {
                    musicPlayer.seekTo(musicPlayer.getCurrentPosition() - 15000);
                }
                break;
            // Absolute seek to the millisecond position carried as the event's extra long.
            case 1008: // 跳转到指定位置
                if (musicPlayer != null) {
                    musicPlayer.seekTo(playEvent.getExtraLong());
                }
                break;
            // Choosing an item applies only to the two list sources (101 books, 103 programs); for
            // other sources the event is ignored.
            case 1009: // 播放列表中选中的一项
                if (PlayerState.sourceType == 101 || PlayerState.sourceType == 103) {
                    releasePlayer();
                    currentIndex = playEvent.getExtraInt();
                    startPlayback();
                }
                break;
            // Going back clamps at the first item instead of wrapping, so at index 0 the first
            // item restarts from its saved position.
            case 1013: // 上一个
                LogUtils.log("播放上一个：" + currentIndex);
                if (PlayerState.sourceType == 101 || PlayerState.sourceType == 103) {
                    releasePlayer();
                    currentIndex--;
                    if (currentIndex < 0) {
                        currentIndex = 0;
                    }
                    startPlayback();
                }
                break;
            // Going forward wraps past the end: with 5 books, index 4 becomes 0. For single-item
            // sources the index is unchanged, so the same item is released and started again.
            case 1014: // 下一个
                releasePlayer();
                if (PlayerState.sourceType == 101) {
                    currentIndex++;
                    if (currentIndex >= PlayerState.bookList.size()) {
                        currentIndex = 0;
                    }
                } else if (PlayerState.sourceType == 103) {
                    currentIndex++;
                    if (currentIndex >= PlayerState.programList.size()) {
                        currentIndex = 0;
                    }
                }
                startPlayback();
                break;
            // Mirrors the index after the list order is reversed, so the same item stays selected
            // without restarting playback.
            case 1010: // 列表倒序
                if (PlayerState.sourceType == 101 && PlayerState.bookList != null) {
                    // Example: 5 books at index 1 gives 5 - 1 - 1 = 3; an empty list gives -1,
                    // which is clamped to 0.
                    currentIndex = PlayerState.bookList.size() - 1 - currentIndex;
                    if (currentIndex < 0) {
                        currentIndex = 0;
                        return;
                    }
                    if (currentIndex < PlayerState.bookList.size()) {
                        return;
                    }
                    currentIndex = PlayerState.bookList.size() - 1;
                } else if (PlayerState.sourceType == 103 && PlayerState.programList != null) {
                    currentIndex = PlayerState.programList.size() - 1 - currentIndex;
                    if (currentIndex < 0) {
                        currentIndex = 0;
                        return;
                    }
                    if (currentIndex < PlayerState.programList.size()) {
                        return;
                    }
                    currentIndex = PlayerState.programList.size() - 1;
                }
                break;
            // PlayerState.playbackPosition holds the timer mode: -1 stops after the current track,
            // 0 turns the timer off and a positive value is a count of seconds. Any running timer
            // is cancelled first, so only one countdown exists.
            case 1011: // 定时关闭
                cancelCountDown();
                if (PlayerState.playbackPosition == -1) {
                    // 播完当前
                    playNextOnFinish = false;
                } else if (PlayerState.playbackPosition == 0) {
                    // 无限播放
                    playNextOnFinish = true;
                    cancelCountDown();
                } else {
                    LogUtils.log("设置的倒计时时间：" + PlayerState.playbackPosition * 1000);
                    // The end time is a wall-clock instant; for example, 1800 seconds gives now
                    // plus 1,800,000 ms, and each countdown tick compares against it.
                    countDownEndTime = System.currentTimeMillis() + PlayerState.playbackPosition * 1000;
                    playNextOnFinish = true;
                    startCountDown();
                }
                break;
            // Plays the single item held in PlayerState.currentExclusive, which is source type
            // 105.
            case 1015: // 播放专属书籍
                releasePlayer();
                PlayerState.sourceType = 105;
                currentIndex = 0;
                startPlayback();
                break;
            // Applies to the live player only; startPlayback applies PlayerState.playbackSpeed
            // again to each new player. Pitch stays at 1.
            case 1012: // 播放速度
                PlaybackParameters param = new PlaybackParameters(PlayerState.playbackSpeed, 1);
                if (musicPlayer != null) {
                    musicPlayer.setPlaybackParameters(param);
                }
                break;
            // Unknown event types are ignored.
            default:
                return;
        }
    }

    /**
     * Transient loss pauses and remembers that focus caused the pause; regaining focus resumes
     * only in that case. Permanent loss pauses without setting the flag, so a later gain does not
     * resume, and other changes, ducking included, are ignored.
     */
    @Override
    public void onAudioFocusChange(int i) {
        AudioManager am = (AudioManager) MApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (musicPlayer != null && musicPlayer.getPlayWhenReady()) {
                pausePlayback();
                pausedByFocus = true;
            }
        } else if (i == AudioManager.AUDIOFOCUS_GAIN) {
            // Audio that was already paused before the focus loss is not started again.
            if (pausedByFocus) {
                startPlayback();
                pausedByFocus = false;
            }
        } else if (i == AudioManager.AUDIOFOCUS_LOSS) {
            pausePlayback();
        }
    }

    /**
     * Wraps the URI, whether a local path or a URL, in a progressive single-file source and stores
     * it in mediaSource, which initPlayer then prepares.
     */
    private void buildMediaSource(com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory, String uri) {
        mediaSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.parse(uri)));
    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    /**
     * A playback error shows a network toast, rewinds and pauses, then releases the player;
     * playerError makes the next startPlayback build a fresh player. The seek and pause come
     * before the release because they need a live player.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        LogUtils.log("播放出错：" + e.getMessage());
        ToastUtil.showText("播放出错，请检查网络");
        musicPlayer.seekTo(0L);
        pausePlayback();
        releasePlayer();
        playerError = true;
    }

    @Override
    public void onTimelineChanged(Timeline ad, Object o, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray p, com.google.android.exoplayer2.trackselection.TrackSelectionArray g) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters t) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    /**
     * b is playWhenReady and i is the playback state. Every change broadcasts the play status and
     * sets playMode (1 playing, 2 paused); a track that ends while b is true moves playback on.
     */
    @Override
    public void onPlayerStateChanged(boolean b, int i) {
        broadcastPlayStatus(b);

        if (b) {
            PlayerState.playMode = 1;
        } else {
            PlayerState.playMode = 2;
        }

        // Every source except the program list advances here; the program list needs the purchase
        // check below.
        if (PlayerState.sourceType != 103) {
            if (b && i == Player.STATE_ENDED) {
                // Continuous play: the book list wraps past its end, while single book and single
                // program reset to 0, so that same item is released and started again.
                if (playNextOnFinish) {
                    currentIndex++;
                    if (PlayerState.sourceType == 101) {
                        if (PlayerState.bookList != null && currentIndex >= PlayerState.bookList.size()) {
                            currentIndex = 0;
                        }
                    } else if (PlayerState.sourceType == 100 || PlayerState.sourceType == 102) {
                        currentIndex = 0;
                    }
                    // Release comes before start so that startPlayback builds a new player
                    // prepared for the new index.
                    releasePlayer();
                    startPlayback();
                } else {
                    // Stop after the current track: the player is paused and released, leaving no
                    // player until the next command.
                    pausePlayback();
                    // 2.14 defers the listener call of this pause and the release drops it; 2.7 made it here.
                    onPlayerStateChanged(false, Player.STATE_ENDED);
                    releasePlayer();
                }
            }
        } else {
            // For the program list the next item is checked before advancing; with 3 programs at
            // index 2, nextIndex is 0.
            if (PlayerState.sourceType == 103 && b && i == Player.STATE_ENDED) {
                if (playNextOnFinish) {
                    // 下一个节目，末尾时回到第一个
                    int nextIndex = currentIndex + 1 >= PlayerState.programList.size() ? 0 : currentIndex + 1;
                    // Free items and items of a fully bought course advance; otherwise the current
                    // program is rewound and paused, and the method returns with the player kept.
                    if (PlayerState.programList.get(nextIndex).getIs_free() == 1) {
                        currentIndex++;
                        if (PlayerState.programList != null
                                && currentIndex >= PlayerState.programList.size()) {
                            currentIndex = 0;
                        }
                    } else {
                        if (PlayerState.programList.get(nextIndex).getIsAllBuy() == 1) {
                            currentIndex++;
                            if (PlayerState.programList != null
                                    && currentIndex >= PlayerState.programList.size()) {
                                currentIndex = 0;
                            }
                        } else {
                            if (musicPlayer != null) {
                                musicPlayer.seekTo(0L);
                            }
                            pausePlayback();
                            return;
                        }
                    }
                    // Same release-then-start order as above, so the new index gets its own
                    // prepared player.
                    releasePlayer();
                    startPlayback();
                } else {
                    pausePlayback();
                    // 2.14 defers the listener call of this pause and the release drops it; 2.7 made it here.
                    onPlayerStateChanged(false, Player.STATE_ENDED);
                    releasePlayer();
                }
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    /**
     * Picks the audio URI for the current source type and builds mediaSource from it. Books prefer
     * the local source path and programs the local download, each falling back to audio_url when
     * that is empty.
     */
    private void prepareCurrentSource() {
        // The user agent is built from the app context and the given name, and every HTTP request
        // of this data source sends it.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "BaseApplication"));
        switch (PlayerState.sourceType) {
            case 100:
                if (PlayerState.currentBook != null) {
                    if (!TextUtils.isEmpty(PlayerState.currentBook.getSourcePath())) {
                        LogUtils.log("播放的音频地址：" + PlayerState.currentBook.getSourcePath());
                        buildMediaSource(dataSourceFactory, PlayerState.currentBook.getSourcePath());
                    } else {
                        LogUtils.log("播放的音频地址：" + PlayerState.currentBook.getAudio_url());
                        buildMediaSource(dataSourceFactory, PlayerState.currentBook.getAudio_url());
                    }
                }
                break;
            case 102:
                if (PlayerState.currentProgram != null) {
                    if (!TextUtils.isEmpty(PlayerState.currentProgram.getDownload())) {
                        buildMediaSource(dataSourceFactory, PlayerState.currentProgram.getDownload());
                    } else {
                        buildMediaSource(dataSourceFactory, PlayerState.currentProgram.getAudio_url());
                    }
                }
                break;
            case 101:
                if (PlayerState.bookList != null && currentIndex < PlayerState.bookList.size()) {
                    if (!TextUtils.isEmpty(PlayerState.bookList.get(currentIndex).getSourcePath())) {
                        buildMediaSource(dataSourceFactory, PlayerState.bookList.get(currentIndex).getSourcePath());
                    } else {
                        LogUtils.log("书籍音频地址：" + PlayerState.bookList.get(currentIndex).getAudio_url());
                        buildMediaSource(dataSourceFactory, PlayerState.bookList.get(currentIndex).getAudio_url());
                    }
                }
                break;
            // In the program list, a paid program from a course that is not fully bought gets no
            // new source; the player, if any, is rewound and paused, and a purchase toast is
            // shown.
            case 103:
                if (PlayerState.programList.get(currentIndex).getIs_free() == 1) {
                    if (PlayerState.programList != null && currentIndex < PlayerState.programList.size()) {
                        if (!TextUtils.isEmpty(PlayerState.programList.get(currentIndex).getDownload())) {
                            buildMediaSource(dataSourceFactory, PlayerState.programList.get(currentIndex).getDownload());
                        } else {
                            LogUtils.log("播放的音频地址：" + PlayerState.programList.get(currentIndex).getAudio_url());
                            buildMediaSource(dataSourceFactory, PlayerState.programList.get(currentIndex).getAudio_url());
                        }
                    }
                } else {
                    if (PlayerState.programList.get(currentIndex).getIsAllBuy() == 1) {
                        if (PlayerState.programList != null && currentIndex < PlayerState.programList.size()) {
                            if (!TextUtils.isEmpty(PlayerState.programList.get(currentIndex).getDownload())) {
                                buildMediaSource(dataSourceFactory, PlayerState.programList.get(currentIndex).getDownload());
                            } else {
                                LogUtils.log("播放的音频地址：" + PlayerState.programList.get(currentIndex).getAudio_url());
                                buildMediaSource(dataSourceFactory, PlayerState.programList.get(currentIndex).getAudio_url());
                            }
                        }
                    } else {
                        if (musicPlayer != null) {
                            musicPlayer.seekTo(0L);
                        }
                        pausePlayback();
                        ToastUtil.showText("请购买本课程");
                    }
                }
                break;
            // Source 105 always streams from audio_url.
            case 105:
                if (PlayerState.currentExclusive != null) {
                    LogUtils.log("播放的音频地址：" + PlayerState.currentExclusive.getAudio_url());
                    buildMediaSource(dataSourceFactory, PlayerState.currentExclusive.getAudio_url());
                }
                break;
        }

    }

    /**
     * prepareCurrentSource must run before musicPlayer.prepare(mediaSource) so the source matches the
     * current PlayerState.
     */
    private void initPlayer() {
        // The player gets an adaptive track selector; only audio is played through it here.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        musicPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory)).build();
        // The status and timer tickers read and pause the player from their own threads, as 2.7 allowed.
        musicPlayer.setThrowsWhenUsingWrongThread(false);
        // The source must be chosen before prepare, because prepare takes whatever mediaSource
        // holds at that moment.
        prepareCurrentSource();
        musicPlayer.prepare(mediaSource);
        musicPlayer.addListener(this);
    }

    /**
     * Tells the receiver whether audio is playing: show true sends 0 and false sends 1 under
     * PLAY_STATUS.
     */
    private void broadcastPlayStatus(boolean show) {
        Intent intent = new Intent("com.velbelia.readingclub.receiver.audioplaysourcechange");
        intent.putExtra("PLAY_STATUS", show ? 0 : 1);
        // An explicit component sends the broadcast only to that receiver class inside the app's
        // own package.
        intent.setComponent(new ComponentName("com.velbelia.readingclub", "com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver"));
        sendBroadcast(intent);
    }

    /**
     * Starts or resumes the current source. It posts ResumePlayEvent, makes sure a player exists,
     * records the ids of the current item in PlayerState while clearing the other kinds,
     * broadcasts the source, seeks to the saved position where allowed, applies the speed and sets
     * playWhenReady.
     */
    private void startPlayback() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResumePlayEvent());
        LogUtils.log("开始播放");
        // After onPlayerError the old player is already released, so dropping the reference forces
        // initPlayer to build a new one.
        if (playerError) {
            musicPlayer = null;
        }
        if (musicPlayer == null) {
            LogUtils.log("musicPlayer为空");
            initPlayer();
        }
        playerError = false;
        LogUtils.log("配置播放器完成");
        // Each case fills the PlayerState ids of its own kind and clears the others, so the ticker
        // and reportPlayHistory see only the ids of the current item.
        switch (PlayerState.sourceType) {
            case 100:
                PlayerState.programId = null;
                PlayerState.classInfo = null;
                PlayerState.programName = null;
                PlayerState.currentExclusive = null;
                if (PlayerState.currentBook != null) {
                    PlayerState.bookId = PlayerState.currentBook.getId();
                    broadcastPlaySourceChange(null, PlayerState.currentBook, null, autoPlay);

                    // Members and super-members resume from the saved position; other users resume
                    // only for a "0.00" price or a bought book. Everyone else starts where the
                    // player stands, which is 0 for a new player, so the free trial is counted
                    // from the start.
                    if (UserManager.getUser() != null && (UserManager.getUser().getIs_member() == 1 || UserManager.getUser().getIs_sup_member() == 1)) {
                        musicPlayer.seekTo(getBookPlayPosition(PlayerState.bookId));
                    } else {
                        if ("0.00".equals(PlayerState.currentBook.getPrice())
                                || PlayerState.currentBook.getIs_buy() == 1) {
                            musicPlayer.seekTo(getBookPlayPosition(PlayerState.bookId));
                        }
                    }
                } else {
                    LogUtils.log("当前播放单个书籍，但是书籍为空");
                }
                break;
            case 102:
                if (PlayerState.currentProgram != null) {
                    PlayerState.programId = PlayerState.currentProgram.getId();
                    PlayerState.classInfo = PlayerState.currentProgram.getCourse_id();
                    broadcastPlaySourceChange(null, null, PlayerState.currentProgram, autoPlay);
                    // Programs always resume from their saved position; getClassPlayPosition
                    // returns 0 when there is no record or the program was nearly finished.
                    musicPlayer.seekTo(getClassPlayPosition(PlayerState.programId));
                } else {
                    LogUtils.log("当前播放单个节目，但是书籍为空");
                }
                PlayerState.bookId = null;
                PlayerState.programName = null;
                PlayerState.currentExclusive = null;
                break;
            case 101:
                PlayerState.programId = null;
                PlayerState.classInfo = null;
                PlayerState.programName = null;
                PlayerState.currentExclusive = null;
                if (PlayerState.bookList != null && currentIndex < PlayerState.bookList.size()) {
                    PlayerState.bookId = PlayerState.bookList.get(currentIndex).getId();
                    broadcastPlaySourceChange(null, PlayerState.bookList.get(currentIndex), null, true);
                    if (UserManager.getUser() != null && (UserManager.getUser().getIs_member() == 1
                            || UserManager.getUser().getIs_sup_member() == 1)) {
                        musicPlayer.seekTo(getBookPlayPosition(PlayerState.bookId));
                    } else {
                        // Same resume rule as the single book, applied to the book at
                        // currentIndex.
                        if (PlayerState.bookList.get(currentIndex).getPrice() != null
                                && "0.00".equals(PlayerState.bookList.get(currentIndex).getPrice())
                                ||
                                PlayerState.bookList.get(currentIndex).getIs_buy() == 1) {
                            musicPlayer.seekTo(getBookPlayPosition(PlayerState.bookId));
                        }
                    }
                } else {
                    LogUtils.log("当前播放书籍列表，但是书籍列表为空或者指针有误：" + currentIndex);
                }
                break;
            // Free programs and programs of a fully bought course get their ids set and resume
            // from history; any other program shows a purchase toast.
            case 103:
                if (PlayerState.programList.get(currentIndex).getIs_free() == 1) {
                    if (PlayerState.programList != null && currentIndex < PlayerState.programList.size()) {
                        PlayerState.programId = PlayerState.programList.get(currentIndex).getId();
                        PlayerState.classInfo = PlayerState.programList.get(currentIndex).getCourse_id();
                        broadcastPlaySourceChange(null, null, PlayerState.programList.get(currentIndex), true);
                        musicPlayer.seekTo(getClassPlayPosition(PlayerState.programId));
                    } else {
                        LogUtils.log("当前播放书籍列表，但是书籍列表为空或者指针有误：" + currentIndex);
                    }
                } else {
                    if (PlayerState.programList.get(currentIndex).getIsAllBuy() == 1) {
                        if (PlayerState.programList != null && currentIndex < PlayerState.programList.size()) {
                            PlayerState.programId = PlayerState.programList.get(currentIndex).getId();
                            PlayerState.classInfo = PlayerState.programList.get(currentIndex).getCourse_id();
                            broadcastPlaySourceChange(null, null, PlayerState.programList.get(currentIndex), true);
                            musicPlayer.seekTo(getClassPlayPosition(PlayerState.programId));
                        } else {
                            LogUtils.log("当前播放书籍列表，但是书籍列表为空或者指针有误：" + currentIndex);
                        }
                    } else {
                        ToastUtil.showText("请购买本课程");
                        pausePlayback();
                        // This break skips the clearing of bookId, programName and
                        // currentExclusive below, but the code after the switch still runs.
                        break;
                    }
                }
                PlayerState.bookId = null;
                PlayerState.programName = null;
                PlayerState.currentExclusive = null;
                break;
            // For source 105 the item id is stored in PlayerState.programName, and no saved
            // position is looked up.
            case 105:
                if (PlayerState.currentExclusive != null) {
                    PlayerState.programName = PlayerState.currentExclusive.getId();
                    broadcastPlaySourceChange(PlayerState.currentExclusive, null, null, autoPlay);
                } else {
                    LogUtils.log("当前播放单个书籍，但是书籍为空");
                }
                PlayerState.bookId = null;
                PlayerState.programId = null;
                PlayerState.classInfo = null;
                break;
        }
        // A new player starts at normal speed, so the chosen speed is applied every time playback
        // starts.
        PlaybackParameters param = new PlaybackParameters(PlayerState.playbackSpeed, 1);
        musicPlayer.setPlaybackParameters(param);
        musicPlayer.setPlayWhenReady(true);
    }

    /**
     * Does nothing when there is no player or when musicPlayer.getPlayWhenReady() is false.
     */
    private void pausePlayback() {
        // Checking getPlayWhenReady first avoids setting a state the player already has.
        if (musicPlayer != null && musicPlayer.getPlayWhenReady()) {
            musicPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Stops and releases the player, then clears the field; the null is what startPlayback and the
     * tickers check before building or using a player.
     */
    private void releasePlayer() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * As a sticky subscriber, this also receives the last PlayAudioEvent posted before
     * registration, so a service created after that post pauses right away.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void setCountDownInfo(PlayAudioEvent playAudioEvent) {
        pausePlayback();
    }

    /**
     * Starts the one-second status ticker: the first tick fires at once, then every 1000 ms on
     * RxJava's computation scheduler, away from the main thread. It keeps running until onDestroy
     * disposes it.
     */
    private void startStatusReporting() {
        LogUtils.log("准备发送播放状态");
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        statusDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        onTick((Long) value);
                    }

                    // Each tick saves progress for the current source, applies the free-listening
                    // limit to books, posts a PlayInfoEvent and, while playing, sends a growth
                    // record.
                    public void onTick(Long value) {
                        // The main thread may release the player during a tick; the tick keeps the one it began with.
                        SimpleExoPlayer musicPlayer = AudioService.this.musicPlayer;
                        if (musicPlayer != null) {
                            switch (PlayerState.sourceType) {
                                case 100:
                                    // reportBookProgress writes history only when the position has
                                    // changed since the last tick, so a paused book causes no
                                    // writes.
                                    reportBookProgress(musicPlayer.getCurrentPosition(), musicPlayer.getDuration(), PlayerState.currentBook);
                                    if (UserManager.getUser() != null && (UserManager.getUser().getIs_member() == 1 || UserManager.getUser().getIs_sup_member() == 1)) {

                                    } else {
                                        if (
                                                PlayerState.currentBook != null && "0.00".equals(PlayerState.currentBook.getPrice())
                                                        || PlayerState.currentBook != null && PlayerState.currentBook.getIs_buy() == 1) {

                                        } else {
                                            // Non-member users get 60 seconds of a paid, unbought
                                            // book by default; free_play_time is in seconds, so
                                            // "30" gives 30000 ms.
                                            int time = 60 * 1000;

                                            if (PlayerState.currentBook != null
                                                    && !TextUtils.isEmpty(PlayerState.currentBook.getFree_play_time())) {
                                                time = Integer.parseInt(PlayerState.currentBook.getFree_play_time()) * 1000;
                                            }
                                            LogUtils.log("设置免费播放的时间：" + time + "，当前播放的时间：" + musicPlayer.getCurrentPosition());
                                            // Once the position reaches the limit the book is
                                            // rewound, paused and a membership toast shown; since
                                            // the check runs every tick, the limit applies again
                                            // as soon as playback passes it.
                                            if (musicPlayer != null && musicPlayer.getCurrentPosition() >= time) {
                                                musicPlayer.seekTo(0L);
                                                pausePlayback();
                                                ToastUtil.showText("免费试听时间结束，请开通会员畅听");
                                            }
                                        }
                                    }
                                    break;
                                case 102:
                                    reportClassProgress(musicPlayer.getCurrentPosition(), musicPlayer.getDuration(), PlayerState.currentProgram);
                                    break;
                                case 101:
                                    if (PlayerState.bookList != null && currentIndex < PlayerState.bookList.size())
                                        reportBookProgress(musicPlayer.getCurrentPosition(), musicPlayer.getDuration(), PlayerState.bookList.get(currentIndex));
                                    if (UserManager.getUser() != null && (UserManager.getUser().getIs_member() == 1 || UserManager.getUser().getIs_sup_member() == 1)) {

                                    } else {
                                        // With no books to play the toast is shown and the rest of
                                        // the book-list handling is skipped on this tick.
                                        if (PlayerState.bookList == null || PlayerState.bookList.size() <= 0) {
                                            ToastUtil.showText("播放列表中没有可用于播放的书籍");
                                            break;
                                        }
                                        // A "0.00" price or a bought book has no time limit.
                                        if ("0.00".equals(PlayerState.bookList.get(currentIndex).getPrice())
                                                || PlayerState.bookList.get(currentIndex).getIs_buy() == 1) {

                                        } else {
                                            int time = 60 * 1000;

                                            if (!TextUtils.isEmpty(PlayerState.bookList.get(currentIndex).getFree_play_time())) {
                                                time = Integer.parseInt(PlayerState.bookList.get(currentIndex).getFree_play_time()) * 1000;
                                            }
                                            // At the trial limit with continuous play on, a
                                            // next-item PlayEvent (1014) is posted so
                                            // dealPlayEvent skips to the next book; with it off,
                                            // the book is rewound and paused.
                                            if (musicPlayer.getCurrentPosition() >= time) {
                                                if (playNextOnFinish) {
                                                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayEvent(1014));
                                                    ToastUtil.showText("免费试听时间结束，请开通会员畅听");
                                                } else {
                                                    musicPlayer.seekTo(0L);
                                                    pausePlayback();
                                                    ToastUtil.showText("免费试听时间结束，请开通会员畅听");
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 103:
                                    if (currentIndex < PlayerState.programList.size())
                                        reportClassProgress(musicPlayer.getCurrentPosition(), musicPlayer.getDuration(), PlayerState.programList.get(currentIndex));
                                    break;
                            }
                        }
                        if (musicPlayer != null) {
                            // Subscribers get the play flag, position, duration and index once per
                            // second for as long as a player exists.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new PlayInfoEvent(
                                    musicPlayer.getPlayWhenReady(),
                                    musicPlayer.getCurrentPosition(),
                                    musicPlayer.getDuration(),
                                    currentIndex));
                            // A growth record request goes out on each tick while musicPlayer.getPlayWhenReady()
                            // is true.
                            if (musicPlayer != null && musicPlayer.getPlayWhenReady()) {
                                reportPlayHistory();
                            }
                        }
                    }

                    // An error ends the interval stream, and with it all progress saving and
                    // status posts; the player is released as well.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.log("发送状态信息出错：" + e.getMessage());
                        releasePlayer();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.log("发送状态信息完成");
                    }
                });
    }

    /**
     * Starts the sleep-timer ticker on new threads, firing at once and then every second. The time
     * left is worked out from countDownEndTime on each tick, so a late tick does not drift the
     * timer.
     */
    private void startCountDown() {
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        onTick((Long) value);
                    }

                    public void onTick(Long value) {
                        // Example: with the end 90000 ms away, the tick posts 90000 and its
                        // formatted text.
                        long timeLeft = countDownEndTime - System.currentTimeMillis();
                        // When time runs out, playback pauses, continuous play is turned back on,
                        // the timer disposes itself and the mode is reset to 0, so a later 1011
                        // event finds the timer off.
                        if (timeLeft <= 0) {
                            LogUtils.log("计时时间到");
                            pausePlayback();
                            playNextOnFinish = true;
                            cancelCountDown();
                            PlayerState.playbackPosition = 0;
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PlayItem(0, null, true));
                        } else {
                            // Posted as sticky so a screen that registers later still receives the
                            // latest time left.
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PlayItem(timeLeft, TimeUtils.formatTime(timeLeft, true), false));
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

    /**
     * Disposes any running timer and always posts the sticky "timer off" PlayItem, even when no
     * timer was running.
     */
    private void cancelCountDown() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new PlayItem(0, null, true));
    }

    /**
     * Announces the new item to the receiver. Only the first non-null of book, program and special
     * item, in that order, is sent as PLAY_SOURCE, and PLAY_CHANGE is added only with it.
     */
    private void broadcastPlaySourceChange(ExclusiveDataEntity.ListBean exclusiveData, BookInfoEntity book, ClassProgramEntity program, boolean autoPlay) {
        Intent intent = new Intent("com.velbelia.readingclub.receiver.audioplaysourcechange");
        if (book != null) {
            intent.putExtra("PLAY_SOURCE", book);
            intent.putExtra("PLAY_CHANGE", autoPlay);
        } else if (program != null) {
            intent.putExtra("PLAY_SOURCE", program);
            intent.putExtra("PLAY_CHANGE", autoPlay);
        } else if (exclusiveData != null) {
            intent.putExtra("PLAY_SOURCE", exclusiveData);
            intent.putExtra("PLAY_CHANGE", autoPlay);
        }
        // The explicit component limits delivery to that receiver class in the app package.
        intent.setComponent(new ComponentName("com.velbelia.readingclub", "com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver"));
        sendBroadcast(intent);
    }

    /**
     * Last positions saved for books and for programs; a tick with an unchanged position, such as
     * while paused, skips the history write.
     */
    private long lastBookPosition = 0, lastClassPosition = 0;

    /**
     * Loads every program history row from LitePal and scans them in order; the first row with a
     * matching id decides the result, and no match returns 0.
     */
    private long getClassPlayPosition(String programId) {
        List<ClassProgramPlayHistoryEntity> programPlayHistoryEntityList = DataSupport.findAll(ClassProgramPlayHistoryEntity.class);
        if (programPlayHistoryEntityList == null) {
            return 0;
        } else if (programPlayHistoryEntityList.size() <= 0) {
            return 0;
        }
        for (ClassProgramPlayHistoryEntity entity : programPlayHistoryEntityList) {
            if (entity.getProgramId().equals(programId)) {
                LogUtils.log("获取到当前节目的播放记录：" + entity.getPlayTime());
                // A program played to 99 percent or more counts as finished and starts over: a
                // scale of 99.5 gives 0, while a scale of 40 gives the saved playTime.
                if (entity.getPlayScale() >= 99) {
                    return 0;
                } else {
                    return entity.getPlayTime();
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup and 99 percent rule as getClassPlayPosition, applied to the book history rows.
     */
    private long getBookPlayPosition(String bookId) {
        List<BookPlayHistoryEntity> bookPlayHistoryEntityList = DataSupport.findAll(BookPlayHistoryEntity.class);
        if (bookPlayHistoryEntityList == null) {
            return 0;
        } else if (bookPlayHistoryEntityList.size() <= 0) {
            return 0;
        }
        for (BookPlayHistoryEntity bookPlayHistoryEntity : bookPlayHistoryEntityList) {
            if (bookPlayHistoryEntity.getBookId().equals(bookId)) {
                if (bookPlayHistoryEntity.getBookPlayScale() >= 99) {
                    return 0;
                } else {
                    return bookPlayHistoryEntity.getBookPlayTime();
                }
            }
        }
        return 0;
    }

    /**
     * Saves program progress as a percentage of the duration together with the raw position and
     * duration.
     */
    private void reportClassProgress(long position, long duration, ClassProgramEntity entity) {
        if (position == lastClassPosition) {
            return;
        }
        lastClassPosition = position;
        // Example: position 30000 ms of 120000 ms gives 25.0; a duration of 0 or less, as
        // ExoPlayer reports when the length is unknown, gives 0.
        HistoryRecorder.saveClassProgramHistory(entity, duration > 0 ? ((float) position / duration) * 100 : 0, position, duration);
    }

    /**
     * Same change check and percentage as reportClassProgress, written to the book history.
     */
    private void reportBookProgress(long position, long duration, BookInfoEntity entity) {
        if (position == lastBookPosition) {
            return;
        }
        lastBookPosition = position;
        HistoryRecorder.saveBookHistory(entity, duration > 0 ? (float) position / duration * 100 : 0, position, duration);
    }

    /**
     * Called on every tick while playing, so a logged-in user sends one growth-record request per
     * second of playback; the response and any failure are ignored.
     */
    private void reportPlayHistory() {
        if (musicPlayer != null) {
            int type = 0;
            // 1书籍、2课程
            int itemId = 0;
            // Books (100, 101) are type 1 with bookId as the item; programs (102, 103) are type 2
            // with classInfo as the item. Source 105 leaves both type and item at 0.
            switch (PlayerState.sourceType) {
                case 100:
                case 101:
                    type = 1;
                    itemId = Integer.parseInt(PlayerState.bookId);
                    break;
                case 102:
                case 103:
                    type = 2;
                    itemId = Integer.parseInt(PlayerState.classInfo);
                    break;
            }
            // Requests are sent only when checkUserIsLogin2 reports a logged-in user.
            if (MApplication.getInstance().checkUserIsLogin2()) {
                ApiClient.create(ReadingService.class)
                        .addGrowthRecord(type, itemId, 1)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new BaseObserver<BaseData>() {
                            @Override
                            public void onNext(BaseData data) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            protected void onFailure(ApiException e) {
                            }
                        });
            }
        }
    }
}
