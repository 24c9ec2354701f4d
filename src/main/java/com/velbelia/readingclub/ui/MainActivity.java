/*
 * Runs the app's main screen: four bottom tabs that each show a fragment, a draggable floating
 * badge whose cover spins while audio plays, push notification routing, a runtime permission
 * request and a version check. initUI stores a fragment class name on each tab, installs the push
 * callback and the drag listener. onCreate registers with EventBus, so the sticky PlayInfoEvent,
 * TabSwitchEvent and LoginHolder events reach the subscriber methods, and it then posts a switch
 * to the read tab. Tab changes go through onCheckedChanged into switchFragment and hideFragment,
 * keyed by those tags. The badge reads static PlayerState fields, and every onResume re-runs the
 * version check, which can end in AppUpdateDialog.
 */
package com.velbelia.readingclub.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.AppStatusPrefs;
import com.velbelia.baselibrary.common.AppUtils;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.NetworkUtil;
import com.velbelia.baselibrary.common.NotificationUtil;
import com.velbelia.baselibrary.common.PushAccount;
import com.velbelia.baselibrary.common.ScreenUtil;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.event.TabSwitchEvent;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.modlogin.data.holder.LoginHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.PlayerTabsBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.PushMessageEntity;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.mine.VersionEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.service.ActivityHolder;
import com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver;
import com.velbelia.readingclub.service.PlayInfoEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.course.ClassAudioActivity;
import com.velbelia.readingclub.ui.course.ClassDetailsActivity;
import com.velbelia.readingclub.ui.course.CourseFragment;
import com.velbelia.readingclub.ui.find.FindFragment;
import com.velbelia.readingclub.ui.find.activity.ArticleCommentsActivity;
import com.velbelia.readingclub.ui.find.activity.ArticleDetailsActivity;
import com.velbelia.readingclub.ui.mine.MineFragment;
import com.velbelia.readingclub.ui.mine.mycoupon.MyCouponActivity;
import com.velbelia.readingclub.ui.mine.myexclusive.ExclusiveAudioActivity;
import com.velbelia.readingclub.ui.mine.mygain.MyGainActivity;
import com.velbelia.readingclub.ui.mine.offline.OfflineActivity;
import com.velbelia.readingclub.ui.mine.signin.SignInActivity;
import com.velbelia.readingclub.ui.read.ReadFragment;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity<PlayerTabsBinding> implements CompoundButton.OnCheckedChangeListener, AudioPlaySourceChangeReceiver.PlayingListener {

    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Last playing state taken from a PlayInfoEvent; the rotation is only started or paused when a
     * new event differs from it.
     */
    private boolean isPlaying = false;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the badge; each MOVE measures its distance
     * from this point, not from the previous move.
     */
    private int touchDownX = 0;
    private int touchDownY = 0;
    /**
     * Sums of the per-move distances from the down point, so they grow faster than the real
     * displacement. At ACTION_UP they are compared with the touch slop to tell a drag from a tap.
     */
    private int moveDistanceX = 0;
    private int moveDistanceY = 0;
    private boolean isDragging = false;
    private boolean isLoading = false;
    private boolean isPending = false;
    /**
     * Created on the first startRotation and then reused, so pause and resume keep the cover's
     * current angle.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Checked one by one in requestPermissions and requested all together under request code 1001,
     * which onRequestPermissionsResult matches.
     */
    private String[] permissions = new String[]{
            "",
            "",
            ""
    };
    /**
     * Tag of the selected tab's fragment, set in switchFragment; it doubles as the fragment's
     * FragmentManager tag.
     */
    public String currentTag = "";
    /**
     * Tab button that is currently checked. switchFragment unchecks it before it records the new
     * one.
     */
    private CompoundButton checkedTab;
    /**
     * Built in onCreate with this activity as its PlayingListener, so play-state changes reach
     * onPlayingChanged2.
     */
    private AudioPlaySourceChangeReceiver audioReceiver;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initUI() {
        // Routes the check changes of all four tab buttons to onCheckedChanged.
        mBinding.setCheckedListener(this);
        // switchFragment passes each tag to Fragment.instantiate as a class name and also uses it
        // as the FragmentManager tag, so every value must name a Fragment class.
        mBinding.radioTab2.setTag(FindFragment.TAG);
        mBinding.radioTab4.setTag(ReadFragment.CLASS_NAME);
        mBinding.radioTab1.setTag(CourseFragment.CLASS_NAME);
        mBinding.radioTab3.setTag(MineFragment.CLASS_NAME);
        // Forces the pending binding, including the listener set above, to apply now rather than
        // on the next frame.
        mBinding.executePendingBindings();

        // 推送通知回调
        XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
            @Override
            public void handleNotify(XGNotifaction xgNotifaction) {
                LogUtils.info("PUSH_MESSAGE：" + xgNotifaction.toString());
                LogUtils.info("PUSH_MESSAGE：" + xgNotifaction.getContent());
                handlePushNotification(xgNotifaction);
            }
        });

        //请求权限
        requestPermissions();
        //改变悬浮窗口位置
        updateFloatingButtonPosition();
        //悬浮框拖动
        mBinding.llFloatInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The badge handles both dragging and tapping. MOVE repositions it, and UP snaps
                // it to a side edge, clamps its height and then opens the playing source only when
                // the gesture stayed inside the touch slop.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = (int) event.getRawX();
                        touchDownY = (int) event.getRawY();
                        moveDistanceX = 0;
                        moveDistanceY = 0;
                        // Returning false lets the view's own onTouchEvent run. Because
                        // setCurrentPlayInfo makes the badge clickable, that handler claims the
                        // gesture, so the later MOVE and UP events still come here.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        isDragging = true;
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBinding.llFloatInfo.getLayoutParams();
                        // Switching to top-left gravity makes both margins measure from the
                        // top-left corner, replacing the top-right gravity set by
                        // updateFloatingButtonPosition.
                        lp.gravity = Gravity.LEFT | Gravity.TOP;
                        // Puts the finger at the badge's bottom-right corner. For example, a raw
                        // point (500, 900) with a 200×120 badge gives leftMargin 300 and topMargin
                        // 780.
                        lp.topMargin = (int) (event.getRawY() - mBinding.llFloatInfo.getHeight());
                        lp.leftMargin = (int) (event.getRawX() - mBinding.llFloatInfo.getWidth());
                        mBinding.llFloatInfo.setLayoutParams(lp);
                        // Adds this move's absolute distance from the down point. Moves at 4, 8
                        // and 12 px from the down point sum to 24.
                        moveDistanceY += Math.abs(event.getRawY() - touchDownY);
                        moveDistanceX += Math.abs(event.getRawX() - touchDownX);
                        return false;
                    case MotionEvent.ACTION_UP:
                        lp = (FrameLayout.LayoutParams) mBinding.llFloatInfo.getLayoutParams();
                        // Snaps to the nearer side by the badge's centre. With a 1080 px screen, a
                        // 300 px badge at x 500 has its centre at 650, which is more than 540, so
                        // leftMargin becomes 780 (flush right). Otherwise the negative margin
                        // pushes the tvCurrentPlayInfo part off the left edge.
                        if (mBinding.llFloatInfo.getX() + mBinding.llFloatInfo.getWidth() / 2 > ScreenUtil.getScreenWidth() / 2) {
                            lp.leftMargin = ScreenUtil.getScreenWidth() - mBinding.llFloatInfo.getWidth();

                        } else {
                            lp.leftMargin = -mBinding.tvCurrentPlayInfo.getWidth();
                        }
                        // The clamp tests the finger's raw Y, not the badge's top. Below screen
                        // height minus 400 the badge is pinned there, and above 40 it is pinned at
                        // 40.
                        if (event.getRawY() > ScreenUtil.getScreenHeight() - 400) {
                            LogUtils.info("滑动到屏幕外边");
                            lp.topMargin = ScreenUtil.getScreenHeight() - 400;
                        } else if (event.getRawY() < 40) {
                            lp.topMargin = 40;
                        }
                        mBinding.llFloatInfo.setLayoutParams(lp);
                        // A gesture that moved more than the touch slop on either axis counts as a
                        // drag. Returning true ends it here without the tap navigation below.
                        if (moveDistanceX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            return true;
                        } else if (moveDistanceY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            return true;
                        }

                        // 点击悬浮窗口的操作
                        Bundle bundle;
                        // Opens the screen for the current source: 100 and 101 open
                        // BookBrowseActivity with book_from 2, 103 opens ClassAudioActivity, and
                        // 105 opens ExclusiveAudioActivity. Any other value, including 102, does
                        // nothing.
                        switch (PlayerState.sourceType) {
                            case 100:
                                bundle = new Bundle();
                                bundle.putString("book_id", PlayerState.bookId);
                                bundle.putInt("book_from", 2);
                                ActivityNavigator.navigate(getContext(), BookBrowseActivity.class, bundle);
                                break;
                            case 101:
                                bundle = new Bundle();
                                bundle.putString("book_id", PlayerState.bookId);
                                bundle.putInt("book_from", 2);
                                ActivityNavigator.navigate(getContext(), BookBrowseActivity.class, bundle);
                                break;
                            case 103: // 课次
                                bundle = new Bundle();
                                bundle.putString("program_id", PlayerState.programId);
                                // PlayerState.classInfo must hold a decimal integer string here;
                                // otherwise Integer.parseInt throws NumberFormatException.
                                bundle.putInt("class_info", Integer.parseInt(PlayerState.classInfo));
                                ActivityNavigator.navigate(getContext(), ClassAudioActivity.class, bundle);
                                return false;
                            case 105: // 独家
                                bundle = new Bundle();
                                bundle.putSerializable("info_details", PlayerState.currentExclusive);
                                ActivityNavigator.navigate(getContext(), ExclusiveAudioActivity.class, bundle);
                                return false;
                        }
                        return false;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        // TokenStore.getUserInfo() is dereferenced directly, so user info must already be stored
        // when this runs.
        LogUtils.info("uid:acme_" + TokenStore.getUserInfo().getUid());

        // 绑定推送账号
        if (AppStatusPrefs.isPushEnabled()) {
            PushAccount.bindPushAccount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // AdActivity is launched before super.onCreate, and only when a network is connected and
        // ActivityHolder.activity is non-null.
        if (NetworkUtil.isNetworkConnected()) {
            if (ActivityHolder.activity != null)
                startActivity(new Intent(this, AdActivity.class));
        }
        super.onCreate(savedInstanceState);

        // Registering delivers any sticky PlayInfoEvent at once, so the badge is filled as soon as
        // the activity registers. Registration comes after super.onCreate so the binding used by
        // the subscribers is in place.
        EventBus.getDefault().register(this);
        audioReceiver = new AudioPlaySourceChangeReceiver();
        audioReceiver.setStatusListener(this);
        // This activity is now registered, and this runs on the main thread, so switchTab receives
        // the event and checks the read tab. That in turn triggers onCheckedChanged and the first
        // fragment add.
        EventBus.getDefault().post(new TabSwitchEvent(R.id.rb_read));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed activity no longer gets events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 权限请求回调
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The error is shown once, at the first denied entry, and the loop stops there. Results
        // for other request codes are ignored.
        if (requestCode == 1001) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showError("您没有授予相关权限，相关功能将会受限制");
                    return;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        //版本检测
        checkVersion();
        super.onResume();
    }

    /**
     * 悬浮窗口更新
     *
     * @param playInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setCurrentPlayInfo(PlayInfoEvent playInfoEvent) {
        // The cover is refreshed on every event, even when the playing state is unchanged, so a
        // change of source still updates the badge.
        setCurrentPlayInfo();
        if (isPlaying != playInfoEvent.isPlaying()) {
            this.isPlaying = playInfoEvent.isPlaying();
            LogUtils.debug("MainActivity", isPlaying + "");
            if (isPlaying) {
                startRotation(true);
            } else {
                pauseRotation();
            }
        }
    }

    /**
     * 底部TAB切换
     *
     * @param tabSwitchEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTab(TabSwitchEvent tabSwitchEvent) {
        // Only the four known tab ids are handled. setChecked(true) fires onCheckedChanged, which
        // swaps the fragment, while an already checked button fires nothing.
        switch (tabSwitchEvent.tabId) {
            case R.id.rb_course:
            case R.id.rb_find:
            case R.id.rb_mine:
            case R.id.rb_read:
                RadioButton rb = findViewById(tabSwitchEvent.tabId);
                rb.setChecked(true);
                break;
        }
    }

    /**
     * 登录成功后打开"我的"
     *
     * @param loginHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginHolder loginHolder) {
        // Calls switchTab directly instead of posting, so the "mine" tab is checked at once. The
        // login gate in onCheckedChanged still applies.
        switchTab(new TabSwitchEvent(R.id.rb_mine));
    }

    /**
     * Shows the badge and picks the cover URL from PlayerState by sourceType, then passes it to
     * the binding through setText. When a list search finds no matching id, the previous cover
     * stays.
     */
    private void setCurrentPlayInfo() {

        // The visibility check is repeated on every event, but the view is only changed when the
        // badge is not already visible.
        if (mBinding.llFloatInfo.getVisibility() != View.VISIBLE) {
            mBinding.llFloatInfo.setVisibility(View.VISIBLE);
        }
        mBinding.llFloatInfo.setClickable(true);
        switch (PlayerState.sourceType) {
            case 100:
            case 101:
                mBinding.coverImage.setVisibility(View.VISIBLE);

                if (100 == PlayerState.sourceType) {
                    mBinding.setText(PlayerState.currentBook.getCover_image_url());
                } else {
                    // Linear search of bookList for the playing bookId; the first match wins.
                    for (BookInfoEntity bookEntity : PlayerState.bookList) {
                        if (bookEntity.getId().equals(PlayerState.bookId)) {
                            mBinding.setText(bookEntity.getCover_image_url());
                            break;
                        }
                    }
                }
                break;
            case 103:
                mBinding.coverImage.setVisibility(View.VISIBLE);
                // A null program list leaves the cover visible but unchanged.
                if (PlayerState.programList == null)
                    return;

                for (ClassProgramEntity programEntity : PlayerState.programList) {
                    if (programEntity.getId().equals(PlayerState.programId)) {
                        mBinding.setText(programEntity.getLogo_url());
                        break;
                    }
                }
                break;
            case 102:
                // Source 102 returns early, leaving the cover and its visibility as they were.
                return;
            case 105:
                mBinding.coverImage.setVisibility(View.VISIBLE);
                if (PlayerState.currentExclusive == null)
                    return;
                mBinding.setText(PlayerState.currentExclusive.getCover());
                break;
            // Any type not listed above hides the cover.
            default:  //当没有播放信息的时候，隐藏封面
                mBinding.coverImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 处理推送消息
     *
     * @param xgNotifaction
     */
    private void handlePushNotification(XGNotifaction xgNotifaction) {
        // Turns a push message into a local notification. The content is parsed as JSON into
        // PushMessageEntity, an Intent is built for the message type, and the result is posted
        // through NotificationUtil on channel 100000, using the push's own notify id.
        Intent it = new Intent();
        // Only some branches assign content; the rest post the notification with this initial
        // body.
        String content = "";
        int notifyId = xgNotifaction.getNotifyId();
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        PushMessageEntity messageEntity;


        // Content that is not valid JSON for PushMessageEntity makes Gson throw. The raw text is
        // then wrapped as a normal message, so plain-text pushes still show.
        try {
            messageEntity = gson.fromJson(xgNotifaction.getContent(), PushMessageEntity.class);
        } catch (Exception e) {
            messageEntity = new PushMessageEntity();
            messageEntity.setMeg_type(PushMessageEntity.APP_NORMAL_MESSAGE);
            messageEntity.setContent(xgNotifaction.getContent());
        }

        int type = messageEntity.getMeg_type();
        switch (type) {
            case PushMessageEntity.APP_NORMAL_MESSAGE:
                LogUtils.info("PUSH_MESSAGE_INFO", "");
                it.setClass(MainActivity.this, MainActivity.class);
                content = messageEntity.getContent();
                break;
            // The message content is treated as a URI and opened with ACTION_VIEW in the browsable
            // category; the body is a fixed new-version text.
            case PushMessageEntity.APP_UPDATE_MESSAGE://用浏览器打开推送的地址
                LogUtils.info("PUSH_MESSAGE_INFO", "");
                content = "APP有新版本可以使用了";
                it.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(messageEntity.getContent());
                it.setData(content_url);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                break;
            case PushMessageEntity.APP_ACTION_MESSAGE://跳转网页  BaseWebviewActivity
                LogUtils.info("PUSH_MESSAGE_INFO", "");
                it.putExtra("", messageEntity.getContent());
                it.putExtra("", 2);
                it.setClass(MainActivity.this, BaseWebviewActivity.class);

                break;
            // This type builds and posts its own notification and returns, skipping the shared
            // tail at the end of the method.
            case PushMessageEntity.APP_TEXT_MESSAGE://跳转网页  BaseWebviewActivity
                LogUtils.info("PUSH_MESSAGE_INFO", "");
                LogUtils.info("PUSH_MESSAGE_INFO", "");
                Bundle bd = new Bundle();
                bd.putString("", "");
                bd.putInt("", 3);
                content = messageEntity.getContent();
                bd.putString("", content);
                it.putExtras(bd);
                it.setClass(MainActivity.this, BaseWebviewActivity.class);
                // Every notification here uses request code 0 with FLAG_UPDATE_CURRENT. An
                // existing PendingIntent whose Intent matches by Intent.filterEquals (same
                // component, action and data) gets its extras replaced. So an older notification
                // for the same screen opens with the newest extras.
                PendingIntent webPendingIntent = PendingIntent.getActivity(MApplication.getAppContext(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
                int webChannelId = 100000;

                NotificationUtil.show(webChannelId, notifyId, xgNotifaction.getTitle(), content, webPendingIntent);
                return;
            case PushMessageEntity.APP_BOOK_MESSAGE://跳转书籍详情
                LogUtils.info("PUSH_MESSAGE_INFO", "" + messageEntity.getContent());
                bundle.putString("book_id", messageEntity.getContent());
                it.putExtras(bundle);
                it.setClass(MainActivity.this, BookBrowseActivity.class);
                break;
            case PushMessageEntity.APP_COURSE_MESSAGE://跳转课次详情
                LogUtils.info("PUSH_MESSAGE_INFO", "" + messageEntity.getContent());
                // The content must be a decimal class id; Integer.parseInt throws on anything
                // else.
                bundle.putInt("class_id", Integer.parseInt(messageEntity.getContent()));
                it.putExtras(bundle);
                it.setClass(MainActivity.this, ClassDetailsActivity.class);
                break;
            case PushMessageEntity.APP_PROGRAM_MESSAGE://跳转课程音频
                LogUtils.info("PUSH_MESSAGE_INFO", "" + messageEntity.getContent());
                // The content is expected as "classInfo;programId". For example, "12;abc" gives
                // class_info 12 and program_id "abc". Any other number of parts shows an error and
                // posts a notification whose Intent has no target.
                String[] str = messageEntity.getContent().split(";");
                if (str.length != 2) {
                    showError("");
                    PendingIntent pendingIntent = PendingIntent.getActivity(MApplication.getAppContext(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
                    int channelId = 100000;

                    NotificationUtil.show(channelId, notifyId, xgNotifaction.getTitle(), content, pendingIntent);
                    return;
                }
                bundle.putString("program_id", str[1]);
                bundle.putInt("class_info", Integer.parseInt(str[0]));
                it.putExtras(bundle);
                it.setClass(MainActivity.this, ClassAudioActivity.class);
                break;
            case PushMessageEntity.APP_SIGN_MESSAGE://跳转每日签到页面
                LogUtils.info("PUSH_MESSAGE_INFO", "跳转签到页面：" + messageEntity.getContent());
                content = messageEntity.getContent();
                it.setClass(MainActivity.this, SignInActivity.class);
                break;
            case PushMessageEntity.APP_ARTICLE_MESSAGE://跳转文章详情页面
                LogUtils.info("PUSH_MESSAGE_INFO", "跳转文章页面：" + messageEntity.getContent());
                bundle.putString("article_id", messageEntity.getContent());
                it.putExtras(bundle);
                it.setClass(MainActivity.this, ArticleDetailsActivity.class);
                break;
            case PushMessageEntity.APP_UNLINE_ACTION_MESSAGE://跳转线下活动页面
                LogUtils.info("PUSH_MESSAGE_INFO", "跳转线下活动页面：");
                content = messageEntity.getContent();
                it.setClass(MainActivity.this, OfflineActivity.class);
                break;
            case PushMessageEntity.APP_MINE_EARN_MESSAGE://跳转我的收益页面
                LogUtils.info("PUSH_MESSAGE_INFO", "跳转我的收益页面：");
                content = messageEntity.getContent();
                it.setClass(MainActivity.this, MyGainActivity.class);
                break;
            case PushMessageEntity.APP_BOOK_COMMENT_MESSAGE:
                LogUtils.info("PUSH_MESSAGE_INFO", "" + messageEntity.getContent());
                // The three comment types open the same ArticleCommentsActivity and differ only in
                // the comments_type value passed.
                bundle.putInt("comments_type", 258);
                bundle.putString("", messageEntity.getContent());
                it.putExtras(bundle);
                it.setClass(MainActivity.this, ArticleCommentsActivity.class);
                break;
            case PushMessageEntity.APP_COURSE_COMMENT_MESSAGE:
                LogUtils.info("PUSH_MESSAGE_INFO", "" + messageEntity.getContent());
                bundle.putInt("comments_type", 257);
                bundle.putString("", messageEntity.getContent());
                it.putExtras(bundle);
                it.setClass(MainActivity.this, ArticleCommentsActivity.class);
                break;
            case PushMessageEntity.APP_ARTICLE_COMMENT_MESSAGE://跳转文章评论页面
                LogUtils.info("PUSH_MESSAGE_INFO", "跳转文章评论页面：" + messageEntity.getContent());
                bundle.putInt("comments_type", 256);
                bundle.putString("", messageEntity.getContent());
                it.putExtras(bundle);
                it.setClass(MainActivity.this, ArticleCommentsActivity.class);
                break;
            // Opens MyCouponActivity with page_type 1.
            case PushMessageEntity.APP_COUPON_MESSAGE:  //跳转我的优惠券界面
                bundle.putInt("page_type", 1);
                it.putExtras(bundle);
                it.setClass(MainActivity.this, MyCouponActivity.class);
                break;
            default:
                // Unknown types still post a notification, but its Intent has no target set.
                PendingIntent pendingIntent = PendingIntent.getActivity(MApplication.getAppContext(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
                int channelId = 100000;
                NotificationUtil.show(channelId, notifyId, xgNotifaction.getTitle(), content, pendingIntent);
                return;
        }
        // Shared tail for every branch that breaks out of the switch.
        PendingIntent pendingIntent = PendingIntent.getActivity(MApplication.getAppContext(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        int channelId = 100000;
        NotificationUtil.show(channelId, notifyId, xgNotifaction.getTitle(), content, pendingIntent);
    }


    @Override
    public void onBackPressed() {
        // The first press shows the toast and records the time; a second press within 2000 ms
        // finishes. For example, a toast at t=10000 and a press at 11500 (a gap of 1500) finishes,
        // while a press at 12500 (a gap of 2500) shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showText("再按一次返回键退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.debug("onCheckedChanged," + isChecked);

        //判断是否登陆
        if (isChecked) {
            if (buttonView.getId() == R.id.rb_mine && !MApplication.getInstance().checkUserIsLogin() ) {
                buttonView.setChecked(false);
                return;
            }
            switchFragment(buttonView);
        } else {
            // Unchecking comes from switchFragment clearing the old tab or from the login gate
            // above; either way that tab's fragment is hidden.
            hideFragment(buttonView);
        }
    }

    /**
     * 更新浮窗按钮位置。
     */
    private void updateFloatingButtonPosition() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBinding.llFloatInfo.getLayoutParams();
        // Top-right gravity with a top margin of screen height minus 400 gives the badge's
        // starting place, before any drag changes the gravity.
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.topMargin = ScreenUtil.getScreenHeight() - 400;
        mBinding.llFloatInfo.setLayoutParams(lp);
    }

    /**
     * Unchecking the previous tab first fires onCheckedChanged(false), which hides that tab's
     * fragment before the new one is shown. A first visit adds a fragment built from the tag's
     * class name into fl_content. Later visits show the existing one and call its onResume
     * directly, because show alone runs no lifecycle callback. commitAllowingStateLoss lets the
     * commit run even after state is saved, at the cost of that change being lost on restore.
     */
    private void switchFragment(CompoundButton buttonView) {
        if (checkedTab != null) {
            checkedTab.setChecked(false);
        }
        checkedTab = buttonView;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        currentTag = (String) buttonView.getTag();
        if (fm.findFragmentByTag(currentTag) == null) {
            ft.add(R.id.fl_content, Fragment.instantiate(this, currentTag), currentTag);
            ft.commitAllowingStateLoss();
        } else {
            ft.show(fm.findFragmentByTag(currentTag));
            ft.commitAllowingStateLoss();
            fm.findFragmentByTag(currentTag).onResume();
        }
    }

    /**
     * A fragment is hidden only when it exists and is not already hidden, which avoids an empty
     * transaction for a tab never opened.
     */
    private void hideFragment(CompoundButton buttonView) {
        if (buttonView == null)
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String tag = (String) buttonView.getTag();
        if (fm.findFragmentByTag(tag) != null && !fm.findFragmentByTag(tag).isHidden()) {
            ft.hide(fm.findFragmentByTag(tag));
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 封面图片旋转
     *
     * @param loop 是否无限循环
     */
    private void startRotation(boolean loop) {
        // Created once, rotating the cover view from 0 to 360 degrees.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(mBinding.coverImage, "rotation", 0f, 360f);
        }
        // isStarted stays true while the animator is paused, so resume continues from the paused
        // angle. Otherwise the animator is set to one turn per 6000 ms at constant speed,
        // repeating forever when loop is set.
        if (rotateAnimator.isStarted()) {
            rotateAnimator.resume();
        } else {
            rotateAnimator.setDuration(6000);
            if (loop) {
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();
        }
    }

    private void pauseRotation() {
        // Before the first startRotation there is nothing to pause.
        if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
    }

    @Override
    public void onPlayingChanged2(boolean isPlaying) {
        isLoading = false;
        isPending = false;
        if (!isPlaying) {
            pauseRotation();
        } else {
            startRotation(true);
        }
    }


    /**
     * Fetches the server version with bindUntilEvent(DESTROY), so the request is disposed when the
     * activity is destroyed, and its results arrive on the main thread. Update notes are fetched
     * only when the server's numeric version exceeds the local versionCode and no download has
     * started; for example, a server "35" against a local 34 proceeds.
     */
    private void checkVersion() {
        ApiClient.getService(MineApi.class)
                .getAppVersion(1)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMain())
                .subscribe(new BaseObserver<BaseData<VersionEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseData<VersionEntity> data) {
                        if (data.getErrcode() == 0) {
                            // A successful reply with no data ends the check without a prompt.
                            if (data.getData() == null)
                                return;
                            LogUtils.info("服务器版本号：" + data.getData().getVersion() + "" + AppUtils.getVersionCode());
                            LogUtils.info(AppUtils.getVersionCode() + "");
                            // The server version must be a decimal integer string; otherwise
                            // Integer.parseInt throws.
                            if (Integer.parseInt(data.getData().getVersion()) > AppUtils.getVersionCode()) {
                                if (!AppUpdateDialog.downloadStarted)
                                    fetchUpdateContent(data.getData());
                            }

                        }
                    }
                });
    }

    private AppUpdateDialog upgradeDialog;

    /**
     * Fetches the update notes as rich text from getRemark(14) and passes them, with the version
     * already fetched, to showUpgradeDialog. Non-zero errcodes are dropped silently.
     */
    private void fetchUpdateContent(VersionEntity versionEntity) {
        ApiClient.getService(ReadingClubApi.class)
                .getRemark(14)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioMain())
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseData<RichTextEntity> data) {
                        if (data.getErrcode() == 0) {
                            showUpgradeDialog(data.getData().getContent(), versionEntity);
                        }
                    }
                });
    }

    /**
     * A single dialog is reused. It is shown only if not already showing, and the force flag,
     * notes and version are set again on every call, so repeated checks update the same dialog.
     */
    private void showUpgradeDialog(String content, VersionEntity versionEntity) {
        if (upgradeDialog == null) {
            upgradeDialog = new AppUpdateDialog(this);
        }
        if (!upgradeDialog.isShowing()) {
            upgradeDialog.show();
        }
        upgradeDialog.setForceUpdate(versionEntity.getCoerce());
        upgradeDialog.showUpdateContent(content);
        upgradeDialog.setVersion(versionEntity);
    }


    /**
     * Android6.0动态授权
     */
    private void requestPermissions() {
        // Below API 23 permissions are granted at install time, so there is nothing to request.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        // The first ungranted entry triggers one request for the whole array and returns. The
        // install-source check sits inside the loop, so it runs after each granted entry, and only
        // on API 26 and above.
        for (int i = 0; i < permissions.length; i++) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(MApplication.getAppContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), permissions, 1001);
                return;
            }
            // 安装权限设置
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (!getPackageManager().canRequestPackageInstalls()) {
                    ActivityCompat.requestPermissions(this, new String[]{}, 6666);
                }
            }
        }
    }
}
