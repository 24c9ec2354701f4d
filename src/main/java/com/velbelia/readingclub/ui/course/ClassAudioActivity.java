/*
 * Runs the audio player screen for one program of a course, identified by the intent extras
 * "program_id" and "class_info". It loads the course's program list and the program's details from
 * CourseApi, then fills the cover, title, speaker, HTML description, like, collect and comment
 * counts and the download label. It does not play audio itself: it writes the shared static
 * PlayerState and posts PlayEvent codes on EventBus. Player state comes back through sticky
 * EventBus subscribers (PlayInfoEvent, SpeedChangeEvent, PlayItem) and through the
 * AudioPlaySourceChangeReceiver listener callbacks. The list response leads to
 * onProgramListLoaded, then loadProgramDetails, then showDetails, so details are fetched again
 * once the list arrives.
 */
package com.velbelia.readingclub.ui.course;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.pickerview.TimePickerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AudioPlayerBinding;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDetailsEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDownLoadEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramListEntity;
import com.velbelia.readingclub.event.SpeedChangeEvent;
import com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver;
import com.velbelia.readingclub.service.AudioService;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayInfoEvent;
import com.velbelia.readingclub.service.PlayItem;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.ui.find.activity.ArticleCommentsActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookPosterDialog;
import com.velbelia.readingclub.ui.read.bookbrowser.PlayTimingDialog;
import com.velbelia.readingclub.ui.read.bookbrowser.PlaybackSpeedDialog;
import com.velbelia.readingclub.utils.BookFileChecker;
import com.velbelia.readingclub.utils.DownloadTask;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.readingclub.utils.ShareHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassAudioActivity extends BaseActivity<AudioPlayerBinding> implements
        PlatformActionListener, AudioPlaySourceChangeReceiver.ClassProgramListener,
        AudioPlaySourceChangeReceiver.PlayingListener, DownloadTask.OnFinishListener, DownloadTask.OnProgressListener {

    /**
     * Index of the neighbouring program, worked out on a previous or next tap in doClick and only
     * read there.
     */
    private int targetIndex;

    /**
     * Int extra "class_info", or 0 when there are no extras. It is sent as a string to the list
     * and poster requests, put into the share URL and the purchase bundle, and compared with the
     * string PlayerState.classInfo.
     */
    private int classId;

    /**
     * Supplies the storage root for the local download paths built in showDetails and
     * setDownloadPaths.
     */
    private StatusHelper helper;

    /**
     * Created on first use and then reused, so onResume and the share callbacks can dismiss it.
     */
    private ShareDialog shareDialog;

    /**
     * Id of the program on screen. It starts from the intent extra and is replaced by chapter-list
     * picks and onClassProgramChanged. Comparing it with PlayerState.programId tells whether the
     * player holds this program.
     */
    private String programId;
    /**
     * Latest list from the server, with local paths filled in by setDownloadPaths. The same list
     * object is also placed in PlayerState.programList.
     */
    private List<ClassProgramEntity> programList;
    /**
     * Null until the first detail response or the intent fallback in loadProgramDetails arrives.
     * Collect, like, comment, share and play all refuse or do nothing while it is null.
     */
    private ClassProgramDetailsEntity details;
    /**
     * Tells whether a program's media file already exists locally; a true result makes the code
     * set that program's download path.
     */
    private BookFileChecker downloadChecker;
    /**
     * Built the first time the list is opened, from the list held at that moment. After that,
     * onProgramListLoaded pushes new lists into it and setPlayInfo pushes the playing state.
     */
    private AudioPlayListDialog chapterListDialog;
    private PlayTimingDialog timingDialog;
    private PlaybackSpeedDialog speedDialog;

    /**
     * Local copy of the play state. The play button flips it before any reply comes, and
     * setPlayInfo and onPlayingChanged2 later correct it from the player.
     */
    private boolean isPlaying = false;

    /**
     * Created on first play and paused instead of cancelled, so the cover resumes from its current
     * angle. onDestroy cancels it.
     */
    private ObjectAnimator coverAnimator;

    /**
     * Created in onCreate with this activity as both listeners, so source changes reach
     * onClassProgramChanged and playing changes reach onPlayingChanged2.
     */
    private AudioPlaySourceChangeReceiver sourceReceiver;

    @Override
    protected int getContentView() {
        return R.layout.activity_class_audio;
    }

    @Override
    protected void initData() {
        // 重置进度为0
        mBinding.progress.setMax(0);
        // SeekBar keeps progress inside 0..max, so the max of 0 pins any earlier value to 0. The
        // bar ends at progress 0 of 100.
        mBinding.progress.setProgress(100);
        mBinding.progress.setProgress(0);
        mBinding.progress.setMax(100);
    }

    @Override
    protected void initUI() {
        WebViewSettings.apply(mBinding.webView);
        // Large default font for the program description rendered in the WebView.
        mBinding.webView.getSettings().setDefaultFontSize(40);

        // Without extras, programId stays null and classId stays 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            programId = getIntent().getExtras().getString("program_id");
            classId = getIntent().getExtras().getInt("class_info");
            Log.e("aaaa",programId+"===="+classId);
        }

        // 监听进度条的拖动
        mBinding.progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 当seekbar发生变化时会调用这个
             * progress 当前进度
             * fromUser 是用户滑动为true，是代码滑动为false
             * */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for user drags and for the setProgress calls in setPlayInfo, so the
                // elapsed label follows the thumb during a drag and the player otherwise.
                mBinding.timePass.setText(TimeUtils.formatTime(seekBar.getProgress(), false));
            }

            /**
             * 当seekbar滑动开始时会调用这个
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            /**
             * 当seekbar滑动结束时会调用这个
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the player holds this screen's program. It posts code 1008 with
                // the thumb position as a long, in the same units setPlayInfo puts on the bar (the
                // PlayInfoEvent position and duration).
                if (programId.equals(PlayerState.programId)) {
                        Log.e("课程进度",""+seekBar.getProgress());
                    EventBus.getDefault().post(new PlayEvent(1008, (long) seekBar.getProgress()));
                }
            }
        });

        // The timing label is reset to its default text when playbackPosition is 0 or -1; for
        // other values it is left for the sticky PlayItem subscriber to set.
        if (PlayerState.playbackPosition == 0 || PlayerState.playbackPosition == -1) {
            mBinding.timingLabel.setText("定时");
        }

        // Dismissed by the onError or onComplete of the detail request, and by onResume.
        showProgress("");

        // 立即加载详情
        loadProgramDetails(programId);
    }

    /**
     * 播放当前节目
     */
    private void startPlayback() {
        // Empty PlayerState.programId means the player holds nothing. With details and a non-empty
        // list, the list is published and 1005 is posted with this program's index. Otherwise the
        // list, which may be null or empty, and the details are both published and 1004 is posted.
        if (TextUtils.isEmpty(PlayerState.programId)) {
            if (details != null && programList != null && programList.size() > 0) {
                PlayerState.programList = programList;
                EventBus.getDefault().post(new PlayEvent(1005, findCurrentIndex()));
            } else {
                PlayerState.programList = programList;
                PlayerState.currentProgram = details;
                EventBus.getDefault().post(new PlayEvent(1004, findCurrentIndex()));
            }
        } else {
            // Player already in source type 103. If it holds exactly this program, 1000 is posted
            // with no argument.
            if (PlayerState.sourceType == 103) {
                if (details != null && details.getId().equals(PlayerState.programId)) {
                    EventBus.getDefault().post(new PlayEvent(1000));
                } else {
                    // Looks for programId in the player's current list, which must not be null
                    // here. For ids [a, b, c] and programId b, code 1009 is posted with index 1
                    // and the list is left unchanged.
                    boolean isComplete = false;
                    // 遍历一遍如果找到目标，就播放，不再更新数据
                    for (int i = 0; i < PlayerState.programList.size(); i++) {
                        if (PlayerState.programList.get(i).getId().equals(programId)) {
                            LogUtils.i("在当前的播放列表里面找到要播放的数据");
                            EventBus.getDefault().post(new PlayEvent(1009, i));
                            isComplete = true;
                            break;
                        }
                    }

                    // Not found in the player's list, so the screen's own list replaces it, the
                    // same way as in the other branches.
                    if (!isComplete) {
                        if (programList != null) {
                            // 更新单课播放列表
                            PlayerState.programList = programList;
                            EventBus.getDefault().post(new PlayEvent(1005, findCurrentIndex()));
                        } else {
                            PlayerState.programList = programList;
                            PlayerState.currentProgram = details;
                            EventBus.getDefault().post(new PlayEvent(1004, findCurrentIndex()));
                        }
                    }
                }
            } else {
                // For any other source type, the screen's list always replaces the player's list
                // before playing.
                if (programList != null) {
                    // 更新单课播放列表
                    PlayerState.programList = programList;
                    EventBus.getDefault().post(new PlayEvent(1005, findCurrentIndex()));
                } else {
                    PlayerState.programList = programList;
                    PlayerState.currentProgram = details;
                    EventBus.getDefault().post(new PlayEvent(1004, findCurrentIndex()));
                }
            }
        }
    }

    /**
     * Stores the details, reports a listen and fills every view. It also sets the program's local
     * media path when the file is already downloaded.
     */
    private void showDetails(ClassProgramDetailsEntity details) {
        this.details = details;

        // reportListen reads this.details, so it has to run after the assignment above.
        reportListen();

        // With no course in the player, PlayerState.programList is made non-null. An empty list is
        // created and shared with this screen when none has loaded yet.
        if (TextUtils.isEmpty(PlayerState.classInfo)) {
            if (programList == null) {
                programList = new ArrayList<>();
            }
            PlayerState.programList = programList;
        }

        ImageLoader.loadGif(getContext(), this.details.getLogo_url(), mBinding.programCover, R.mipmap.icon_audio_play_default);
        mBinding.programName.setText(this.details.getTitle());
        mBinding.authorName.setText(this.details.getSpeaker());
        mBinding.webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(this.details.getDescription()),
                "text/html", "UTF-8", null);

        // updateLikeState writes the same count again and also sets the like icon.
        mBinding.bottom.tvArticleLike.setText(this.details.getZan_count());
        updateLikeState();

        // A collection value of 1 shows the collected look; every other value shows the
        // uncollected look.
        if (this.details.getCollection() == 1) {
            showCollectedState();
        } else {
            showUncollectedState();
        }

        mBinding.bottom.tvArticleComments.setText(this.details.getComment_count());

        // The local path is storage root + "/sanxiang/classes/" + course title + "/" + id, with
        // ".mp4" for program_type "1" and ".mp3" otherwise. For root /sdcard, course "X", id "42"
        // and type "2", it gives /sdcard/sanxiang/classes/X/42.mp3.
        String path = helper.getStoragePath();
        if (downloadChecker.checkProgram(this.details)) {
            if (this.details != null) {
                mBinding.downloadLabel.setText("已下载");
                if (this.details.getProgram_type().equals("1")) {
                    this.details.setDownload(path + "/sanxiang" + "/classes/" + this.details.getCourse_title() + "/" + this.details.getId() + ".mp4");
                } else {
                    this.details.setDownload(path + "/sanxiang" + "/classes/" + this.details.getCourse_title() + "/" + this.details.getId() + ".mp3");
                }
            } else {
                if (!TextUtils.isEmpty(details.getCourse_title())) {
                    mBinding.downloadLabel.setText("已下载");
                    if (this.details.getProgram_type().equals("1")) {
                        this.details.setDownload(path + "/sanxiang" + "/classes/" + details.getCourse_title() + "/" + this.details.getId() + ".mp4");
                    } else {
                        this.details.setDownload(path + "/sanxiang" + "/classes/" + details.getCourse_title() + "/" + this.details.getId() + ".mp3");
                    }
                }

            }
        } else {
            // doClick compares this label's exact text to decide between starting a download and
            // showing a tip, so the texts set here, in onProgress and in onFinished act as the
            // download state.
            mBinding.downloadLabel.setText("下载");
        }

    }

    /**
     * 节目列表加载完成，检查其中已下载的节目并设置本地路径
     */
    private void onProgramListLoaded(ClassProgramListEntity result, boolean isRefresh) {
        // 更新程序内部的播放列表
        programList = result.getList();

        // 更新当前的课程列表对话框
        if (chapterListDialog != null) {
            chapterListDialog.updatePlayList(programList);
        }

        // 更新单课的集合列表
        if (TextUtils.isEmpty(PlayerState.classInfo) || String.valueOf(classId).equals(PlayerState.classInfo)) {
            PlayerState.programList = programList;
            // 更新播放列表
            if (isRefresh) {
                EventBus.getDefault().post(new PlayEvent(1010));
            }
        }

        // 检查下载文件
        if (programList != null && programList.size() > 0) {
            // Only programs found on disk get a path; the rest keep whatever download value the
            // server sent.
            setDownloadPaths(programList);
            // 在列表中找到当前节目后重新加载其详情
            if (!TextUtils.isEmpty(programId)) {
                for (int i = 0; i < programList.size(); i++) {
                    if (programId.equals(programList.get(i).getId())) {
                        programId = programList.get(i).getId();
                        loadProgramDetails(programId);
                        break;
                    }
                }
            }
        } else {
            showError("没有可用于播放的音频");
        }
    }

    /**
     * Applies the same path rule as showDetails to every program in the list: course-title folder,
     * id as file name, ".mp4" or ".mp3" by program_type.
     */
    private void setDownloadPaths(List<ClassProgramEntity> programList) {
        for (ClassProgramEntity p : programList) {
            if (downloadChecker.checkProgram(p)) {
                // The extension follows program_type, as in showDetails.
                if ("1".equals(p.getProgram_type())) {
                    p.setDownload(helper.getStoragePath() + "/sanxiang" + "/classes/" + p.getCourse_title() + "/" + p.getId() + ".mp4");
                } else {
                    p.setDownload(helper.getStoragePath() + "/sanxiang" + "/classes/" + p.getCourse_title() + "/" + p.getId() + ".mp3");
                }
            }
        }
    }

    /**
     * 收藏课程
     */
    private void collectProgram() {
        // Callers check that details is non-null before calling this. On errcode 0 the local flag
        // becomes 1 and the icon is updated without reloading. A request failure is only logged.
        showProgress("");
        ApiClient.create(CourseApi.class)
                .addPeriodCollection(details.getId())
                .compose(RxSchedulers.<BaseData>ioMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException error) {
                        hideProgress();
                        LogUtils.i(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if (data.getErrcode() == 0) {
                            ToastUtil.showText("收藏成功");
                            details.setCollection(1);
                            showCollectedState();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                });
    }

    /**
     * 根据class id 加载节目列表
     */
    private void loadProgramList(final boolean isRefresh) {
        // The first value is always overwritten: ascending order when PlayerState.autoPlay is set,
        // descending otherwise.
        String type = "desc";
        if (PlayerState.autoPlay) {
            type = "asc";
        } else {
            type = "desc";
        }
        // Requests page 0 with a size of 1000, so at most the first 1000 programs of the course
        // are fetched. bindUntilEvent(DESTROY) disposes the request when the activity is
        // destroyed, so no callback touches the views afterwards.
        ApiClient.create(CourseApi.class)
                .listPeriodsSorted("" + classId, 0, 1000, type)
                .compose(RxSchedulers.<BaseData<ClassProgramListEntity>>ioMain())
                .compose(this.<BaseData<ClassProgramListEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ClassProgramListEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        // 隐藏加载弹窗
                        hideProgress();
                        showError("请求出错：" + error.getMessage() + "，请稍候重试");
                    }

                    @Override
                    public void onNext(BaseData<ClassProgramListEntity> data) {
                        if (data.getErrcode() == 0) {
                            // Non-zero errcode only shows the server message; the previous list
                            // stays in place.
                            onProgramListLoaded(data.getData(), isRefresh);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // 隐藏加载弹窗
                        hideProgress();
                    }

                });
    }


    /**
     * 取消收藏课程
     */
    private void uncollectProgram() {
        // Mirror of collectProgram: on errcode 0 the local flag becomes 0 and the uncollected look
        // is shown.
        showProgress("");
        ApiClient.create(CourseApi.class)
                .removePeriodCollection(details.getId())
                .compose(RxSchedulers.<BaseData>ioMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException error) {
                        hideProgress();
                        LogUtils.i(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if (data.getErrcode() == 0) {
                            ToastUtil.showText("取消收藏成功");
                            details.setCollection(0);
                            showUncollectedState();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                });
    }

    /**
     * 加载课程详情
     */
    private void loadProgramDetails(String id) {
        // Both a failed request and a non-zero errcode fall back to the serializable
        // "program_details" extra when one was passed in. That way the screen can still show a
        // program described by the caller.
        LogUtils.i("获取节目信息");
        ApiClient.create(CourseApi.class)
                .getPeriodDetail(id)
                .compose(RxSchedulers.<BaseData<ClassProgramDetailsEntity>>ioMain())
                .compose(this.<BaseData<ClassProgramDetailsEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ClassProgramDetailsEntity>>() {
                    @Override
                    protected void onError(ApiException error) {
                        // 隐藏加载弹窗
                        hideProgress();
                        showError("请求出错："+ error.getMessage());
                        if (getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("program_details")!=null){
                            // The fallback marks the program as bought and free (is_buy and
                            // is_free set to 1), so startDownload lets it through.
                            ClassProgramDownLoadEntity classProgramDownLoadEntity = (ClassProgramDownLoadEntity) getIntent().getExtras().getSerializable("program_details");
                            ClassProgramDetailsEntity entity = new ClassProgramDetailsEntity();
                            entity.setId(classProgramDownLoadEntity.getProgramId());
                            entity.setCourse_id(classProgramDownLoadEntity.getCourseId());
                            entity.setTitle(classProgramDownLoadEntity.getProgramTitle());
                            entity.setCourse_title(classProgramDownLoadEntity.getCourseTitle());
                            entity.setIs_buy(1);
                            entity.setLogo_url(classProgramDownLoadEntity.getProgramCover());
                            entity.setDescription(classProgramDownLoadEntity.getProgramRemark());
                            entity.setProgram_type(classProgramDownLoadEntity.getProgram_type());
                            entity.setIs_free(1);
                            entity.setSpeaker(classProgramDownLoadEntity.getSpeaker());
                            entity.setPlay_num(classProgramDownLoadEntity.getPlay_num());
                            entity.setIs_zan(classProgramDownLoadEntity.getIs_zan());
                            entity.setZan_count(classProgramDownLoadEntity.getZan_count());
                            entity.setComment_count(classProgramDownLoadEntity.getComment_count());
                            entity.setCollection(classProgramDownLoadEntity.getCollection());
                            showDetails(entity);
                        }
                    }

                    @Override
                    public void onNext(BaseData<ClassProgramDetailsEntity> data) {
                        if (data.getErrcode() == 0) {
                            // showDetails also reports a listen, so every successful detail load,
                            // including reloads after a list load or a program switch, sends one
                            // report.
                            showDetails(data.getData());
                        } else {
                            showError(data.getErrmsg());
                            // Same fallback as in onError: the fields are copied from the intent
                            // extra, then passed to showDetails.
                            if (getIntent().getExtras()!=null && getIntent().getExtras().getSerializable("program_details")!=null){
                                ClassProgramDownLoadEntity classProgramDownLoadEntity = (ClassProgramDownLoadEntity) getIntent().getExtras().getSerializable("program_details");
                                ClassProgramDetailsEntity entity = new ClassProgramDetailsEntity();
                                entity.setId(classProgramDownLoadEntity.getProgramId());
                                entity.setCourse_id(classProgramDownLoadEntity.getCourseId());
                                entity.setTitle(classProgramDownLoadEntity.getProgramTitle());
                                entity.setCourse_title(classProgramDownLoadEntity.getCourseTitle());
                                entity.setIs_buy(1);
                                entity.setLogo_url(classProgramDownLoadEntity.getProgramCover());
                                entity.setDescription(classProgramDownLoadEntity.getProgramRemark());
                                entity.setProgram_type(classProgramDownLoadEntity.getProgram_type());
                                entity.setIs_free(1);
                                entity.setSpeaker(classProgramDownLoadEntity.getSpeaker());
                                entity.setPlay_num(classProgramDownLoadEntity.getPlay_num());
                                entity.setIs_zan(classProgramDownLoadEntity.getIs_zan());
                                entity.setZan_count(classProgramDownLoadEntity.getZan_count());
                                entity.setComment_count(classProgramDownLoadEntity.getComment_count());
                                entity.setCollection(classProgramDownLoadEntity.getCollection());
                                showDetails(entity);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // 隐藏加载弹窗
                        hideProgress();
                    }

                });
    }

    /**
     * 显示已收藏状态
     */
    private void showCollectedState() {
        // Red text and the selected icon on the collect button; showUncollectedState below
        // restores grey and the unselected icon.
        mBinding.bottom.tvArticalCollection.setTextColor(getContext().getResources().getColor(R.color.red_2A));
        mBinding.bottom.tvArticalCollection.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_collection_select), null, null, null);
    }

    /**
     * 显示未收藏状态
     */
    private void showUncollectedState() {
        mBinding.bottom.tvArticalCollection.setTextColor(getContext().getResources().getColor(R.color.gray_B1));
        mBinding.bottom.tvArticalCollection.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_collection_unselect), null, null, null);
    }

    /**
     * Records a listen for the current details id. A success has no visible effect, and a failure
     * is only logged.
     */
    private void reportListen() {
        // 提示等待
        showProgress("");
        ApiClient.create(CourseApi.class)
                .recordPeriodUv(details.getId())
                .compose(RxSchedulers.<BaseData>ioMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException error) {
                        hideProgress();
                        LogUtils.i(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if (data.getErrcode() == 0) {
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                });
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // Built once without the poster option and reused. The listener below is set again on
        // every open, replacing the earlier one.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShowPoster(false);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.showAtBottom();
        }

        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareTypeSelected(ShareTypeEntity entity) {
                // Sharing needs details for the course title and logo.
                if (details == null) {
                    showError("请等待数据加载完成");
                    return;
                }
                // Hidden by the PlatformActionListener callbacks of this activity, or directly in
                // the 1004 branch.
                showProgress("");
                String platform = null;
                String nickname = null;
                String code = null;
                // Nickname and invitation code stay null when no user info is stored.
                if (UserManager.getUserInfo() != null) {
                    nickname = UserManager.getUserInfo().getNickname();
                    code = UserManager.getUserInfo().getInvitation_code();
                }

                // The share link carries the course id plus the URI-encoded nickname and
                // invitation code.
                String shareUrl = "http://web.courses.example/#/courseshare?id=" + classId + "&nickname=" + Uri.encode(nickname) + "&invitation_code=" + Uri.encode(code);

                // Types 1000 to 1003 each pick a platform name and share the same page: course
                // title, empty text, program logo and the link above. The result comes back
                // through onCancel, onComplete or onError.
                switch (entity.getShareType()) {
                    case 1000:
                        platform = SinaWeibo.NAME;
                        ShareHelper.shareWebPage(platform, details.getCourse_title(), "", details.getLogo_url(), shareUrl, ClassAudioActivity.this);
                        break;
                    case 1001:
                        platform = QQ.NAME;
                        ShareHelper.shareWebPage(platform, details.getCourse_title(), "", details.getLogo_url(), shareUrl, ClassAudioActivity.this);
                        break;
                    case 1002:
                        platform = Wechat.NAME;
                        ShareHelper.shareWebPage(platform, details.getCourse_title(), "", details.getLogo_url(), shareUrl, ClassAudioActivity.this);
                        break;
                    case 1003:
                        platform = WechatMoments.NAME;
                        ShareHelper.shareWebPage(platform, details.getCourse_title(), "", details.getLogo_url(), shareUrl, ClassAudioActivity.this);
                        break;

                    // Type 1004 closes the dialog and, for a logged-in user, fetches the course
                    // poster instead of sharing a page.
                    case 1004:
                        shareDialog.dismiss();
                        hideProgress();
                        if (MApplication.getInstance().checkUserIsLogin()) {
                            showShareCard();
                        }

                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * 获取并显示课程的分享海报
     */
    private void showShareCard() {
        // Fetches a poster string for the course and shows it in BookPosterDialog with the key
        // "class/" + course title. No progress dialog is used here.
        ApiClient.create(CourseApi.class)
                .getCoursePoster(String.valueOf(classId))
                .compose(RxSchedulers.<BaseData<String>>ioMain())
                .compose(this.<BaseData<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onError(ApiException error) {
                        showError("请求出错:" + error.getMessage() + "，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseData<String> data) {
                        if (data.getErrcode() == 0) {
                            new BookPosterDialog(getContext(), data.getData(),
                                    "class/" + details.getCourse_title(), "" + classId).show();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 在列表里面找到指定的课程的位置
     */
    private int findCurrentIndex() {
        // Returns 0 both when programId is first in the list and when it is missing, empty or the
        // list is null. Playback events therefore fall back to the first item, and previous-track
        // taps do nothing in either case.
        if (!TextUtils.isEmpty(programId) && programList != null) {
            for (int i = 0; i < programList.size(); i++) {
                if (programId.equals(programList.get(i).getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 开始下载
     */
    private void startDownload() {

        //如果当前课程的已购，或者课程免费，那么就可以加入下载
        LogUtils.d("classAudioActivity," + (details == null ? null : details.getIs_free()));
        // && binds tighter than ||, so downloading is allowed for a free program (is_free 1) or
        // for a paid one with isAllBuy 1. All other cases ask the user to buy.
        if (details != null && details.getIs_free() == 0 && details.getIsAllBuy() == 1 || details != null && details.getIs_free() == 1) {
            // This activity is both the finish and the progress listener, so the task reports
            // through onProgress and onFinished.
            new DownloadTask(details, details.getCourse_title(), this, this);
        } else {
            showError("请购买节目或课程后下载");
        }

    }

    /**
     * Cancelling, finishing or failing a share each hides the progress dialog shown when a share
     * type was picked.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        hideProgress();
        showError("您取消了分享");
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
    public void onProgress(String percent) {
        // Label shows the percent text with "%" appended; any text other than the two fixed labels
        // makes a download tap show the in-progress tip.
        mBinding.downloadLabel.setText(percent + "%");
    }

    @Override
    public void onFinished(String path) {
        // Sets the label that doClick treats as already downloaded.
        mBinding.downloadLabel.setText("已下载");
    }


    /**
     * 显示课程列表
     */
    private void showChapterList() {
        // The list has not loaded or failed to load.
        if (programList == null) {
            showError("没有可用于播放的节目列表");
            return;
        }

        if (chapterListDialog == null) {
            chapterListDialog = new AudioPlayListDialog(this, programList, false);
        }
        if (!chapterListDialog.isShowing()) {
            chapterListDialog.showAtBottom();
        }

        // Picking a program only switches the screen: programId changes and details reload, but no
        // play event is posted here.
        chapterListDialog.setPlayListener(new AudioPlayListDialog.OnPlayIdChangedListener() {
            @Override
            public void onPlayIdChanged(String id) {
                programId = id;
                loadProgramDetails(programId);
            }
        });

        // Re-requests the list with isRefresh true, so onProgramListLoaded posts 1010 for the
        // player as well.
        chapterListDialog.setSortListener(new AudioPlayListDialog.OnSortChangedListener() {
            @Override
            public void onSortChanged() {
                // 重新加载列表，加载之后会自动更新当前的播放列表
                loadProgramList(true);
            }
        });

    }

    /**
     * 显示定时器
     */
    private void showTimingDialog() {
        // A new timing dialog is built on each open. Its custom option opens the hour and minute
        // picker.
        timingDialog = new PlayTimingDialog(this);
        if (!timingDialog.isShowing()) {
            timingDialog.showAtBottom();
        }
        timingDialog.setListener(new PlayTimingDialog.CustomTimingListener() {
            @Override
            public void onCustomTiming() {
                showTimePicker();
            }
        });
    }

    /**
     * 展示时间选择器
     */
    private void showTimePicker() {
        // 预设当前时间为选中时间
        Calendar timeCal = Calendar.getInstance();

        // 设置起始时间
        Calendar startDate = Calendar.getInstance();
        // Only hours and minutes are shown (see setType), so the date fields set here do not
        // appear. The range runs from 0:00 to 24:59.
        startDate.set(0, 0, 0, 0, 0);

        // 设置结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(0, 0, 0, 24, 59);

        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The picked time is read back as "HH:mm" and split into hours and minutes.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String str = format.format(date);
                // 获取时间字符串
                String[] ts = str.split(":");
                // 转换成秒数
                int hour = Integer.parseInt(ts[0]);
                int minute = Integer.parseInt(ts[1]);

                LogUtils.i("时间：" + hour + "," + minute);
                // Converted to seconds and stored in PlayerState before code 1011 is posted. For
                // 1:30, (1 * 60 + 30) * 60 = 5400.
                PlayerState.playbackPosition = (hour * 60 + minute) * 60;
                LogUtils.i("设置的定时时间：" + PlayerState.playbackPosition);

                EventBus.getDefault().post(new PlayEvent(1011));
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})// 是否显示年月日时分秒
                .setCancelText("取消")
                .setSubmitText("确认")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setLineSpacingMultiplier(1.2f)
                .setSubmitColor(Color.parseColor("#1585FF"))
                .setCancelColor(Color.parseColor("#707070"))
                .setTextXOffset(0, 0, 0, 10, 10, 0)
                .setDate(timeCal)
                .setRangDate(startDate, endDate)
                .build()
                .show();
    }

    /**
     * 显示倍速dialog
     */
    private void showSpeedDialog() {
        // A new speed dialog is built on each open; the speed it sets comes back through the
        // sticky SpeedChangeEvent subscriber.
        speedDialog = new PlaybackSpeedDialog(this);
        if (!speedDialog.isShowing()) {
            speedDialog.showAtBottom();
        }
    }

    /**
     * While playing, the cover spins and the button shows the pause icon. Otherwise the rotation
     * is paused and the play icon is shown.
     */
    private void updatePlayButton() {
        LogUtils.i("修改播放状态的图片：" + isPlaying);
        if (isPlaying) {
            startCoverRotation();
            mBinding.audioPlayPause.setImageResource(R.drawable.ic_pause);
        } else {
            pauseCoverRotation();
            mBinding.audioPlayPause.setImageResource(R.drawable.ic_playing);
        }
    }

    /**
     * 开启封面旋转动画
     */
    private void startCoverRotation() {
        if (coverAnimator == null) {
            coverAnimator = ObjectAnimator.ofFloat(mBinding.programCover, "rotation", 0, 360);
        }
        // A started animator is resumed from its paused angle. On first run it gets one full turn
        // every 6000 ms, linear and repeating without end.
        if (coverAnimator.isStarted()) {
            coverAnimator.resume();
        } else {
            coverAnimator.setDuration(6000);
            coverAnimator.setRepeatCount(Animation.INFINITE);
            coverAnimator.setInterpolator(new LinearInterpolator());
            coverAnimator.start();
        }
    }

    /**
     * 暂停封面旋转动画
     */
    private void pauseCoverRotation() {
        // Nothing to pause before the first play.
        if (coverAnimator != null) {
            coverAnimator.pause();
        }
    }

    /**
     * 更新点赞状态
     */
    private void updateLikeState() {
        // is_zan 1 shows the selected icon; any other value shows the unselected one.
        mBinding.bottom.tvArticleLike.setText(String.valueOf(details.getZan_count()));
        if (details.getIs_zan() == 1) {
            mBinding.bottom.tvArticleLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_like_select), null, null, null);
        } else {
            mBinding.bottom.tvArticleLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_like_unselect), null, null, null);
        }
    }

    /**
     * 点赞
     */
    private void likeProgram() {
        // On errcode 0 the count is updated locally without a reload. The count string is parsed
        // as an int and increased by one, so "12" becomes "13".
        ApiClient.create(CourseApi.class)
                .likePeriod(details.getId())
                .compose(RxSchedulers.<BaseData>ioMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException error) {
                        showError("请求出错：" + error.getMessage() + "，请稍后重试");
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if (data.getErrcode() == 0) {
                            details.setIs_zan(1);
                            details.setZan_count(String.valueOf(Integer.parseInt(details.getZan_count()) + 1));
                            updateLikeState();
                        } else {
                            showError(data.getErrmsg());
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
        // On errcode 0 is_zan is set to 2 and the parsed count is lowered by one, so "13" becomes
        // "12".
        ApiClient.create(CourseApi.class)
                .unlikePeriod(details.getId())
                .compose(RxSchedulers.<BaseData>ioMain())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException error) {
                        showError("请求出错：" + error.getMessage() + "，请稍后重试");
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if (data.getErrcode() == 0) {
                            details.setIs_zan(2);
                            details.setZan_count(String.valueOf(Integer.parseInt(details.getZan_count()) - 1));
                            updateLikeState();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_audio_play_pause:
                if (details != null) {
                    // The flag and icon change before the player answers; setPlayInfo or
                    // onPlayingChanged2 later correct them if the player disagrees.
                    isPlaying = !isPlaying;
                    updatePlayButton();
                    if (isPlaying) { //正在播放
                        startPlayback();
                    } else {
                        EventBus.getDefault().post(new PlayEvent(1001));
                    }
                }
                break;

            case R.id.iv_audio_fast://快进15秒
                // Code 1006 is posted only when at least 15000 bar units remain. With progress
                // 50000 and max 60000, 65000 exceeds the max and nothing is posted.
                if (mBinding.progress.getProgress() + 15000 <= mBinding.progress.getMax()) {
                    EventBus.getDefault().post(new PlayEvent(1006));
                }
                break;

            case R.id.iv_audio_slow://快退15秒
                // Code 1007 is posted only when the progress is more than 15000, so a tap near the
                // start does nothing.
                if (mBinding.progress.getProgress() - 15000 > 0) {
                    EventBus.getDefault().post(new PlayEvent(1007));
                }
                break;

            case R.id.iv_program_download:
                // The label's exact text is the download state: "下载" starts a download, and the
                // other texts choose a tip.
                if (mBinding.downloadLabel.getText().equals("下载")) {
                    startDownload();
                } else {
                    String tip = mBinding.downloadLabel.getText().equals("已下载") ? "节目已下载，请前往我的下载查看" : "下载中，请稍候";
                    showError(tip);
                }
                break;

            case R.id.iv_program_speed:
            case R.id.tv_program_speed:
                showSpeedDialog();
                break;

            case R.id.iv_program_timing:
            case R.id.tv_program_timing:
                showTimingDialog();
                break;

            case R.id.iv_program_list:
            case R.id.tv_program_list:
                showChapterList();
                break;

            case R.id.tv_artical_collection: {
                if (details != null) {
                    if (MApplication.getInstance().checkUserIsLogin()) {
                        // A collection value of 1 removes the collection and 0 adds it; any other
                        // value does nothing.
                        if (details.getCollection() == 1) {
                            uncollectProgram();
                        } else if (details.getCollection() == 0) {
                            collectProgram();
                        }
                    }
                } else {
                    showError("请等待数据加载完成");
                }
            }
            break;

            case R.id.iv_share: {
                if (MApplication.getInstance().checkUserIsLogin()) {
                    showShareDialog();
                }
            }
            break;

            case R.id.tv_article_like:
                if (MApplication.getInstance().checkUserIsLogin()) {
                    if (details != null) {
                        // is_zan 1 unlikes; any other value, including the 2 set by unlikeProgram,
                        // likes.
                        if (details.getIs_zan() == 1) {
                            unlikeProgram();
                        } else {
                            likeProgram();
                        }
                    } else {
                        showError("请等待带数据加载完成");
                    }
                }
                break;

            case R.id.tv_article_comments:
                if (details != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", details.getTitle());
                    bundle.putString("in_id", details.getId());
                    // Opens comments for this program id with comments_type 257.
                    bundle.putInt("comments_type", 257);
                    ActivityNavigator.navigate(this, ArticleCommentsActivity.class, bundle);
                } else {
                    showError("请等待数据加载完成");
                }
                break;

            case R.id.iv_play_preview:
                // For an index of 0, a missing program or a null list, the target is -1 and
                // nothing happens. A free or fully bought neighbour is requested with code 1013.
                targetIndex = findCurrentIndex() - 1;
                if (targetIndex >= 0) {
                    if (targetIndex >= programList.size()) {
                        return;
                    }
                    if (programList.get(targetIndex).getIs_free() == 1) {
                        EventBus.getDefault().post(new PlayEvent(1013, true));
                    } else if (programList.get(targetIndex).getIsAllBuy() == 1) {
                        EventBus.getDefault().post(new PlayEvent(1013, true));
                    } else {
                        showError("请购买本课程");
                    }

                }
                break;

            case R.id.iv_play_next:
                // Same rule forward with code 1014. The null check matters because
                // findCurrentIndex returns 0 for a null list, which would otherwise give a target
                // of 1.
                targetIndex = findCurrentIndex() + 1;
                if (targetIndex >= 0) {
                    if (programList == null || targetIndex >= programList.size()) {
                        return;
                    }
                    if (programList.get(targetIndex).getIs_free() == 1) {
                        EventBus.getDefault().post(new PlayEvent(1014, true));
                    } else if (programList.get(targetIndex).getIsAllBuy() == 1) {
                        EventBus.getDefault().post(new PlayEvent(1014, true));
                    } else {
                        showError("请购买本课程");
                    }
                }
                break;

            case R.id.tv_buy_class:
                if (MApplication.getInstance().checkUserIsLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("buy_type", 100);
                    bundle.putString("class_info", classId+"");
                    // Starts the purchase screen with request code 1 and buy_type 100;
                    // onActivityResult reloads this screen when it returns result 2.
                    ActivityNavigator.navigate(this, ClassSubscribeActivity.class, 1,bundle);
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears any progress dialog still showing, for example after returning from a share or
        // purchase screen.
        hideProgress();

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        // Starts AudioService on every resume, so the PlayEvents posted from this screen have a
        // receiver.
        startService(new Intent(this, AudioService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three subscriber methods are sticky, so EventBus delivers the latest stored events
        // as soon as this registration happens.
        EventBus.getDefault().register(this);

        sourceReceiver = new AudioPlaySourceChangeReceiver();
        sourceReceiver.setClassListener(this);
        sourceReceiver.setStatusListener(this);

        helper = new StatusHelper();

        downloadChecker = new BookFileChecker();

        // A speed of exactly 1.0 shows the default label; otherwise the value is shown with an
        // "x", so 1.5 becomes "1.5x".
        if (PlayerState.playbackSpeed == 1.0f) {
            mBinding.speedLabel.setText("倍速");
        } else {
            mBinding.speedLabel.setText(PlayerState.playbackSpeed + "x");
        }

        // The list request runs here; the detail request starts from initUI.
        loadProgramList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2 from the purchase screen reloads details and the list so the new purchase state
        // shows.
        if (requestCode == 1) {
            if (resultCode == 2) {
                loadProgramDetails(programId);
                loadProgramList(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setCountDownInfo(SpeedChangeEvent countDownInfo) {
        // The normal-speed text maps back to the default label; every other speed text is shown as
        // it is.
        if (countDownInfo.speedText.equals("正常倍速")) {
            mBinding.speedLabel.setText("倍速");
        } else {
            mBinding.speedLabel.setText(countDownInfo.speedText);
        }
    }

    /**
     * 接收定时播放信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setCountDownInfo(PlayItem playItem) {

        // A selected item resets the timing label to its default. Otherwise the item's title is
        // shown, unless it is empty.
        if (playItem != null) {
            if (playItem.isSelected()) {
                mBinding.timingLabel.setText("定时");
            } else {
                if (!TextUtils.isEmpty(playItem.getTitle())) {
                    mBinding.timingLabel.setText(playItem.getTitle());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops sticky and live events from reaching a destroyed screen. Cancelling
        // the animator stops the endless rotation.
        EventBus.getDefault().unregister(this);
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }
    }

    /**
     * 接收播放信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setPlayInfo(PlayInfoEvent playInfo) {
        //更新上一曲和下一曲的状态
        if (playInfo.isPlaying()
                && PlayerState.sourceType == 103
                && !TextUtils.isEmpty(PlayerState.classInfo)
                && classId == Integer.parseInt(PlayerState.classInfo)
                && PlayerState.programList.size() > 1) {
            // The arrows show only while playing source type 103 for this course with more than
            // one program; classInfo must parse as an int here. For a list of 5, index 4 hides
            // next and shows previous, index 0 shows only next, and index 2 shows both.
            if (playInfo.getIndex() > 0) {
                if (playInfo.getIndex() >= PlayerState.programList.size() - 1) {
                    mBinding.playNext.setVisibility(View.GONE);
                } else {
                    mBinding.playNext.setVisibility(View.VISIBLE);
                }
                mBinding.playPreview.setVisibility(View.VISIBLE);
            } else {
                mBinding.playNext.setVisibility(View.VISIBLE);
                mBinding.playPreview.setVisibility(View.GONE);
            }
        } else {
            mBinding.playNext.setVisibility(View.GONE);
            mBinding.playPreview.setVisibility(View.GONE);
        }


        LogUtils.d("ClassAudioActivity" + PlayerState.programId + "====" + (details == null ? null : details.getId()) + " ");
        // Progress is shown only when the player holds this screen's program; any other program
        // leaves the bar at 0 and both labels at "00:00".
        if (details != null && details.getId().equals(PlayerState.programId)) {
            if (isPlaying != playInfo.isPlaying()) {
                isPlaying = playInfo.isPlaying();
                updatePlayButton();
            }

            if (chapterListDialog != null) {
                chapterListDialog.setPlaying(playInfo.isPlaying());
            }

            // The elapsed label is kept within 0..duration. A position past the duration shows the
            // duration, and a negative value shows 0.
            if (playInfo.getPosition() <= playInfo.getDuration()) { //正常的播放状态
                if (playInfo.getPosition() >= 0) {
                    mBinding.timePass.setText(TimeUtils.formatTime(playInfo.getPosition(), false));
                } else {
                    mBinding.timePass.setText(TimeUtils.formatTime(0, false));
                }
            } else {
                if (playInfo.getDuration() >= 0) {
                    mBinding.timePass.setText(TimeUtils.formatTime(playInfo.getDuration(), false));
                } else {
                    mBinding.timePass.setText(TimeUtils.formatTime(0, false));
                }
            }
            mBinding.timeAll.setText(TimeUtils.formatTime(playInfo.getDuration()));
            // The bar takes the duration as its max and the position as its progress, both cast to
            // int. The drag listener then works in the same units.
            mBinding.progress.setMax((int) playInfo.getDuration());
            mBinding.progress.setProgress((int) playInfo.getPosition());
        } else {
            mBinding.progress.setMax(100);
            mBinding.progress.setProgress(0);
            mBinding.timePass.setText("00:00");
            mBinding.timeAll.setText("00:00");
        }
    }

    @Override
    public void onClassProgramChanged(ClassProgramEntity entity, boolean shouldPlay) {
        //免费或已购买的节目才可以切换播放，切换后重新加载详情
        if (entity.getIs_free() == 0 && entity.getIsAllBuy() == 1
                || entity.getIs_free() == 1) {

            // With shouldPlay false, or when the id equals programId, nothing changes.
            if (shouldPlay) {
                if (!entity.getId().equals(programId)) { //课程ID不一样
                    programId = entity.getId();
                    loadProgramDetails(programId);
                    if (chapterListDialog != null) {
                        chapterListDialog.refresh();
                    }
                }
            }
        } else {
            showError("请购买本课程");
        }
    }

    @Override
    public void onPlayingChanged2(boolean isPlaying) {
        // Ignored unless the player holds this screen's program, so playback of another program
        // does not change this screen's button.
        if (programId.equals(PlayerState.programId)) {
            this.isPlaying = isPlaying;
            updatePlayButton();
            if (chapterListDialog != null) {
                chapterListDialog.setPlaying(isPlaying);
            }
        }
    }
}
