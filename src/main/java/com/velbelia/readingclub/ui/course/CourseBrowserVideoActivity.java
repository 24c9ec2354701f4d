/*
 * Plays one course program's video and shows its description, like, collect, comment, share and
 * purchase controls around it. On create the activity records a view, loads the course's program
 * list and loads the current program's details. Binding those details fills the views and builds a
 * single ExoPlayer the first time, which also starts a 500 ms main-thread timer that drives the
 * seek bar and the free-time cut-off. Starting playback adds a 1000 ms timer off the main thread
 * that writes progress to history, and pausing disposes it. The list dialog, EventBus events and
 * activity results switch programs or sources, PlayerState holds the program and list other
 * screens read, and onDestroy unregisters, disposes both timers and releases the player.
 */
package com.velbelia.readingclub.ui.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.Player;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.NetworkUtil;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.VideoPlayerBinding;
import com.velbelia.readingclub.event.PlayAudioEvent;
import com.velbelia.readingclub.event.ChangeVideoEvent;
import com.velbelia.readingclub.event.ResumePlayEvent;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDetailsEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDownLoadEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramListEntity;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.ui.find.activity.ArticleCommentsActivity;
import com.velbelia.readingclub.ui.mine.history.HistoryRecorder;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowserVideoFullScreenActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookPosterDialog;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.readingclub.utils.ShareHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 课程视频播放页，包含简介和目录
 */
public class CourseBrowserVideoActivity extends BaseActivity<VideoPlayerBinding> implements View.OnClickListener, PlatformActionListener,Player.EventListener {
    private StatusHelper statusHelper;
    /**
     * Course title from the bound details; used as the share title and inside the poster path
     * handed to BookPosterDialog.
     */
    private String courseTitle;
    // 节目相关
    private int classId;
    /**
     * Null until the first details response or the intent fallback is bound; the click handlers
     * check it and show a wait message while it is null.
     */
    private ClassProgramDetailsEntity programDetails;
    private List<ClassProgramEntity> programList; // 同一门课程下面的所有节目，课程下的全部节目列表
    /**
     * Read in initUI from the local-source extra, falling back to the program_url extra when that
     * is empty, and replaced whenever a ChangeVideoEvent arrives.
     */
    private String videoUrl; //视频播放地址
    private ShareDialog shareDialog;
    /**
     * Drives the 500 ms UI refresh; it is kept apart from playTimerDisposable so pausing stops
     * history writes while the seek bar keeps updating.
     */
    private io.reactivex.disposables.Disposable uiTimerDisposable;
    /**
     * Selected program id; once the list loads it is replaced by the first program's id when it is
     * empty or not found in the list.
     */
    private String programId;
    /**
     * Built once by initPlayer, then released and set to null in onDestroy.
     */
    private SimpleExoPlayer player;
    private TextureView textureView;
    /**
     * Kept in fields so onPlayerError and onEvent can build a new ProgressiveMediaSource for the
     * same player without rebuilding these factories.
     */
    private DataSource.Factory dataSourceFactory;
    private com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory;
    private MediaSource mediaSource;
    private io.reactivex.disposables.Disposable playTimerDisposable; //同步播放进度到存储记录的定时器Disposable
    private AudioPlayListDialog programListDialog; // 节目列表弹框
    /**
     * Set by the first error and cleared on STATE_READY, so between two ready states the source is
     * rebuilt at most once.
     */
    private boolean retriedAfterError = false;
    /**
     * Measured in milliseconds of playback position, compared with player.getCurrentPosition() on
     * each UI tick and passed on to the full-screen screen.
     */
    private int freeTimeLimit=-1;  // -1 不限制

    /**
     * Last position written to history; a tick that reads the same position again writes nothing.
     */
    private long lastPlayPosition = 0;
    /**
     * Called on each play-timer tick, off the main thread, and writes one history entry through
     * HistoryRecorder only when the position has moved since the last write.
     */
    private void recordPlayProgress(long position, long duration, ClassProgramEntity program) {
        if (position == lastPlayPosition) {
            return;
        }
        lastPlayPosition = position;
        // Progress in percent, e.g. 30000 of 120000 ms gives 25.0; a duration that is zero or
        // negative, as ExoPlayer's unset duration is before it is known, gives 0.
        float currProgress = duration > 0 ? (float) position / (float) duration * 100 : 0;
        // 保存播放历史 100%就是播放完成
        HistoryRecorder.saveClassProgramHistory(program, currProgress, position,duration);
    }


    /**
     * 显示当前节目信息
     */
    private void bindProgramDetails(ClassProgramDetailsEntity programDetails) {
        // Stored both here and in PlayerState.currentProgram, which the play timer reads on every
        // tick, so history follows the program bound last.
        this.programDetails = programDetails;
        courseTitle = this.programDetails.getCourse_title();
        PlayerState.currentProgram = this.programDetails;
        // Collection value 1 means collected; any other value shows the uncollected style.
        if (this.programDetails.getCollection()==1){
            showCollectedState();
        }else {
            showUncollectedState();
        }
        mBinding.bottomBar.tvArticleLike.setText(this.programDetails.getZan_count());
        // Sets the like count text again from the same value and picks the like icon from is_zan.
        refreshLikeState();
        mBinding.bottomBar.tvArticleComments.setText(this.programDetails.getComment_count());
        mBinding.bookName.setText(programDetails.getTitle());
        mBinding.mainSpeaker.setText(programDetails.getSpeaker());
        mBinding.playNum.setText(programDetails.getPlay_num());
        if (programDetails.getCollection() == 1) {
            showCollectedState();
        } else {
            showUncollectedState();
        }
        // The description is wrapped by HtmlUtils and loaded as UTF-8 HTML with a null base URL.
        if (mBinding.bookWebView!=null){
            String courseDetails = HtmlUtils.wrapHtml(programDetails.getDescription());
            mBinding.bookWebView.loadDataWithBaseURL(null, courseDetails, "text/html", "UTF-8", null);
        }
        // Builds the player only when none exists, so binding a different program later leaves the
        // current video source in place.
        initPlayer();
    }

    /**
     * 显示节目列表信息
     */
    private void bindProgramList(ClassProgramListEntity programListEntity, boolean publishToPlayer) {
        // The list may be null; the check below treats null and empty the same way.
        programList = programListEntity.getList();
        // The dialog is created once in showProgramList with the list of that moment, so every
        // later load is pushed into it here.
        if (programListDialog != null) {
            programListDialog.updatePlayList(programList);
        }
        // Only the reload after a sort change passes true; the first load from onCreate passes
        // false and leaves PlayerState.programList untouched.
        if (publishToPlayer) {
            // 发布全局事件通知播放器，更新全局变量
            PlayerState.programList = programList;
            org.greenrobot.eventbus.EventBus.getDefault().post(new PlayEvent(1010));
        }
        // Picks the index of programId in the list, falling back to 0; e.g. ids a, b, c with
        // programId b keeps b, while programId z or an empty id becomes a.
        if (programList != null && programList.size() > 0) {
            if (!TextUtils.isEmpty(programId)) {
                // 找出就是当前id的节目
                int selectedIndex = 0;
                for (int i = 0; i < programList.size(); i++) {
                    if (programId.equals(programList.get(i).getId())) {
                        selectedIndex = i;
                        break;
                    }
                }
                programId = programList.get(selectedIndex).getId();
            } else {
                LogUtils.log("programId为空");
                int selectedIndex = 0;
                programId = programList.get(selectedIndex).getId();
            }
        } else {
            showError("没有可用于播放的音频");
        }
    }

    /**
     * 查询当前节目详情
     */
    private void loadProgramDetails(String programId) {
        LogUtils.log("获取节目信息");
        // The subscription runs on the schedulers from RxSchedulers and ends at the DESTROY
        // lifecycle event, so no callback touches a destroyed activity's views.
        ApiClient.create(CourseApi.class).getPeriodDetail(programId)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ClassProgramDetailsEntity>>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        hideProgress();
                        showError("请求出错：" + ex.getErrorMessage());
                        // When the request fails and the intent carries a
                        // ClassProgramDownLoadEntity under program_details, its fields are copied
                        // into a new details entity with is_buy and is_free both set to 1, which
                        // is then bound as if the server had answered.
                        if (getIntent().getExtras() != null &&getIntent().getExtras().getSerializable("program_details")!=null){
                            ClassProgramDownLoadEntity programDetailsEntity = (ClassProgramDownLoadEntity) getIntent().getExtras().getSerializable("program_details");
                            ClassProgramDetailsEntity programDetails =new ClassProgramDetailsEntity();
                            programDetails.setId(programDetailsEntity.getProgramId());
                            programDetails.setCourse_id(programDetailsEntity.getCourseId());
                            programDetails.setTitle(programDetailsEntity.getProgramTitle());
                            programDetails.setCourse_title(programDetailsEntity.getCourseTitle());
                            programDetails.setIs_buy(1);
                            programDetails.setLogo_url(programDetailsEntity.getProgramCover());
                            programDetails.setDescription(programDetailsEntity.getProgramRemark());
                            programDetails.setProgram_type(programDetailsEntity.getProgram_type());
                            programDetails.setIs_free(1);
                            programDetails.setSpeaker(programDetailsEntity.getSpeaker());
                            programDetails.setPlay_num(programDetailsEntity.getPlay_num());
                            programDetails.setIs_zan(programDetailsEntity.getIs_zan());
                            programDetails.setZan_count(programDetailsEntity.getZan_count());
                            programDetails.setComment_count(programDetailsEntity.getComment_count());
                            programDetails.setCollection(programDetailsEntity.getCollection());
                            bindProgramDetails(programDetails);
                        }
                    }

                    @Override
                    public void onNext(BaseData<ClassProgramDetailsEntity> programDetailsResponse) {
                        // Errcode 0 is success; any other code shows errmsg and then takes the
                        // same intent fallback as onFailure.
                        if (programDetailsResponse.getErrcode() == 0) {
                            bindProgramDetails(programDetailsResponse.getData());
                        } else {
                            showError(programDetailsResponse.getErrmsg());
                            if (getIntent().getExtras() != null &&getIntent().getExtras().getSerializable("program_details")!=null){
                                ClassProgramDownLoadEntity programDetailsEntity = (ClassProgramDownLoadEntity) getIntent().getExtras().getSerializable("program_details");
                                ClassProgramDetailsEntity programDetails =new ClassProgramDetailsEntity();
                                programDetails.setId(programDetailsEntity.getProgramId());
                                programDetails.setCourse_id(programDetailsEntity.getCourseId());
                                programDetails.setTitle(programDetailsEntity.getProgramTitle());
                                programDetails.setCourse_title(programDetailsEntity.getCourseTitle());
                                programDetails.setIs_buy(1);
                                programDetails.setLogo_url(programDetailsEntity.getProgramCover());
                                programDetails.setDescription(programDetailsEntity.getProgramRemark());
                                programDetails.setProgram_type(programDetailsEntity.getProgram_type());
                                programDetails.setIs_free(1);
                                programDetails.setSpeaker(programDetailsEntity.getSpeaker());
                                programDetails.setPlay_num(programDetailsEntity.getPlay_num());
                                programDetails.setIs_zan(programDetailsEntity.getIs_zan());
                                programDetails.setZan_count(programDetailsEntity.getZan_count());
                                programDetails.setComment_count(programDetailsEntity.getComment_count());
                                programDetails.setCollection(programDetailsEntity.getCollection());
                                bindProgramDetails(programDetails);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden here and in onFailure, the two ways the request can
                        // end.
                        hideProgress();
                    }
                });
    }

    private void refreshLikeState() {
        // Needs a bound programDetails; is_zan 1 shows the selected icon and any other value,
        // including the 2 that unlikeProgram writes, shows the unselected one.
        mBinding.bottomBar.tvArticleLike.setText(String.valueOf(programDetails.getZan_count()));
        if (programDetails.getIs_zan() == 1) {
            mBinding.bottomBar.tvArticleLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_like_select),null, null, null);
        } else {
            mBinding.bottomBar.tvArticleLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_like_unselect), null,null, null);
        }
    }

    /**
     * 获取课程下的节目列表
     */
    private void loadProgramList(boolean publishToPlayer) {
        showProgress("");
        // PlayerState.autoPlay true asks for ascending order, false for descending.
        String sortOrder = PlayerState.autoPlay ? "asc" : "desc";
        // The class id is sent as a string with paging arguments 0 and 1000; each result replaces
        // programList as a whole.
        ApiClient.create(CourseApi.class).listPeriodsSorted(classId + "", 0, 1000, sortOrder)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ClassProgramListEntity>>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        hideProgress();
                        showError("请求出错：" + ex.getErrorMessage() + "，请稍候重试");
                    }

                    @Override
                    public void onNext(BaseData<ClassProgramListEntity> programListResponse) {
                        if (programListResponse.getErrcode() == 0) {
                            bindProgramList(programListResponse.getData(), publishToPlayer);
                        } else {
                            showError(programListResponse.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 显示节目选择列表
     */
    private void showProgramList() {
        // Null before the list has loaded or when the response carried no list.
        if (programList == null) {
            showError("没有可用于播放的节目列表");
            return;
        }
        // Created only once, with the list held now; later loads reach it through bindProgramList.
        if (programListDialog == null) {
            programListDialog = new AudioPlayListDialog(this, programList,false);
        }
        programListDialog.setDownloadMode(true);
        if (!programListDialog.isShowing()) {
            programListDialog.showAtBottom();
        }
        // Both listeners are set again on each open and replace the previous ones.
        programListDialog.setPlayListener(new AudioPlayListDialog.OnPlayIdChangedListener() {
            @Override
            public void onPlayIdChanged(String id) {
                // 切换播放节目，重新获取节目详情
                CourseBrowserVideoActivity.this.programId = id;
                // Only the details are reloaded; because initPlayer returns at once when a player
                // exists, the video source is not changed by this path.
                loadProgramDetails(CourseBrowserVideoActivity.this.programId);
            }
        });
        programListDialog.setSortListener(new AudioPlayListDialog.OnSortChangedListener()  {
            // 排序切换，重新获取节目列表
            @Override
            public void onSortChanged() {
                // Reloads with publishToPlayer true, so the new order is also written to
                // PlayerState and a PlayEvent is posted.
                loadProgramList(true);
            }
        });

    }

    /**
     * 收藏当前节目
     */
    private void collectProgram() {
        showProgress("");
        ApiClient.create(CourseApi.class).addPeriodCollection(programDetails.getId())
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        // A failure only logs; the collection value and style stay as they were.
                        hideProgress();
                        LogUtils.log(ex.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData response) {
                        // Local state changes only after errcode 0: collection becomes 1 and the
                        // collected style is shown.
                        if (response.getErrcode() == 0) {
                            ToastUtil.showText("收藏成功");
                            programDetails.setCollection(1);
                            showCollectedState();
                        } else {
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 取消收藏当前节目
     */
    private void cancelCollectProgram() {
        showProgress("");
        ApiClient.create(CourseApi.class).removePeriodCollection(programDetails.getId())
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        hideProgress();
                        LogUtils.log(ex.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData response) {
                        if (response.getErrcode() == 0) {
                            ToastUtil.showText("取消收藏成功");
                            // Writes 0, the value doClick treats as not collected.
                            programDetails.setCollection(0);
                            showUncollectedState();
                        } else {
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 更新收藏按钮显示
     */
    private void showCollectedState() {
        // Red text with the selected icon marks collected; showUncollectedState uses gray with the
        // unselected icon.
        mBinding.bottomBar.tvArticalCollection.setTextColor(getContext().getResources().getColor(R.color.red_2A));
        mBinding.bottomBar.tvArticalCollection.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_collection_select), null, null, null);
    }

    /**
     * 更新取消收藏按钮显示
     */
    private void showUncollectedState() {
        mBinding.bottomBar.tvArticalCollection.setTextColor(getContext().getResources().getColor(R.color.gray_B1));
        mBinding.bottomBar.tvArticalCollection.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_collection_unselect), null, null, null);

    }

    /**
     * 点赞
     */
    private void likeProgram() {
        ApiClient.create(CourseApi.class).likePeriod(programDetails.getId())
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        showError("请求出错：" + ex.getErrorMessage() + "，请稍后重试");
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData response) {
                        if (response.getErrcode() == 0) {
                            // The count is updated locally instead of reloading; zan_count must
                            // hold a decimal integer string, e.g. "12" becomes "13".
                            programDetails.setIs_zan(1);
                            programDetails.setZan_count(String.valueOf(Integer.parseInt(programDetails.getZan_count()) + 1));
                            refreshLikeState();

                        } else {
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void unlikeProgram() {
        ApiClient.create(CourseApi.class).unlikePeriod(programDetails.getId())
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        showError("请求出错：" + ex.getErrorMessage() + "，请稍后重试");
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData response) {
                        if (response.getErrcode() == 0) {
                            // Writes 2 for unliked; doClick likes again for any value other than
                            // 1, and the count drops by one, e.g. "13" becomes "12".
                            programDetails.setIs_zan(2);
                            programDetails.setZan_count(String.valueOf(Integer.parseInt(programDetails.getZan_count()) - 1));
                            refreshLikeState();
                        } else {
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
    /**
     * One-time build guarded by the null check; it reads videoUrl as initUI set it, so the intent
     * extras have to be read before the first details bind.
     */
    private void initPlayer() {
        if (player == null) {
            com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
            com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl();

            player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            // REPEAT_MODE_ALL loops the single source when it reaches the end.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            // The play timer reads the player from its own thread, as 2.7 allowed.
            player.setThrowsWhenUsingWrongThread(false);
            // Default data source with a user agent built from the app context; the factories stay
            // in fields for later source rebuilds.
            dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "BaseApplication"));
            extractorsFactory = new DefaultExtractorsFactory();
            LogUtils.log("视频地址：" + videoUrl);
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
            // Preparing starts buffering only; nothing plays until startPlayback sets
            // playWhenReady to true.
            player.prepare(mediaSource);
            // The activity receives state changes and errors; onPlayerStateChanged sets up the
            // seek bar on READY.
            player.addListener(this);
            player.setVideoTextureView(textureView);
            // The UI refresh timer starts as soon as the player exists, before playback begins.
            startProgressTimer();
        }
    }
    private void startPlayTimer() {
        // The null check works because onSubscribe stores the disposable during subscribe, so
        // repeated startPlayback calls never add a second history timer.
        if (playTimerDisposable == null) {
            // The first tick comes at 0, then one every 1000 ms. Each tick passes player.getCurrentPosition() as
            // the position and player.getDuration() as the duration, together with whatever
            // PlayerState.currentProgram holds at that moment.
            Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            playTimerDisposable = d;
                        }
                        @Override
                        public void onNext(Long aLong) {
                            Log.e("1234","执行一次");
                            recordPlayProgress(player.getCurrentPosition(),player.getDuration(),
                                    PlayerState.currentProgram);
                        }
                        @Override
                        public void onError(Throwable e) {

                        }
                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    // 播放控制栏
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            // The controls are hidden only while player.getPlayWhenReady() is true and no drag is in progress.
            // Otherwise pending hide callbacks are removed and the bar stays visible.
            if (player != null && player.getPlayWhenReady() && !isSeeking) { //播放中隐藏，否则，移除消息
                mBinding.controlContainer.setVisibility(View.GONE);
            } else {
                // Removing the callback also drops any other pending hide posts, since several
                // taps can queue more than one.
                handler.removeCallbacks(hideControlsRunnable);
            }
        }
    };
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, the hide runnable keeps
     * the controls visible.
     */
    private boolean isSeeking = false; //是否正在拖动
    /**
     * Runs on each STATE_READY, when the duration is known; the max and total time come from
     * player.getDuration() in milliseconds, and the listener is replaced each time.
     */
    private void setupSeekBar() {
        mBinding.audioTotalTime.setText(TimeUtils.formatTime(player.getDuration(), false));
        mBinding.audioSeekBar.setMax((int) player.getDuration());
        mBinding.audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("是否按下",isSeeking+"");
                // Shows the thumb position as elapsed time, also when the UI timer moves the bar.
                mBinding.audioPassedTime.setText(TimeUtils.formatTime(seekBar.getProgress(), false));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                // Playback is started first when player.getPlayWhenReady() is false, then moved to the dragged
                // position.
                if (!player.getPlayWhenReady()) {
                    startPlayback();
                }
                // Progress is in milliseconds because the max was set from the duration, so it can
                // be passed straight to seekTo.
                player.seekTo((long) seekBar.getProgress());
                // While playing, the controls hide 3000 ms later; while paused they stay visible.
                if(player != null && player.getPlayWhenReady()){
                    handler.postDelayed(hideControlsRunnable, 3000);
                }else {
                    mBinding.controlContainer.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The icon follows playWhenReady on every state change, including those caused by
        // pausePlayback and startPlayback.
        mBinding.moreIcon.setImageResource(playWhenReady ? R.drawable.ic_pause : R.drawable.ic_playing);
        switch (playbackState) {
            case Player.STATE_READY:
                // READY clears the retry flag, so a later error may rebuild the source once more.
                retriedAfterError = false;
                setupSeekBar();
                break;
            case Player.STATE_ENDED:
                // 播放完成
                player.seekTo(0L);
                pausePlayback();
                break;
            default:
                break;
        }
    }


    private void startPlayback() {
        mBinding.moreIcon.setImageResource(R.drawable.ic_pause);
        // initPlayer does nothing when a player exists, so repeated starts reuse the same player.
        initPlayer();
        if (player != null) {
            player.setPlayWhenReady(true);
            // The history timer runs only while playback is started from here.
            startPlayTimer();
        }
    }


    public void pausePlayback() {
        mBinding.moreIcon.setImageResource(R.drawable.ic_playing);
        // Requires a built player; onPause and onBackPressed check for one before calling.
        player.setPlayWhenReady(false);
        stopPlayTimer();
    }
    private void stopPlayTimer() {
        // Disposing and clearing lets the next startPlayTimer create a fresh timer.
        if (playTimerDisposable!=null){
            playTimerDisposable.dispose();
            playTimerDisposable = null;
        }

    }
    /**
     * After an error the old source is released and, once until the player is ready again, rebuilt
     * from the same videoUrl. Playback stays paused until the user starts it again.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("aaaaa","报错了error");
        // Pausing comes before the retry check, so each error leaves playback stopped and the
        // history timer disposed.
        pausePlayback();
        if (retriedAfterError) {
            return;
        }
        retriedAfterError = true;
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoTextureView(textureView);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int count) {

    }
    private void showShareDialog() {
        // Sharing needs bound details for the cover image.
        if (programDetails == null) {
            showError("当前没有可以分享的内容,请稍候");
            return;
        }
        // One dialog per activity with the poster entry hidden; onResume dismisses it if it is
        // still showing.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShowPoster(false);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.showAtBottom();
        }
        // The listener is replaced each time the dialog opens.
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareTypeSelected(ShareTypeEntity shareTypeEntity) {
                // Progress shown here is hidden by this activity's PlatformActionListener
                // callbacks or by onResume.
                showProgress("");
                String nickname=null;
                String inviteCode=null;
                // User info is optional; when it is absent, nickname and inviteCode stay null.
                if (UserManager.getUserInfo()!=null){
                    nickname = UserManager.getUserInfo().getNickname();
                    inviteCode = UserManager.getUserInfo().getInvitation_code();
                }
                String inviteUrl ="";
                // The invite link carries classId rather than the program id, with nickname and
                // invitation code URL-encoded.
                inviteUrl = "http://web.course-share.example/#/courseshare?id="+classId+"&nickname="+Uri.encode(nickname)+"&invitation_code="+Uri.encode(inviteCode);
                String webDescription ="";
                String webImage = programDetails.getLogo_url();
                String platform = "";
                // Four share types map to ShareSDK platform names; the poster type closes the
                // dialog and, for a logged-in user, requests a poster; any other type returns
                // without sharing.
                switch (shareTypeEntity.getShareType()) {
                    case 1000:
                        platform = SinaWeibo.NAME;
                        break;
                    case 1001:
                        platform = QQ.NAME;
                        break;
                    case 1002:
                        platform = Wechat.NAME;
                        break;
                    case 1003:
                        platform = WechatMoments.NAME;
                        break;
                    case 1004:  //分享海报
                        shareDialog.dismiss();
                        if (MApplication.getInstance().checkUserIsLogin()) {
                            showClassShareDialog();
                        }
                        return;
                    default:
                        return;
                }
                // The activity itself is passed as the last argument and implements
                // PlatformActionListener.
                ShareHelper.shareWebPage(platform, courseTitle, webDescription, webImage, inviteUrl, CourseBrowserVideoActivity.this);
            }
        });
    }

    private void showClassShareDialog() {
        ApiClient.create(CourseApi.class).getCoursePoster(String.valueOf(classId))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        showError("请求出错:" + ex.getErrorMessage() + "，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseData<String> posterResponse) {
                        if (posterResponse.getErrcode() == 0) {
                            // The poster dialog gets the returned string, a path of class/ plus
                            // the course title, and the class id as a string.
                            BookPosterDialog dialog = new BookPosterDialog(getContext(), posterResponse.getData(),"class/"+courseTitle,classId+"");
                            dialog.show();
                        } else {
                            showError(posterResponse.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Success hides progress, shows a toast and closes the share dialog; onError keeps the
        // dialog open so another platform can be picked.
        hideProgress();
        ToastUtil.showText("分享成功");
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        hideProgress();
        showError("分享出错，请重试");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        hideProgress();
        showError("您取消了分享");
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void recordProgramView() {
        // Reports a view of programId as it stands in onCreate; success changes nothing on screen
        // and a server error code shows errmsg.
        showProgress("");
        ApiClient.create(CourseApi.class).recordPeriodUv(programId)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        hideProgress();
                        LogUtils.log(ex.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData response) {
                        if (response.getErrcode() == 0) {
                        } else {
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void startProgressTimer() {
        // Disposing any earlier subscription first keeps a single UI timer; onActivityResult calls
        // this again after returning from full screen.
        if (uiTimerDisposable != null) {
            uiTimerDisposable.dispose();
        }
        // Ticks every 500 ms starting at 0 and delivers on the main thread, where the views are
        // updated.
        Observable.interval(0L, 500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        uiTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (player!=null){
                            // The int cast keeps the seek bar max in range only while player.getDuration()
                            // fits in an int.
                            mBinding.audioSeekBar.setMax((int) player.getDuration());
                            mBinding.audioTotalTime.setText(TimeUtils.formatTime(player.getDuration(), false));
                            mBinding.audioSeekBar.setProgress((int) player.getCurrentPosition());
                            mBinding.audioPassedTime.setText(TimeUtils.formatTime(player.getCurrentPosition(), false));
                            // A freeTimeLimit of -1 turns the check off. Any other value is
                            // compared with player.getCurrentPosition(). Once it is passed, playback is moved back
                            // to the limit with player.seekTo(long) and paused, and this repeats on
                            // every tick that finds it exceeded.
                            if (freeTimeLimit!=-1){
                                if (player.getCurrentPosition()>freeTimeLimit){
                                    showError("请购买或开通会员之后继续观看");
                                    player.seekTo((long) freeTimeLimit);
                                    pausePlayback();
                                }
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

    /**
     * Created while the activity is constructed on the main thread, so it runs
     * hideControlsRunnable on the main looper after each delay.
     */
    private Handler handler = new Handler();

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // Back finishes the activity; collection, comments and like act on programDetails and show
        // a wait message while it is null.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_artical_collection:
                if (programDetails != null) {
                    // Login is checked through MApplication; collection 1 cancels, 0 collects, and
                    // any other value does nothing.
                    if (MApplication.getInstance().checkUserIsLogin()){
                        if (programDetails.getCollection() == 1) {
                            cancelCollectProgram();
                        } else if (programDetails.getCollection() == 0) {
                            collectProgram();
                        }
                    }
                } else {
                    showError("请等待数据加载完成");
                }
                break;
            case R.id.tv_article_comments:
                if (programDetails != null) {
                    Bundle booksBundle = new Bundle();
                    booksBundle.putString("title", programDetails.getTitle());
                    booksBundle.putString("in_id", programDetails.getId());
                    // Comments open with request code 1002, which onActivityResult answers by
                    // reloading details.
                    booksBundle.putInt("comments_type", 257);
                    ActivityNavigator.startForResult(this, ArticleCommentsActivity.class, 1002, booksBundle);
                } else {
                    showError("请等待数据加载完成");
                }
                break;
            case R.id.tv_article_like:
                // Login is checked before the null check here, the reverse order of the collection
                // branch.
                if (MApplication.getInstance().checkUserIsLogin()){
                    if (programDetails != null) {
                        if (programDetails.getIs_zan() == 1) {
                            unlikeProgram();
                        } else {
                            likeProgram();
                        }
                    } else {
                        showError("请等待带数据加载完成");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // btn_self_test is matched and does nothing.
            case R.id.btn_self_test:
                break;
            case R.id.texture_view:
                // While playing, a tap toggles the controls and, when showing them, schedules a
                // hide after 3000 ms; while paused it only toggles them.
                if (player!=null && player.getPlayWhenReady()){
                    if (mBinding.controlContainer.getVisibility() == View.VISIBLE) {
                        mBinding.controlContainer.setVisibility(View.GONE);
                    } else {
                        mBinding.controlContainer.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideControlsRunnable, 3000); // 3秒后隐藏
                    }
                }else {
                    if (mBinding.controlContainer.getVisibility() == View.GONE){
                        mBinding.controlContainer.setVisibility(View.VISIBLE);
                    }else {
                        mBinding.controlContainer.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_screen_full:
                // Extras carry the URL and, when a player exists, the position in milliseconds,
                // the free-time limit and is_free; request code 1001 is matched in
                // onActivityResult.
                Bundle extras = new Bundle();
                extras.putString("video_play_url", videoUrl);
                if (player!=null){
                    extras.putLong("video_play_time", player.getCurrentPosition());
                    extras.putInt("video_free_time",freeTimeLimit);
                    extras.putInt("video_free",programDetails.getIs_free());
                }
                Intent intent = new Intent(getActivity(), BookBrowserVideoFullScreenActivity.class);
                intent.putExtras(extras);
                startActivityForResult(intent, 1001);
                break;
            case R.id.iv_share:
                if (MApplication.getInstance().checkUserIsLogin()){
                    showShareDialog();
                }
                break;
            case R.id.tv_program_more: //更多按钮，显示音频列表
                showProgramList();
                break;
            case R.id.iv_video_play_pause:
                // Marks this screen as the playback source in PlayerState, with its program id,
                // before toggling.
                PlayerState.sourceType = 104;
                PlayerState.programId = programId;
                if (player != null && player.getPlayWhenReady()) {
                    pausePlayback();
                    Log.e("控制栏 音频暂停","z走我了");
                    if (programListDialog != null) {
                        programListDialog.setPlaying(false);
                    }
                    mBinding.moreIcon.setImageResource(R.drawable.ic_playing);
                } else {
                    // On Wi-Fi playback starts at once; on mobile data only the data-use reminder
                    // is shown and playback stays stopped; with neither connection playback starts
                    // as on Wi-Fi.
                    if (NetworkUtil.isWifiConnected()) {
                        mBinding.networkRemindLayout.setVisibility(View.GONE);
                        mBinding.seekInfoLayout.setVisibility(View.VISIBLE);
                        mBinding.moreIcon.setVisibility(View.VISIBLE);
                        mBinding.closeIcon.setEnabled(true);

                        Log.e("控制栏 音频播放","z走我了");
                        startPlayback();
                        if (programListDialog != null) {
                            programListDialog.setPlaying(true);
                        }
                        mBinding.moreIcon.setImageResource(R.drawable.ic_pause);
                        // A PlayAudioEvent is posted each time playback starts from this button.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PlayAudioEvent());
                    }else if (NetworkUtil.isMobileConnected()){
                        mBinding.networkRemindLayout.setVisibility(View.VISIBLE);
                        mBinding.seekInfoLayout.setVisibility(View.GONE);
                        mBinding.moreIcon.setVisibility(View.GONE);
                        mBinding.closeIcon.setEnabled(false);
                    }else {
                        mBinding.networkRemindLayout.setVisibility(View.GONE);
                        mBinding.seekInfoLayout.setVisibility(View.VISIBLE);
                        mBinding.moreIcon.setVisibility(View.VISIBLE);
                        mBinding.closeIcon.setEnabled(true);

                        Log.e("控制栏 音频播放","z走我了");
                        startPlayback();
                        if (programListDialog != null) {
                            programListDialog.setPlaying(true);
                        }
                        mBinding.moreIcon.setImageResource(R.drawable.ic_pause);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new PlayAudioEvent());
                    }
                }
                // Afterwards the controls auto-hide when playing and stay shown when paused.
                if(player != null && player.getPlayWhenReady()){
                    handler.postDelayed(hideControlsRunnable, 3000);
                }else {
                    mBinding.controlContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_buy_program:
                if (MApplication.getInstance().checkUserIsLogin()){
                    if (programDetails != null) {
                        // Buying one program passes buy_type 101 with the details, buying the
                        // class passes 100 with the class id, and both use request code 1002.
                        bundle = new Bundle();
                        bundle.putInt("buy_type", 101);
                        bundle.putSerializable("program_info", programDetails);
                        ActivityNavigator.startForResult(this, ClassSubscribeActivity.class, 1002, bundle);
                    } else {
                        showError("请等待数据加载完成");
                    }
                }
                break;
            case R.id.tv_buy_class:
                if (MApplication.getInstance().checkUserIsLogin()){
                    bundle = new Bundle();
                    bundle.putInt("buy_type", 100);
                    bundle.putString("class_info", classId + "");
                    ActivityNavigator.startForResult(this, ClassSubscribeActivity.class, 1002, bundle);
                }else {
                    showError("请等待数据加载完成");
                }
                break;
            case R.id.tv_network_play:
                PlayerState.sourceType = 104;
                // Confirms playing over mobile data: the play bar hidden by the reminder comes
                // back and playback starts.
                mBinding.networkRemindLayout.setVisibility(View.GONE);
                mBinding.seekInfoLayout.setVisibility(View.VISIBLE);
                mBinding.moreIcon.setVisibility(View.VISIBLE);
                mBinding.closeIcon.setEnabled(true);

                startPlayback();
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlayAudioEvent());
                Log.e("控制栏 使用流量播放","z走我了");
                if(player != null && player.getPlayWhenReady()){
                    if (mBinding.controlContainer.getVisibility() == View.VISIBLE) {
                        mBinding.controlContainer.setVisibility(View.GONE);
                    } else {
                        mBinding.controlContainer.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideControlsRunnable, 3000); // 3秒后隐藏
                    }
                }else {
                    mBinding.controlContainer.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering also delivers any sticky ResumePlayEvent already posted; unregistering
        // happens in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        statusHelper = new StatusHelper();
        DisplayMetrics dm = new DisplayMetrics();
        // The player area takes the full screen width and a 16:9 height, e.g. 1080 px wide gives
        // 1080*9/16 = 607 px by integer division.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mBinding.playerContainer.getLayoutParams().width = dm.widthPixels;
        mBinding.playerContainer.getLayoutParams().height = dm.widthPixels *9/ 16;

        // 发送节目浏览
        recordProgramView();
        // 查询课程下的全部节目列表，并显示当前节目详情
        loadProgramList(false);
        // Both requests run at the same time, and the details use programId as it stands now,
        // before bindProgramList may replace it.
        loadProgramDetails(programId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is set to black on every resume; a share dialog still open is dismissed
        // and any progress is hidden.
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black), false);

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        hideProgress();
    }

    /**
     * Both handlers take ResumePlayEvent, posted when audio starts, so a single post reaches both
     * pausePlayback and startPlayback. playVideoEvent's higher priority runs it first, so the video
     * ends paused, with a player for pausePlayback to pause.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void pauseVideoEvent(ResumePlayEvent event){
        pausePlayback();
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, priority = 1)
    public void playVideoEvent(ResumePlayEvent event){
        startPlayback();
    }


    @Override
    protected void initUI() {
        mBinding.setClickListener(this);
        // Kept in a field because initPlayer, onPlayerError and onEvent attach the player to it.
        textureView = mBinding.getRoot().findViewById(R.id.texture_view);
        textureView.setOnClickListener(this);
        mBinding.setClickListener(this);
        WebViewSettings.setup(mBinding.bookWebView);

        // The play bar shows on Wi-Fi or when there is no mobile connection; on mobile data alone
        // the data-use reminder shows instead.
        if (NetworkUtil.isWifiConnected() || !NetworkUtil.isMobileConnected()) { //非流量网络时播放bar显示
            mBinding.networkRemindLayout.setVisibility(View.GONE);
            mBinding.seekInfoLayout.setVisibility(View.VISIBLE);
            mBinding.moreIcon.setVisibility(View.VISIBLE);
            mBinding.closeIcon.setEnabled(true);
        } else {
            mBinding.networkRemindLayout.setVisibility(View.VISIBLE);
            mBinding.seekInfoLayout.setVisibility(View.GONE);
            mBinding.moreIcon.setVisibility(View.GONE);
            mBinding.closeIcon.setEnabled(false);
        }

        // Intent extras fill programId, videoUrl and classId; without extras they stay null or 0.
        if (getIntent()!=null &&getIntent().getExtras()!=null){
            programId = getIntent().getExtras().getString("program_id");
            videoUrl = getIntent().getExtras().getString("program_local_source");
            // The local source is preferred, and an empty value falls back to program_url.
            if (videoUrl.isEmpty()){
                videoUrl = getIntent().getExtras().getString("program_url");
            }
            classId = getIntent().getExtras().getInt("class_id");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_browser_video;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("返回到fragment");
        // 1002 comes back from the comments and purchase screens and reloads details; 1001 with
        // result 1000 comes back from full screen with the position to continue from.
        if(requestCode==1002){
            loadProgramDetails(programId);
        }else if (requestCode == 1001 && resultCode == 1000 && data != null) {
            long currentTime = data.getLongExtra("play_time", 0);
            // Seeks to the returned play_time, restarts the UI timer and resumes playback.
            player.seekTo(currentTime);
            startProgressTimer();
            player.setPlayWhenReady(true);
            LogUtils.log("配置播放器完成");
        }
    }

    @Override
    public void onBackPressed() {
        // On leaving, playback is paused, the player is stopped (which releases the media source)
        // and moved back to 0.
        super.onBackPressed();
        if (player != null) {
            pausePlayback();
            player.stop();
            player.seekTo(0L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("1111111111111111111","onDestory");
        // Unregistering stops further ChangeVideoEvent and ResumePlayEvent delivery to this
        // activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (uiTimerDisposable != null) {
            uiTimerDisposable.dispose();
        }
        stopPlayTimer();
        if (player != null) {
            // Releasing frees the player, and setting it to null makes later null checks skip it.
            player.release();
            player = null;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground pauses playback and stops the history timer.
        if (player!=null){
            pausePlayback();
        }
    }


    /**
     * 拦截分页视频的事件
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ChangeVideoEvent changeVideoEvent) {
        // The new URL replaces videoUrl, so the full-screen extras and later error rebuilds use
        // it.
        videoUrl = changeVideoEvent.videoUrl;
        Log.i("aaaaa","点击了");
        pausePlayback();
        // A new source is built from the new videoUrl; preparing the player with it releases the
        // old one. The listener and textureView are then attached again to the same player.
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
        player.prepare(mediaSource);
        player.addListener(this);
        player.setVideoTextureView(textureView);
        startPlayback();
        programListDialog.setPlaying(true);
        // 更新全局变量
        PlayerState.programId=changeVideoEvent.programId;
        // While playing, hidden controls are shown with a 3000 ms hide and visible ones are
        // hidden; when paused they are shown.
        if (player != null && player.getPlayWhenReady()) {
            if (mBinding.controlContainer.getVisibility() != View.VISIBLE) {
                mBinding.controlContainer.setVisibility(View.VISIBLE);
                handler.postDelayed(hideControlsRunnable, 3000); // 3秒后隐藏
            } else {
                mBinding.controlContainer.setVisibility(View.GONE);
            }
        } else {
            mBinding.controlContainer.setVisibility(View.VISIBLE);
        }
    }

}
