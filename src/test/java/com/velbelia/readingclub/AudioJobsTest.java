/*
 * Robolectric end-to-end tests of audiobook listening, run by AppTestRunner so that the server
 * state in com.velbelia.stubserver is one object shared by the whole run. Each test signs a reader
 * in, opens screens through Host, drives them by view id or visible text, and checks the screen,
 * toasts, the AudioService's ExoPlayer, the posted notification and the server's per-account
 * State. Playback, timers and server replies advance as the host's clock runs, which listen and
 * listenUntil drive step by step. setUp resets the static PlayerState and grants storage before
 * each test; tearDown stops the services the test started.
 */
package com.velbelia.readingclub;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.read.BookPlayDownLoadEntity;
import com.velbelia.readingclub.service.AudioService;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.mine.download.DownloadActivity;
import com.velbelia.readingclub.ui.mine.history.HistoryRecorder;
import com.velbelia.readingclub.ui.mine.history.PlayHistoryActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookClassifyRecommendActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookPlayListActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookPlaySpeedActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookTimingActivity;
import com.velbelia.stubserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listening on the book page, the play list, the
 * sleep timer, the speed, downloads, play history, the audio service with its notification and
 * receivers, and the main screen's floating player; then the rules they rest on. The seed's books:
 * 1 围城 and 3 被讨厌的勇气 are paid (1 s of free trial), 2 活着 and 5 正面管教 are free; every
 * book's audio is a 2 s tone.
 */
@RunWith(AppTestRunner.class)
public class AudioJobsTest {

    /**
     * Created fresh for each test; it starts activities and services, clicks views, reads texts
     * and runs the clock.
     */
    private Host host;
    private Application app;

    @Before
    public void setUp() {
        // Server state outlives a single test, so each test signs in with its own phone number and
        // works on its own account.
        Host.startServer();
        host = new Host();
        app = RuntimeEnvironment.getApplication();
        // A fresh start: nothing chosen or playing yet (the player's state lives in statics).
        PlayerState.sourceType = -1;
        PlayerState.bookId = null;
        PlayerState.currentBook = null;
        PlayerState.bookList = null;
        PlayerState.autoPlay = true;
        PlayerState.playbackPosition = 0;
        PlayerState.playbackSpeed = 1.0f;
        PlayerState.eventQueue.clear();
        // ActivityHolder.activity is another static; without clearing it, a screen from the
        // previous test could stay referenced.
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        // The reader allowed storage when the main screen asked for it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Stops the AudioService and its player so playback from one test cannot continue into the
        // next.
        host.stopServices();
    }

    // ---- listening on the book page ----

    @Test
    public void audioTabPlaysTheBookAndPausesIt() {
        Host.signIn("13800007001");
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        // 00:02 is the length of every book's tone; an elapsed time other than 00:00 shows
        // playback has actually started.
        assertTrue(listenUntil(() -> host.text(R.id.tv_audio_time_all).equals("00:02")
                && !host.text(R.id.tv_audio_time_pass).equals("00:00")));
        assertTrue(player().getPlayWhenReady());
        assertEquals("2", PlayerState.bookId);

        host.click(R.id.iv_audio_play_pause);
        assertTrue(listenUntil(() -> !player().getPlayWhenReady()));
        // With play-when-ready off the position must stay exactly where it was after 600 ms of
        // host time.
        long at = player().getCurrentPosition();
        listen(600);
        assertEquals(at, player().getCurrentPosition());
    }

    @Test
    public void guestHearsAFreeBookButCannotDownloadIt() {
        // No sign-in here: the download tap gets the member-only toast even though the book is
        // free.
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        assertTrue(listenUntil(() -> !host.text(R.id.tv_audio_time_pass).equals("00:00")));
        host.click(R.id.ll_book_download);
        assertEquals("成为vip可下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioServiceRecordsGrowthMinutesWhileTheReaderListens() {
        String uid = Host.signIn("13800007002");
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        // Reads the account's growthMinutes entry for the key as given; the wait allows up to ten
        // seconds for it to reach 2.
        assertTrue(listenUntil(() -> minutes(uid, "1:2") >= 2));
    }

    // ---- the play-list sheet ----

    @Test
    public void playListSheetAddsThisBookAndListsIt() {
        String uid = Host.signIn("13800007003");
        openBook("2", "活着");
        host.click(R.id.ll_play_list);
        // The sheet's button text depends on whether the book is already listed: before adding, it
        // offers to add this book.
        assertTrue(host.texts().contains("tv_add_play_list: 添加本书到播放列表"));
        host.click(R.id.tv_add_play_list);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("2"), playList(uid));

        // Waits for the page to reload the list into PlayerState.bookList, so the reopened sheet
        // shows the one-book list and its other button text.
        host.until(() -> host.top() instanceof BookBrowseActivity && PlayerState.bookList != null
                && PlayerState.bookList.size() == 1);
        host.click(R.id.ll_play_list);
        assertTrue(host.texts().contains("tv_add_play_list: 添加更多书籍到播放列表"));
        assertEquals(Collections.singletonList("活着"), rowTitles());
    }

    @Test
    public void longPressOnASheetRowDeletesThatBookFromThePlayList() {
        String uid = Host.signIn("13800007004");
        addToPlayList("2", "5");
        openBook("2", "活着");
        host.click(R.id.ll_play_list);
        assertEquals(Arrays.asList("活着", "正面管教"), rowTitles());

        // The long press opens a confirm dialog; settle lets it appear before btn_confirm is
        // clicked.
        row("正面管教").performLongClick();
        host.settle();
        host.click(R.id.btn_confirm);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("2"), playList(uid));
        host.click(R.id.ll_play_list);
        assertEquals(Collections.singletonList("活着"), rowTitles());
    }

    // ---- the play-list screen and its options ----

    @Test
    public void addingMoreBooksOpensThePlayListScreenWhereATapPlaysARow() {
        String uid = Host.signIn("13800007005");
        addToPlayList("2");
        openBook("2", "活着");
        host.click(R.id.ll_play_list);
        host.click(R.id.tv_add_play_list);
        assertTrue(host.top() instanceof BookClassifyRecommendActivity);
        assertTrue(host.until(() -> shows("非暴力沟通")));
        host.clickText("非暴力沟通");
        // Picking 非暴力沟通 and tapping ll_bottom adds it; the test then expects the play-list screen
        // with two rows.
        host.click(R.id.ll_bottom);

        assertTrue(host.until(() -> host.top() instanceof BookPlayListActivity
                && rowTitles().size() == 2));
        // The server keeps insertion order: 2 was added first, 6 after it.
        assertEquals(Arrays.asList("2", "6"), playList(uid));
        assertEquals(Arrays.asList("活着", "非暴力沟通"), rowTitles());
        host.clickText("活着");
        assertTrue(listenUntil(() -> "2".equals(PlayerState.bookId) && player() != null
                && player().getPlayWhenReady()));
    }

    @Test
    public void playListOptionsClearTheListAfterConfirming() {
        String uid = Host.signIn("13800007006");
        addToPlayList("2", "5");
        host.start(BookPlayListActivity.class);
        assertTrue(host.until(() -> rowTitles().size() == 2));
        host.click(R.id.iv_setting);
        host.clickText("清空列表");
        assertTrue(shows("您确定要清空列表吗，此操作不可复原"));
        host.click(R.id.tv_confirm);
        assertEquals("删除播放列表成功", ShadowToast.getTextOfLatestToast());
        // After confirming, the play-list screen closes itself, so it is no longer on top.
        assertFalse(host.top() instanceof BookPlayListActivity);
        assertTrue(playList(uid).isEmpty());
    }

    // ---- the sleep timer ----

    @Test
    public void timingSheetStartsACountdownShownOnTheAudioTab() {
        Host.signIn("13800007007");
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        host.click(R.id.ll_play_timing);
        host.clickText("10分钟");
        // The timer is kept in PlayerState.playbackPosition in seconds: 10分钟 gives 10 × 60 = 600.
        assertEquals(600, PlayerState.playbackPosition);
        // The pattern accepts 00:10:00 or 00:09:50 to 00:09:59, so the check holds whether or not
        // the countdown has ticked yet.
        assertTrue(listenUntil(() -> host.text(R.id.tv_play_count_down).matches("00:(09:5\\d|10:00)")));

        host.click(R.id.ll_play_timing);
        host.clickText("不开启");
        // 不开启 cancels the timer and the label returns to 定时.
        assertTrue(listenUntil(() -> host.text(R.id.tv_play_count_down).equals("定时")));
    }

    @Test
    public void timingScreenFromThePlayListOptionsSetsTheTimer() {
        Host.signIn("13800007008");
        addToPlayList("2");
        host.start(BookPlayListActivity.class);
        host.click(R.id.iv_setting);
        host.clickText("定时关闭");
        assertTrue(host.top() instanceof BookTimingActivity);
        assertTrue(host.texts().contains("tv_title: 定时关闭"));
        host.clickText("30分钟");
        // 30分钟 gives 30 × 60 = 1800 seconds, and choosing it closes the timing screen.
        assertEquals(1800, PlayerState.playbackPosition);
        assertTrue(host.top() instanceof BookPlayListActivity);
        host.click(R.id.iv_setting);
        // The reopened options show the timing icon in its selected form, so the timer is
        // remembered by the list screen.
        assertEquals(R.mipmap.icon_play_time_select, imageRes(R.id.iv_time));
    }

    /** Back from the timing screen, the play-list screen marks the book the player moves to. */
    @Test
    public void playListScreenMarksANewSourceAfterTheTimingScreen() {
        Host.signIn("13800007022");
        addToPlayList("2", "5");
        playFromThePlayList(2);
        host.click(R.id.iv_setting);
        host.clickText("定时关闭");
        host.clickText("播完当前声音关闭");
        assertTrue(host.top() instanceof BookPlayListActivity);
        host.clickText("正面管教");
        // The status icon in the tapped row becomes visible once the player has moved to that
        // book.
        assertTrue(host.until(() -> row("正面管教").findViewById(R.id.iv_play_status).getVisibility() == View.VISIBLE));
    }

    /** The first book of the play list, played on its page, plays with the list: next is offered. */
    @Test
    public void firstBookOfThePlayListPlaysWithTheList() {
        Host.signIn("13800007023");
        playOnItsPageFromATwoBookList("2", "活着");
        // As first of the two books only next is offered; previous stays hidden.
        assertTrue(listenUntil(() -> host.find(R.id.iv_play_next).isShown()));
        assertFalse(host.find(R.id.iv_play_preview).isShown());
    }

    /** Reversing the list while its last book plays keeps that book on, now first: next, no previous. */
    @Test
    public void reversingThePlayListKeepsThePlayingBookCurrent() {
        Host.signIn("13800007024");
        playOnItsPageFromATwoBookList("5", "正面管教");
        // As last of the two, previous is offered.
        assertTrue(listenUntil(() -> host.find(R.id.iv_play_preview).isShown()));
        host.click(R.id.iv_audio_play_pause);
        host.click(R.id.ll_play_list);
        host.clickText("正序播放");
        // After the order option reverses the list, 5 is first: next shows, previous hides, and
        // the current book is unchanged.
        assertTrue(listenUntil(() -> host.find(R.id.iv_play_next).isShown() && !host.find(R.id.iv_play_preview).isShown()));
        assertEquals("5", PlayerState.bookId);
    }

    /** With 活着 and 正面管教 in the play list, opens one of them on its page and plays it there. */
    private void playOnItsPageFromATwoBookList(String id, String title) {
        addToPlayList("2", "5");
        openBook(id, title);
        // Waits until the page has loaded both list entries, so the book plays as part of the list
        // rather than alone.
        host.until(() -> PlayerState.bookList != null && PlayerState.bookList.size() == 2);
        host.click(R.id.iv_audio_play_pause);
    }

    /**
     * Opens the play list (of that many rows) over the book page, which starts the audio service
     * (the play-list screen does not), and plays 活着 from it.
     */
    private void playFromThePlayList(int rows) {
        openBook("5", "正面管教");
        host.start(BookPlayListActivity.class);
        // rows must equal the number of books added beforehand, or the wait runs out and the
        // assertion fails.
        assertTrue(host.until(() -> rowTitles().size() == rows));
        host.clickText("活着");
        assertTrue(listenUntil(() -> player() != null && player().getPlayWhenReady()));
    }

    // ---- the speed ----

    @Test
    public void speedSheetShowsTheChosenSpeed() {
        Host.signIn("13800007009");
        openBook("2", "活着");
        host.click(R.id.ll_play_speed);
        host.clickText("1.5倍");
        assertEquals("1.5倍", host.text(R.id.tv_speed));
        // The chosen speed is shown on the tab and stored in PlayerState.playbackSpeed.
        assertEquals(1.5f, PlayerState.playbackSpeed, 0f);
    }

    @Test
    public void speedScreenFromThePlayListOptionsSetsTheSpeed() {
        Host.signIn("13800007010");
        addToPlayList("2");
        playFromThePlayList(1);
        host.click(R.id.iv_setting);
        host.clickText("倍速播放");
        assertTrue(host.top() instanceof BookPlaySpeedActivity);
        host.clickText("2.0倍");
        assertTrue(host.top() instanceof BookPlayListActivity);
        // Checked on the player itself, so the speed has reached playback and not only the screen.
        assertEquals(2.0f, player().getPlaybackParameters().speed, 0f);
        host.click(R.id.iv_setting);
        // The reopened options show the speed icon in its selected form.
        assertEquals(R.mipmap.icon_play_speed_select, imageRes(R.id.iv_speed));
    }

    // ---- downloads ----

    @Test
    public void downloadOnTheAudioTabSavesTheBookForMembers() throws Exception {
        String uid = Host.signIn("13800007011");
        openBook("3", "被讨厌的勇气");
        host.click(R.id.ll_book_download);
        // Before membership the same member-only toast as for a guest.
        assertEquals("成为vip可下载", ShadowToast.getTextOfLatestToast());

        // Membership is granted on the server for 30, then a second sign-in loads the account
        // again before the book page is reopened.
        State.get().setMember(uid, 30);
        Host.signIn("13800007011");
        openBook("3", "被讨厌的勇气");
        // Storage not yet allowed: the first tap asks, and allowing it starts the download.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        host.click(R.id.ll_book_download);
        // A non-empty result shows that the tap asked for storage before downloading.
        assertFalse(host.allowPermissions().isEmpty());
        assertEquals("开始下载文件", ShadowToast.getTextOfLatestToast());
        assertTrue(host.until(() -> host.text(R.id.tv_download).equals("已下载")));
        // The file sits under external storage at sanxiang/<title>/<id>.mp3, as bookFile builds
        // it.
        assertTrue(bookFile("被讨厌的勇气", "3").isFile());
        List<BookPlayDownLoadEntity> saved = DataSupport.findAll(BookPlayDownLoadEntity.class);
        // Exactly one LitePal row records the finished download, for book 3.
        assertEquals(1, saved.size());
        assertEquals("3", saved.get(0).getBookId());
        host.click(R.id.ll_book_download);
        // A second tap does not download again; it points to the downloads screen.
        assertEquals("当前书籍已经下载 ,请前往我的下载查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsScreenListsAFinishedDownloadAndDeletesItWithItsFile() {
        String uid = Host.signIn("13800007012");
        State.get().setMember(uid, 30);
        Host.signIn("13800007012");
        openBook("3", "被讨厌的勇气");
        host.click(R.id.ll_book_download);
        // The download must finish before the downloads screen can list it as 已完成.
        assertTrue(host.until(() -> host.text(R.id.tv_download).equals("已下载")));

        openFindTabEntry("下载");
        assertTrue(host.top() instanceof DownloadActivity);
        assertTrue(host.until(() -> host.texts().contains("tv_program_title: 被讨厌的勇气")));
        assertTrue(host.texts().contains("已完成"));
        // tv_setting enters edit mode; once ll_select_status is tapped its label reads 删除, and the
        // second tap asks to delete.
        host.click(R.id.tv_setting);
        host.click(R.id.ll_select_status);
        assertEquals("删除", host.text(R.id.tv_setting));
        host.click(R.id.tv_setting);
        assertTrue(shows("确定删除选中的所有内容吗？"));
        host.click(R.id.tv_confirm);
        // Deleting removes the audio file and its database row, and the screen shows its empty
        // text.
        assertFalse(bookFile("被讨厌的勇气", "3").exists());
        assertTrue(DataSupport.findAll(BookPlayDownLoadEntity.class).isEmpty());
        assertTrue(shows("当前没有下载内容"));
    }

    // ---- play history ----

    @Test
    public void playHistoryListsWhatWasHeardAndOpensIt() {
        Host.signIn("13800007013");
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        // About 1.5 s of listening before pausing, so the history has a played book to show.
        listen(1500);
        host.click(R.id.iv_audio_play_pause);

        openFindTabEntry("历史");
        assertTrue(host.top() instanceof PlayHistoryActivity);
        assertTrue(host.until(() -> shows("活着")));
        // Some row's text starts with 已播, the played-progress label.
        assertTrue(host.texts().stream().anyMatch(t -> t.startsWith("已播")));
        host.clickText("活着");
        assertTrue(host.top() instanceof BookBrowseActivity);
        assertEquals("2", host.top().getIntent().getStringExtra("book_id"));
    }

    @Test
    public void playHistoryTabsDeleteOneRecordAndClearTheRest() {
        Host.signIn("13800007014");
        ClassProgramEntity program = new ClassProgramEntity();
        program.setId("11");
        program.setCourse_id("1");
        program.setTitle("第一讲 如何读一本书");
        program.setCourse_title("阅读方法课");
        program.setProgram_type("2");
        // A course record is saved straight through HistoryRecorder, since no course is played in
        // this test, giving the 课程 tab one row to delete.
        HistoryRecorder.saveClassProgramHistory(program, 50f, 1000, 2000);
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        listen(1200);
        host.click(R.id.iv_audio_play_pause);

        openFindTabEntry("历史");
        assertTrue(host.until(() -> shows("活着")));
        host.clickText("课程");
        assertTrue(host.until(() -> host.texts().contains("tv_program_title: 第一讲 如何读一本书")));
        ((View) host.findId("rl_knowledge_play_list")).performLongClick();
        host.settle();
        host.click(R.id.tv_confirm);
        assertTrue(host.until(() -> shows("没有课程记录")));

        host.clickText("读书");
        // On the 读书 tab tv_setting clears the whole book history after confirmation.
        host.click(R.id.tv_setting);
        assertTrue(shows("将清空该播放历史，操作不可恢复，是否继续?"));
        host.click(R.id.tv_confirm);
        assertTrue(host.until(() -> shows("没有书籍记录")));
    }

    // ---- the main screen's floating player ----

    @Test
    public void floatingPlayerOnTheMainScreenOpensTheBookPlaying() {
        Host.signIn("13800007015");
        // MainActivity is started first so that leaving the book page returns to it.
        host.start(MainActivity.class);
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        listen(800);
        host.click(R.id.iv_back);
        assertTrue(host.top() instanceof MainActivity);
        View floating = host.find(R.id.ll_float_info);
        // The floating player appears on the main screen while a book is playing.
        assertTrue(host.until(() -> floating.getVisibility() == View.VISIBLE));

        // tap sends real touch events because this view handles touches itself.
        tap(floating);
        assertTrue(host.top() instanceof BookBrowseActivity);
        assertEquals("2", host.top().getIntent().getStringExtra("book_id"));
        // book_from 2 differs from the 3 used by openBook, so the page was opened by the floating
        // player.
        assertEquals(2, host.top().getIntent().getIntExtra("book_from", 0));
    }

    // ---- notification and receivers ----

    @Test
    public void notificationShowsTheBookOpensItAndItsButtonsPauseAndClose() throws Exception {
        Host.signIn("13800007016");
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        assertTrue(listenUntil(() -> notification() != null));
        // contentView is a RemoteViews; apply inflates it into real views whose text can be read
        // and whose buttons can be clicked.
        View shown = notification().contentView.apply(app, new FrameLayout(app));
        assertEquals("活着", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());

        notification().contentIntent.send();
        host.settle();
        // Two screens on the stack: the page opened from the notification sits over the one the
        // test opened.
        assertEquals(2, host.depth());
        assertEquals("2", host.top().getIntent().getStringExtra("book_id"));

        // Clicking the inflated button fires the PendingIntent the service attached to it.
        shown.findViewById(R.id.iv_play_status).performClick();
        host.settle();
        assertTrue(listenUntil(() -> !player().getPlayWhenReady()));

        // A fresh copy is inflated from the current notification before its close button is
        // clicked.
        notification().contentView.apply(app, new FrameLayout(app)).findViewById(R.id.iv_close).performClick();
        host.settle();
        assertNull(notification());
    }

    @Test
    public void destroyBroadcastStartsTheAudioService() {
        // No AudioService exists yet; the broadcast alone must bring it up.
        assertNull(host.service(AudioService.class));
        app.sendBroadcast(new Intent("com.velbelia.readingclub.receiver.destoryReceiver"));
        host.settle();
        assertNotNull(host.service(AudioService.class));
    }

    @Test
    public void phoneStateBroadcastPausesPlayback() {
        Host.signIn("13800007017");
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        assertTrue(listenUntil(() -> player() != null && player().getPlayWhenReady()));
        host.call("13900001111");
        // The pause is checked right after the call, with no wait.
        assertFalse(player().getPlayWhenReady());
    }

    // ---- rules ----

    /** A non-member hears a paid book only for its free trial; a member hears it on. */
    @Test
    public void paidBookStopsAfterItsTrialForNonMembersOnly() {
        String uid = Host.signIn("13800007018");
        openBook("1", "围城");
        host.click(R.id.iv_audio_play_pause);
        // Book 1 gives a non-member 1 s of trial, after which this toast appears.
        assertTrue(listenUntil(() -> "免费试听时间结束，请开通会员畅听".equals(ShadowToast.getTextOfLatestToast())));
        host.settle();
        assertFalse(player().getPlayWhenReady());
        // Stopped inside the trial: below 1000 ms.
        assertTrue(player().getCurrentPosition() < 1000);

        // Services are stopped so the member session begins with a new player, and toasts are
        // reset so the final null check covers only that session.
        host.stopServices();
        State.get().setMember(uid, 30);
        Host.signIn("13800007018");
        ShadowToast.reset();
        openBook("1", "围城");
        host.click(R.id.iv_audio_play_pause);
        // Past 1500 ms is beyond the 1 s trial, so the member kept listening.
        assertTrue(listenUntil(() -> player() != null && player().getCurrentPosition() > 1500));
        assertTrue(player().getPlayWhenReady());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The play list keeps the order books were added in, reversed by the order option. */
    @Test
    public void playListOrderFollowsTheOrderOption() {
        Host.signIn("13800007019");
        addToPlayList("3", "1", "5");
        host.start(BookPlayListActivity.class);
        assertTrue(host.until(() -> rowTitles().size() == 3));
        // Rows appear in the order the books were added: 3, 1, 5.
        assertEquals(Arrays.asList("被讨厌的勇气", "围城", "正面管教"), rowTitles());
        host.click(R.id.iv_setting);
        host.clickText("顺序播放");
        assertTrue(host.until(() -> rowTitles().equals(Arrays.asList("正面管教", "围城", "被讨厌的勇气"))));
        // The order option also turns PlayerState.autoPlay off.
        assertFalse(PlayerState.autoPlay);
    }

    /** "播完当前声音关闭": the book plays to its end and then stays stopped. */
    @Test
    public void sleepTimerStopsPlaybackAtTheEndOfTheBook() {
        Host.signIn("13800007020");
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        assertTrue(listenUntil(() -> player() != null && player().getPlayWhenReady()));
        host.click(R.id.ll_play_timing);
        host.clickText("播完当前声音关闭");
        // The player becomes null once the service releases it at the end of the book.
        assertTrue(listenUntil(() -> player() == null));
        // 2.5 s is longer than the 2 s tone, so the wait shows playback does not resume.
        listen(2500);
        assertNull(player());
        // The notification now offers to play again.
        View shown = notification().contentView.apply(app, new FrameLayout(app));
        // The notification's status icon now offers play.
        assertEquals(R.mipmap.icon_playing, shadowOf(((android.widget.ImageView) shown.findViewById(R.id.iv_play_status))
                .getDrawable()).getCreatedFromResId());
    }

    /** The chosen speed reaches the player, and players made later start with it. */
    @Test
    public void chosenSpeedIsAppliedToThePlayer() {
        Host.signIn("13800007021");
        openBook("2", "活着");
        host.click(R.id.iv_audio_play_pause);
        assertTrue(listenUntil(() -> player() != null && player().getPlayWhenReady()));
        host.click(R.id.ll_play_speed);
        host.clickText("1.5倍");
        host.settle();
        assertEquals(1.5f, player().getPlaybackParameters().speed, 0f);
        // The current player is kept so the wait below can detect when the service builds a
        // different one.
        SimpleExoPlayer first = player();
        assertTrue(listenUntil(() -> player() != null && player() != first));
        // The newer player must start with 1.5 as well.
        assertEquals(1.5f, player().getPlaybackParameters().speed, 0f);
    }

    // ---- helpers ----

    /** The book page as the lists open it, once its details are shown. */
    private void openBook(String id, String title) {
        Intent intent = new Intent(app, BookBrowseActivity.class);
        intent.putExtra("book_id", id);
        // 3 is the value the book lists pass; the floating player test expects 2 instead.
        intent.putExtra("book_from", 3);
        host.start(intent);
        assertTrue(host.until(() -> host.texts().contains("tv_book_name: " + title)));
    }

    /** From the main screen's Find tab, one of its title entries (下载, 历史). */
    private void openFindTabEntry(String entry) {
        host.start(MainActivity.class);
        host.click(R.id.rb_find);
        host.clickText(entry);
    }

    /** Adds books to the signed-in reader's play list through the app's own call. */
    private static void addToPlayList(String... ids) {
        // blockingFirst waits for the server's reply, so the list is stored before the test
        // continues.
        ApiClient.create(ReadingService.class).addPlayListBatch(ids).blockingFirst();
    }

    private static List<String> playList(String uid) {
        // Reads under State's monitor and returns a copy, so the list asserted on cannot change
        // afterwards.
        synchronized (State.get()) {
            return new ArrayList<>(State.get().account(uid).playList);
        }
    }

    private static int minutes(String uid, String key) {
        synchronized (State.get()) {
            Integer m = State.get().account(uid).growthMinutes.get(key);
            // A missing entry counts as 0 minutes.
            return m == null ? 0 : m;
        }
    }

    /** Lets the host's clock (and with it the player) run for about ms. */
    private void listen(long ms) {
        host.waitFor(ms);
    }

    /** Listens until the condition holds, for at most ten seconds. */
    private boolean listenUntil(BooleanSupplier condition) {
        // The ten-second limit is real time from System.currentTimeMillis, while each step lets
        // the host run 100 ms; false on timeout lets callers fail their assertion.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            host.waitFor(100);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The audio service's player, or null when there is none. */
    private SimpleExoPlayer player() {
        AudioService service = host.service(AudioService.class);
        if (service == null) {
            return null;
        }
        try {
            // musicPlayer is private, so it is read by reflection; its value may itself be null.
            Field f = AudioService.class.getDeclaredField("musicPlayer");
            f.setAccessible(true);
            return (SimpleExoPlayer) f.get(service);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test with an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification by the tag and id the service posts it under; null when none
        // is shown.
        return shadowOf(nm).getNotification("readerPlayer", 100);
    }

    /** Whether a visible text of the screen on top reads exactly so. */
    private boolean shows(String text) {
        for (String t : host.texts()) {
            // host.texts gives either plain text or "id: text", so both forms are matched.
            if (t.equals(text) || t.endsWith(": " + text)) {
                return true;
            }
        }
        return false;
    }

    /** The resource an image view of the screen on top shows. */
    private int imageRes(int id) {
        return shadowOf(((android.widget.ImageView) host.find(id)).getDrawable()).getCreatedFromResId();
    }

    /** The titles (tv_title) of the play-list rows on screen, top to bottom. */
    private List<String> rowTitles() {
        List<String> titles = new ArrayList<>();
        for (String t : host.texts()) {
            // Screen headings 播放列表 and 书籍列表 also use tv_title and are skipped.
            if (t.startsWith("tv_title: ") && !t.equals("tv_title: 播放列表") && !t.equals("tv_title: 书籍列表")) {
                titles.add(t.substring("tv_title: ".length()));
            }
        }
        return titles;
    }

    /** The play-list row showing the title. */
    private View row(String title) {
        View v = host.screenRoot();
        return findRow(v, title);
    }

    private static View findRow(View v, String title) {
        // A row is the parent of its tv_title view; the depth-first search returns the first
        // match.
        if (v instanceof TextView && v.getId() == R.id.tv_title && title.contentEquals(((TextView) v).getText())) {
            return (View) v.getParent();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findRow(g.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap (down, then up in place) on a view that handles touches itself. */
    private void tap(View v) {
        long now = SystemClock.uptimeMillis();
        // Down then up 50 ms later at the same point (10, 10), so the view sees a tap rather than
        // a move.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        host.settle();
    }

    private static File bookFile(String title, String id) {
        // The path downloads are written to: sanxiang/<title>/<id>.mp3 under external storage.
        return new File(android.os.Environment.getExternalStorageDirectory(), "sanxiang/" + title + "/" + id + ".mp3");
    }
}
