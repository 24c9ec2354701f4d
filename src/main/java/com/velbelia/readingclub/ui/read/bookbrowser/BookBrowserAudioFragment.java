/*
 * Drives the audio-book player screen for one book: it shows the book's details, sends playback,
 * seek, skip and timer commands as `PlayEvent`s over the default EventBus, and redraws itself from
 * the `PlayInfoEvent`, `PlayItem` and `SpeedChangeEvent` messages it receives. Whether this book
 * is the one playing is decided by comparing its id with `PlayerState.bookId`. `PlayerState` is
 * static state shared with the rest of the player code. The host must call `setBook` before play,
 * download and seek controls do anything beyond showing a prompt. Purchase prompts and play-list
 * clicks go to listeners the host sets; download progress comes back through the `DownloadTask`
 * callbacks.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.bigkoo.pickerview.TimePickerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.AudioPlayBinding;
import com.velbelia.readingclub.data.entity.read.BookDetailsEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.event.SpeedChangeEvent;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayInfoEvent;
import com.velbelia.readingclub.service.PlayItem;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.mine.charge.BecomeClubMemberActivity;
import com.velbelia.readingclub.utils.BookFileChecker;
import com.velbelia.readingclub.utils.DownloadTask;
import com.velbelia.readingclub.utils.HtmlUtils;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers as both the finish and progress listener of each `DownloadTask` it creates, so the
 * download label is updated in place.
 */
public class BookBrowserAudioFragment extends BaseFragment<AudioPlayBinding> implements DownloadTask.OnFinishListener, DownloadTask.OnProgressListener {

    /**
     * Local copy of the play/pause state. It is toggled by the play button and overwritten by
     * `setPlayInfo` whenever the bus reports a different state for this book.
     */
    public boolean playing = false;
    private BookDetailsEntity book;
    private PlayTimingDialog timingDialog;
    private PlaybackSpeedDialog speedDialog;
    private ObjectAnimator rotateAnimator;
    /**
     * Both storage permissions are checked together, and both must be granted before a download
     * starts.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * All three listeners are optional; each call site checks for null, so an unset listener just
     * skips that action.
     */
    private PurchaseRequiredListener purchaseListener;
    private PlayingStateListener countDownListener;
    private PlayListListener playListListener;

    @Override
    protected int getContentView() {
        return R.layout.fragment_book_browser_audio;
    }

    @Override
    protected void initUI() {
        mBinding.setClickListener(this);
        // At normal speed the label shows the plain "倍速" text; otherwise it shows the shared speed
        // with an "x" suffix, for example 1.5 gives "1.5x".
        if (PlayerState.playbackSpeed == 1.0f) {
            mBinding.tvSpeed.setText("倍速");
        } else {
            mBinding.tvSpeed.setText(PlayerState.playbackSpeed + "x");
        }
        // Starts from a placeholder range of 0–100 until the first `PlayInfoEvent` for this book
        // replaces the max with the real duration.
        mBinding.sbAudioPosition.setMax(100);
        mBinding.sbAudioPosition.setProgress(0);
        updatePlayState(playing);

        mBinding.sbAudioPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reuses the bar's progress as the elapsed-time text, so the label follows both
                // drags and `setPlayInfo` updates.
                mBinding.tvAudioTimePass.setText(TimeUtils.formatTime(seekBar.getProgress(), false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is sent only when this book is the one loaded in the player; on any
                // other book the drag moves the bar and nothing else.
                if (book != null && book.getId().equals(PlayerState.bookId)) {
                    Log.e("书籍进度", seekBar.getProgress() + "");
                    EventBus.getDefault().post(new PlayEvent(1008, (long) seekBar.getProgress()));
                }
            }
        });
        // The timer label falls back to "定时" when the shared timer value is 0 or -1.
        if (PlayerState.playbackPosition == 0 || PlayerState.playbackPosition == -1) {
            mBinding.tvPlayCountDown.setText("定时");
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Fills the header, purchase badges, download label and HTML description from `book`. It is
     * called from `setBook` and always ends by hiding the loading indicator.
     */
    private void updateBookInfo() {
        LogUtils.log("设置书籍基本信息");
        if (UserManager.getUser() != null)
            LogUtils.log("用户身份信息：" + UserManager.getUser().getIs_member() + "," + UserManager.getUser().getIs_sup_member());
        if (book != null && mBinding != null) {

            mBinding.tvBookName.setText(book.getTitle());

            ImageLoader.loadGif(getContext(), book.getCover_image_url(), mBinding.ivBookCover, R.mipmap.icon_audio_play_default);

            // 判断是否是试听版本
            LogUtils.log("是否是试听版本：" + book.getIs_try());
            // A price string of exactly "0.00" marks a free book, so the try, buy and add-to-shelf
            // views are all hidden.
            if ("0.00".equals(book.getPrice())) {
                mBinding.tvIsTry.setVisibility(View.GONE);
                mBinding.tvBuy.setVisibility(View.GONE);
                mBinding.tvAddShelf.setVisibility(View.GONE);
            } else {
                // Members see none of the purchase views. Non-members who have not bought see buy
                // plus the try badge. Buyers keep buy visible and get the badge text changed to
                // "已购买".
                if (UserManager.getUser() != null && UserManager.getUser().getIs_member() == 1) {
                    mBinding.tvBuy.setVisibility(View.GONE);
                    mBinding.tvAddShelf.setVisibility(View.GONE);
                    mBinding.tvIsTry.setVisibility(View.GONE);
                } else if (book.getIs_buy() != 1) {
                    mBinding.tvBuy.setVisibility(View.VISIBLE);
                    mBinding.tvIsTry.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvBuy.setVisibility(View.VISIBLE);
                    mBinding.tvAddShelf.setVisibility(View.GONE);
                    mBinding.tvIsTry.setVisibility(View.VISIBLE);
                    mBinding.tvIsTry.setText("已购买");
                }
            }

            // "已下载" is shown only when the book is flagged as downloaded and also has a non-empty
            // source path; otherwise the label invites a download.
            mBinding.tvDownload.setText(book.isIs_download() && !TextUtils.isEmpty(book.getSourcePath()) ? "已下载" : "下载");

            mBinding.wvWeb.setEnabled(false);
            // The web view is disabled, so it only displays the formatted remark and is not
            // interactive.
            mBinding.wvWeb.loadDataWithBaseURL(null, HtmlUtils.formatHtml(book.getRemark()), "text/html", "UTF-8", null);

        }
        //无论是否显示内容都滚动
        mBinding.tvBookName.setSingleLine(true);
        // The title is made single-line, selected and focusable, which lets a marquee-styled
        // TextView scroll a long title. This also runs when `book` is null.
        mBinding.tvBookName.setSelected(true);
        mBinding.tvBookName.setFocusable(true);
        mBinding.tvBookName.setFocusableInTouchMode(true);
        hideProgress();
    }

    /**
     * Loads an image URL synchronously into a Drawable sized to its intrinsic bounds. It returns
     * null if opening or decoding the stream throws.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * 根据 当前播放状态发送事件
     */
    private void dispatchPlayEvent() {
        // Picks the events to post from what the shared player is currently serving: a single book
        // (100), a book list (101), or anything else.
        switch (PlayerState.sourceType) {
            // 1. 说明当前播放的是音频书籍
            case 100:
                LogUtils.log("PLAY_INFO：当前播放类型为：播放单个书籍");
                // 1.1 判断正在播放的是否当前书籍
                if (book == null || !book.getId().equals(PlayerState.bookId)) {
                    LogUtils.log("PLAY_INFO：正在播放的不是当前书籍，发送播放当前书籍事件");
                    EventBus.getDefault().post(new PlayEvent(1001));
                    PlayerState.currentBook = book;
                    EventBus.getDefault().post(new PlayEvent(1002));
                } else {
                    LogUtils.log("PLAY_INFO：正在播放的是当前书籍，发送立即播放事件");
                    EventBus.getDefault().post(new PlayEvent(1000));
                }
                break;
            // 2. 说明当前播放的是书籍列表 判断书籍是否是播放列表中
            case 101:
                LogUtils.log("PLAY_INFO：当前播放类型为：播放书籍列表");
                // 2.1 判断当前正在播放的是否为当前书籍
                if (book == null || !book.getId().equals(PlayerState.bookId)) {
                    LogUtils.log("PLAY_INFO：正在播放的不是当前书籍");
                    EventBus.getDefault().post(new PlayEvent(1001));
                    int index = indexInPlayList();
                    if (index >= 0) {
                        LogUtils.log("PLAY_INFO:当前书籍在播放列表中：" + index + "，设置立即播放书籍列表");
                        EventBus.getDefault().post(new PlayEvent(1003, index));
                    } else {
                        LogUtils.log("PLAY_INFO:当前书籍不在播放列表中：设置立即播放当前书籍");
                        PlayerState.currentBook = book;
                        EventBus.getDefault().post(new PlayEvent(1002));
                    }
                } else {
                    LogUtils.log("PLAY_INFO：正在播放的是当前书籍，发送立即播放事件");
                    EventBus.getDefault().post(new PlayEvent(1000));
                }
                break;
            // For any other source type, 1001 is always posted first. A null `book` gives index
            // -1, and the null guard then skips the single-book fallback, so only 1001 goes out.
            default:
                LogUtils.log("PLAY_INFO当前播放的不是书籍");
                EventBus.getDefault().post(new PlayEvent(1001));
                int index = indexInPlayList();
                // 2.2 当前书籍在播放列表中
                if (index >= 0) {
                    LogUtils.log("PLAY_INFO:当前书籍在播放列表中：" + index + "，设置立即播放书籍列表");
                    EventBus.getDefault().post(new PlayEvent(1003, index));
                } else {
                    // 2.3 当前书籍不在播放列表中
                    LogUtils.log("PLAY_INFO:当前书籍不在播放列表中：设置立即播放当前书籍");
                    if (book != null) {
                        PlayerState.currentBook = book;
                        EventBus.getDefault().post(new PlayEvent(1002));
                    }
                }
                break;
        }
    }

    /**
     * Linear search of the shared play list by id. It returns the first match, or -1 when the book
     * is null or the list is null or empty.
     */
    private int indexInPlayList() {
        int index = -1;
        if (book != null && PlayerState.bookList != null && PlayerState.bookList.size() > 0) {
            for (int i = 0; i < PlayerState.bookList.size(); i++) {
                if (PlayerState.bookList.get(i).getId().equals(book.getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 下载按钮
     */
    private void checkDownload() {
        String message = "";
        // Offers the download only when the checker reports the book absent and the user has
        // bought it or is a member. Non-buyers are handed to the purchase listener. The two
        // remaining cases (already downloaded, or book not loaded) end in an error message.
        if (book != null) {
            StatusHelper statusHelper = new StatusHelper();
            String filePath = statusHelper.getRootPath() + "/sanxiang/" + book.getTitle() + "/"
                    + book.getId() + ".mp3";
            File file = new File(filePath);
            BookFileChecker checker = new BookFileChecker(book);
            if (!checker.isBookDownloaded()) {
                // 已购买或是会员才可下载
                if (book.getIs_buy() == 1 || (UserManager.getUser() != null && UserManager.getUser().getIs_member() == 1)) {
                    ensurePermissionsThenDownload();
                    return;
                } else {
                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseRequired();
                    }
                    return;
                }
            } else {
                message = "当前书籍已经下载,请前往我的下载查看";
            }
        } else {
            message = "请等待数据加载完毕";
        }
        showError(message);
    }


    private void ensurePermissionsThenDownload() {
        // Runtime checks run only on API 23 and later; older versions go straight to
        // `startDownload`. A single missing permission triggers one request for both, with code
        // 1001, which `onRequestPermissionsResult` matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查权限
            for (int i = 0; i < storagePermissions.length; i++) {
                int permission = ContextCompat.checkSelfPermission(MApplication.getAppContext(),
                        storagePermissions[i]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(storagePermissions, 1001);
                    return;
                }
            }
        }
        startDownload();
    }

    /**
     * Adds the book to the shared `eventQueue` only if no entry with its id is found, so repeated
     * taps do not add duplicates. It then builds a `DownloadTask` with this fragment as both
     * callbacks.
     */
    private void startDownload() {
        ToastUtil.showText("开始下载文件");
        if (indexInDownloadList() == -1) PlayerState.eventQueue.add(book);
        DownloadTask downloadTask = new DownloadTask(book, this, this);
    }

    /**
     * Only entries that are `BookInfoEntity` instances are compared by id; entries of other types
     * are skipped.
     */
    private int indexInDownloadList() {
        int index = -1;
        for (int i = 0; i < PlayerState.eventQueue.size(); i++) {
            if (PlayerState.eventQueue.get(i) instanceof BookInfoEntity) {
                BookInfoEntity bookInfo = (BookInfoEntity) PlayerState.eventQueue.get(i);
                if (bookInfo.getId().equals(book.getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * The animator is created lazily on the cover view. Once started it is only resumed, so the
     * cover keeps its angle across pauses. The first start sets one full turn per 6000 ms,
     * repeating forever at a linear rate.
     */
    private void startRotation() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(mBinding.ivBookCover, "rotation", 0f, 360f);
        }
        if (rotateAnimator.isStarted()) {
            rotateAnimator.resume();
        } else {
            rotateAnimator.setDuration(6000);
            rotateAnimator.setRepeatCount(Animation.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();
        }
    }

    private void pauseRotation() {
        if (rotateAnimator != null) rotateAnimator.pause();
    }

    /**
     * A new timing dialog is built on every tap. Its custom option opens the hour/minute picker.
     */
    private void showTimingDialog() {
        timingDialog = new PlayTimingDialog(getContext());
        if (!timingDialog.isShowing()) timingDialog.showAtBottom();
        timingDialog.setListener(new PlayTimingDialog.CustomTimingListener() {
            @Override
            public void onCustomTiming() {
                showTimePicker();
            }
        });
    }

    private void showTimePicker() {
        // The picker opens at the current system time.
        Calendar selectedCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The selectable range is passed as two calendars whose hour and minute span 0:00 to
        // 24:59. The picker is set to show only its hour and minute columns.
        startDate.set(0, 0, 0, 0, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(0, 0, 0, 24, 59);
        new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 设置定时时间
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                String[] times = time.split(":");
                int hour = Integer.parseInt(times[0]);
                int miniute = Integer.parseInt(times[1]);
                LogUtils.log("时间：" + hour + "," + miniute);
                // Stores the chosen time as seconds in the shared field, then posts 1011. For
                // example, picking 01:30 gives (1 × 60 + 30) × 60 = 5400.
                PlayerState.playbackPosition = (hour * 60 + miniute) * 60;
                LogUtils.log("设置的定时时间：" + PlayerState.playbackPosition);
                EventBus.getDefault().post(new PlayEvent(1011));
            }
        }).setType(new boolean[]{false, false, false, true, true, false}).setCancelText("取消").setSubmitText("确认").setOutSideCancelable(true).isCyclic(true).setLineSpacingMultiplier(1.2f).setSubmitColor(Color.parseColor("#1585FF")).setCancelColor(Color.parseColor("#707070"))
                .setTextXOffset(0, 0, 0, 10, 10, 0)
                .setDate(selectedCalendar)//系统时间
                .setRangDate(startDate, endDate)
                .build().show();
    }

    /**
     * A new speed dialog is built on every tap. The speed label itself is updated later by the
     * sticky `SpeedChangeEvent` subscriber.
     */
    private void showSpeedDialog() {
        speedDialog = new PlaybackSpeedDialog(getActivity());
        if (!speedDialog.isShowing()) speedDialog.showAtBottom();
        speedDialog.setListener(new PlaybackSpeedDialog.SpeedSelectListener() {
        });
    }

    /**
     * Binds a book to the screen and redraws its details immediately. This requires the binding to
     * exist when called.
     */
    public void setBook(BookDetailsEntity book) {
        this.book = book;
        updateBookInfo();
    }

    /**
     * 设置购买监听
     */
    public void setPurchaseListener(PurchaseRequiredListener listener) {
        this.purchaseListener = listener;
    }

    /**
     * 设置播放列表监听
     */
    public void setPlayListListener(PlayListListener listener) {
        this.playListListener = listener;
    }

    /**
     * 设置播放状态监听
     */
    public void setCountDownListener(PlayingStateListener listener) {
        this.countDownListener = listener;
    }

    /**
     * Receives the download progress as text and shows it with a "%" suffix in place of the
     * download label.
     */
    @Override
    public void onProgress(String progress) {
        mBinding.tvDownload.setText(progress + "%");
    }

    /**
     * Keeps the field, cover rotation and button icon in step: playing starts or resumes the
     * rotation and shows the pause icon, and not playing pauses it and shows the play icon.
     */
    public void updatePlayState(boolean playing) {
        this.playing = playing;
        if (playing) {
            startRotation();
            mBinding.ivSpeed.setImageResource(R.drawable.ic_pause);
        } else {
            pauseRotation();
            mBinding.ivSpeed.setImageResource(R.drawable.ic_playing);
        }
    }

    /**
     * Marks the download as complete by switching the label to "已下载", which the download click
     * handler then reports as already downloaded.
     */
    @Override
    public void onFinished(String successText) {
        mBinding.tvDownload.setText("已下载");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // 自测
            case R.id.btn_self_test:
                if (book == null) break;
                Intent intent = new Intent();
                intent.setClass(getContext(),BaseWebviewActivity.class);
                intent.putExtra("webview_type",2);
                intent.putExtra("webview_content",book.getSelf_test_link());
                startActivity(intent);
                break;
            // 点击了播放/暂停按钮
            case R.id.iv_audio_play_pause:
                // With no book loaded the button does nothing. Otherwise the local state is
                // flipped first, so the UI changes before the service confirms through
                // `setPlayInfo`.
                if (book != null) {
                    playing = !playing;
                    if (playing) {
                        dispatchPlayEvent();
                    } else {
                        EventBus.getDefault().post(new PlayEvent(1001));
                    }
                    updatePlayState(playing);
                }
                break;
            case R.id.tv_open_vip:
                if (UserManager.getUser() != null && UserManager.getUser().getIs_member() == 1) {
                    ToastUtil.showText("您已经是VIP了，无需重复购买");
                } else if (MApplication.getInstance().checkUserIsLogin()) {
                    ActivityNavigator.startActivity(getContext(), BecomeClubMemberActivity.class);
                }
                break;
            // 点击了播放列表按钮
            case R.id.ll_play_list:
                if (playListListener != null) playListListener.onPlayListClick();
                break;
            // 点击了播放定时按钮
            case R.id.ll_play_timing:
                showTimingDialog();
                break;
            case R.id.ll_book_download:
                LogUtils.log("点击下载");
                String message = "";
                // 点击了下载按钮
                if (mBinding.tvDownload.getText().equals("下载")) {
                    // The download path branches on the label text. Only "下载" can start a
                    // download, and on this path only members reach `checkDownload`. Any other
                    // label, such as a progress percentage, reports that the download is in
                    // progress.
                    if (UserManager.getUser() != null && UserManager.getUser().getIs_member() == 1) {
                        checkDownload();
                        return;
                    } else {
                        message = "成为vip可下载";
                    }
                } else if (mBinding.tvDownload.getText().equals("已下载")) {
                    message = "当前书籍已经下载 ,请前往我的下载查看";
                } else {
                    message = "下载中";
                }
                showError(message);
                break;
            // 点击了播放速度按钮
            case R.id.ll_play_speed:
                showSpeedDialog();
                break;
            // 点击了上一首按钮
            case R.id.iv_play_preview:
                // Previous and next send codes 1013 and 1014 with a true flag and do not check
                // which book is loaded.
                EventBus.getDefault().post(new PlayEvent(1013,true));
                break;
            case R.id.iv_play_next:
                EventBus.getDefault().post(new PlayEvent(1014,true));
                break;
            case R.id.iv_audio_back:
                if(book!=null && book.getId().equals(PlayerState.bookId)){
                    int progress = mBinding.sbAudioPosition.getProgress();
                    // Rewind (1007) is sent only when this book is loaded and the bar is more than
                    // 15000 past zero.
                    if(progress - 15000 >0)
                        EventBus.getDefault().post(new PlayEvent(1007));
                }
                break;
            case R.id.iv_audio_fast:
                if(book!=null && book.getId().equals(PlayerState.bookId)){
                    int progress = mBinding.sbAudioPosition.getProgress();
                    // Fast-forward (1006) is sent only when 15000 more still fits within the bar's
                    // max, which is the duration reported by `setPlayInfo`.
                    if(progress + 15000 <= mBinding.sbAudioPosition.getMax())
                        EventBus.getDefault().post(new PlayEvent(1006));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in `onCreate` pairs with unregistration in `onDestroy`. Because the
        // subscribers are sticky, the latest speed, timer and play-info events are delivered right
        // after registering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (rotateAnimator != null) {
            // Cancelling the endless animator in `onDestroy` stops it from running on against the
            // destroyed view.
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code used in `ensurePermissionsThenDownload`. One denied entry stops
        // the download with a message; only a full grant starts it.
        if (requestCode == 1001) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showError("您没有授予相关权限，无法下载文件，请授权后重新下载");
                    return;
                }
            }
            startDownload();
        }
    }

    /**
     * Turns a speed change into the label text, mapping "正常倍速" back to the plain "倍速" label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setCountDownInfo(SpeedChangeEvent event) {
        if(event.speedText.equals("正常倍速")){
            mBinding.tvSpeed.setText("倍速");
        }else{
            mBinding.tvSpeed.setText(event.speedText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setCountDownInfo(PlayItem item) {
        // Checks the item and the binding before use, since a sticky event can arrive when no view
        // is bound. A selected item resets the label to "定时"; otherwise a non-empty title replaces
        // it.
        if(item!=null && mBinding!=null && mBinding.tvPlayCountDown!=null){
            if(item.isSelected()){
                mBinding.tvPlayCountDown.setText("定时");
            }else{
                if(!TextUtils.isEmpty(item.getTitle()))
                    mBinding.tvPlayCountDown.setText(item.getTitle());
            }
        }
    }

    /**
     * Runs on the main thread for every playback update: it sets skip-button visibility, forwards
     * the playing flag to the listener, then syncs the time labels and seek bar when this book is
     * the one loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setPlayInfo(PlayInfoEvent event) {
        // 1. 如果是播放列表，那操作上一首和下一首的操作按钮
        if(PlayerState.sourceType==101 && book!=null && PlayerState.bookId.equals(book.getId())){
            // For this book in a list of two or more, `ivBack` is hidden only at the last index
            // and `ivFavorite` only at index 0. For example, with three books, index 0 shows back
            // only, index 1 shows both, and index 2 shows favorite only. Any other case hides
            // both.
            if(PlayerState.bookList.size()>1){
                if(event.getIndex()>0){
                    if(event.getIndex()>=PlayerState.bookList.size()-1){
                        mBinding.ivBack.setVisibility(View.GONE);
                    }else{
                        mBinding.ivBack.setVisibility(View.VISIBLE);
                    }
                    mBinding.ivFavorite.setVisibility(View.VISIBLE);
                }else{
                    mBinding.ivBack.setVisibility(View.VISIBLE);
                    mBinding.ivFavorite.setVisibility(View.GONE);
                }
            }else{
                mBinding.ivBack.setVisibility(View.GONE);
                mBinding.ivFavorite.setVisibility(View.GONE);
            }
        }else{
            mBinding.ivBack.setVisibility(View.GONE);
            mBinding.ivFavorite.setVisibility(View.GONE);
        }
        // The listener is told the reported playing state even when the event is about another
        // book.
        if(countDownListener!=null) countDownListener.onPlayingChanged(event.isPlaying());
        // 1. 判断是否是当前书籍播放
        if(book!=null && PlayerState.bookId!=null && PlayerState.bookId.equals(book.getId())){
            // 1.1 判断当前状态改变了*
            if(event.isPlaying()!=playing){
                // The button and rotation are redrawn only when the reported state differs from
                // the local one, which avoids restarting the animator on every tick.
                playing = event.isPlaying();
                updatePlayState(playing);
            }
            // The elapsed label is clamped to between 0 and the duration. For example, position
            // 5000 with duration 3000 shows 3000, and a negative position shows 0.
            if(event.getPosition()<=event.getDuration()){
                if(event.getPosition()>=0)
                    mBinding.tvAudioTimePass.setText(TimeUtils.formatTime(event.getPosition(),false));
                else
                    mBinding.tvAudioTimePass.setText(TimeUtils.formatTime(0L,false));
            }else{
                if(event.getDuration()>=0)
                    mBinding.tvAudioTimePass.setText(TimeUtils.formatTime(event.getDuration(),false));
                else
                    mBinding.tvAudioTimePass.setText(TimeUtils.formatTime(0L,false));
            }
            mBinding.tvAudioTimeAll.setText(TimeUtils.formatDuration(event.getDuration()));
            // The bar's range becomes the reported duration, so seek values sent on release are in
            // the same units as the positions reported here.
            mBinding.sbAudioPosition.setMax((int) event.getDuration());
            mBinding.sbAudioPosition.setProgress((int) event.getPosition());
        }else{
            // When another book is playing, the screen resets to zeroed times, the 0–100
            // placeholder range and the paused look.
            mBinding.tvAudioTimePass.setText("00:00");
            mBinding.tvAudioTimeAll.setText("00:00");
            mBinding.sbAudioPosition.setProgress(0);
            mBinding.sbAudioPosition.setMax(100);
            playing = false;
            updatePlayState(playing);
        }

    }

    /**
     * Called by `checkDownload` when a non-member who has not bought the book tries to download
     * it.
     */
    public interface PurchaseRequiredListener {
        void onPurchaseRequired();
    }

    /**
     * Receives the playing flag from every `PlayInfoEvent`, whichever book the event is about.
     */
    public interface PlayingStateListener {

        void onPlayingChanged(boolean playing);
    }

    /**
     * Called when the play-list control is tapped. The host decides what to show.
     */
    public interface PlayListListener {
        void onPlayListClick();
    }
}
