/*
 * Robolectric tests that drive the course screens through a Host and check what they show and what
 * the server's State records (coins, purchases, likes, collections). Before each test the server
 * is started, the static sign-in and player state is cleared, and a subscriber is registered on
 * the default EventBus that records every PlayEvent in `played`; a new Host is created only after
 * that. Tests open a screen by Intent or by tapping through from the welcome screen, then wait
 * with `host.until` for text, toasts or the top activity. Helpers walk view trees to read the
 * three known course titles in on-screen order and to tap the row holding one of them. After each
 * test the subscriber is unregistered and the host's services are stopped.
 */
package com.velbelia.readingclub;

import android.content.Intent;

import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.readingclub.service.PlayEvent;
import com.velbelia.readingclub.service.PlayerState;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.WelcomeActivity;
import com.velbelia.readingclub.ui.course.ClassAudioActivity;
import com.velbelia.readingclub.ui.course.ClassDetailsActivity;
import com.velbelia.readingclub.ui.course.ClassSubscribeActivity;
import com.velbelia.readingclub.ui.course.CourseBrowserVideoActivity;
import com.velbelia.readingclub.ui.course.CourseListActivity;
import com.velbelia.readingclub.ui.course.CourseSearchResultActivity;
import com.velbelia.readingclub.ui.course.KnowledgeMarketActivity;
import com.velbelia.readingclub.ui.course.KnowledgeMarketListActivity;
import com.velbelia.readingclub.ui.mine.history.PlayHistoryActivity;
import com.velbelia.readingclub.ui.mine.myexclusive.ExclusiveAudioActivity;
import com.velbelia.readingclub.ui.mine.myexclusive.ExclusiveVideoActivity;
import com.velbelia.readingclub.ui.mine.myexclusive.MyExclusiveActivity;
import com.velbelia.stubserver.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Course tab, course lists, search results, course details,
 * subscription with 智慧币 and coupons, the course audio and video players, the chapter list
 * sheet and the exclusive courses, against the stand-in server. Then the rules: the program gate,
 * the price shown to members and others, the balance check and coupon discount, list sorting.
 * The screen is tall, so that the rows of a list are on it without scrolling.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CourseJobsTest {

    /**
     * The Host each test drives; created fresh in setUp, and replaced once inside the member-price
     * test.
     */
    private Host host;
    /**
     * Every PlayEvent posted on the default EventBus during a test, in posting order; filled by
     * PlayEvents, read through lastPlayed, and cleared by tests that then check nothing more was
     * played.
     */
    private final List<PlayEvent> played = new ArrayList<>();

    /** Catches what the screens hand to the audio service. */
    public class PlayEvents {
        /**
         * EventBus calls this for each PlayEvent posted while the instance is registered; the
         * class is an inner class so it can reach `played` of the running test.
         */
        @Subscribe
        public void on(PlayEvent event) {
            played.add(event);
        }
    }

    /**
     * The one instance registered in setUp must also be the one passed to unregister in tearDown.
     */
    private final PlayEvents playEvents = new PlayEvents();

    @Before
    public void setUp() {
        // The server starts before any static state is touched or any screen opens.
        Host.startServer();
        // A fresh start: the home config (and with it the advert) is not loaded yet.
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        // Static token, user and player fields may otherwise carry over from the previous test in
        // the same process, so each is reset to its starting value here.
        TokenStore.clearToken();
        UserManager.clearUser();
        PlayerState.programId = null;
        PlayerState.classInfo = null;
        PlayerState.programList = null;
        PlayerState.currentExclusive = null;
        // Tests start from sourceType -1 and autoPlay true.
        PlayerState.sourceType = -1;
        PlayerState.autoPlay = true;
        // Sticky events left from an earlier test would otherwise be handed to screens that
        // subscribe to them later.
        EventBus.getDefault().removeAllStickyEvents();
        // Registered before the Host exists, so events posted while the first screen starts are
        // recorded too.
        EventBus.getDefault().register(playEvents);
        host = new Host();
    }

    @After
    public void tearDown() {
        // The default EventBus is process-wide; left registered, this subscriber would keep
        // receiving the next tests' events.
        EventBus.getDefault().unregister(playEvents);
        host.stopServices();
    }

    private boolean shows(String text) {
        // Substring match over every text the host reports, retried by host.until until it appears
        // or the wait ends.
        boolean shown = host.until(() -> host.texts().stream().anyMatch(t -> t.contains(text)));
        // On a timeout the screen dump is printed so a failing assertTrue can be read against what
        // was actually shown.
        if (!shown) {
            System.out.println("not shown: " + text + "\n" + host.screen());
        }
        return shown;
    }

    private boolean toast(String text) {
        // Exact match on the latest toast; with no toast yet, String.valueOf gives "null", which
        // matches none of the expected texts.
        return host.until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private void openCourseTab() {
        // Welcome screen, skip via tv_jump, then the course tab of the main screen; the wait for
        // 好课推荐 makes sure the tab has loaded.
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        host.click(R.id.rb_course);
        assertTrue(shows("好课推荐"));
    }

    private void openDetails(int courseId) {
        // Opens the details of a course by id; 已更新至 only shows once the details have arrived, so
        // callers can read them at once.
        host.start(intent(ClassDetailsActivity.class).putExtra("class_id", courseId).putExtra("class_from", 2));
        assertTrue(shows("已更新至"));
    }

    /** The course titles a list shows, top to bottom. */
    private List<String> titlesIn(android.view.View list) {
        List<String> titles = new ArrayList<>();
        collectTitles(list, titles);
        return titles;
    }

    /**
     * Depth-first walk that keeps only the three known course titles and ignores every other text;
     * rows are visited top to bottom, so the list order is screen order.
     */
    private static void collectTitles(android.view.View v, List<String> out) {
        if (v instanceof android.widget.TextView) {
            String t = String.valueOf(((android.widget.TextView) v).getText());
            if (t.equals("高效沟通十二讲") || t.equals("陪孩子爱上阅读") || t.equals("论语精读")) {
                out.add(t);
            }
        } else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            List<android.view.View> children = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) {
                children.add(g.getChildAt(i));
            }
            // A RecyclerView's child index need not follow screen position, so its children are
            // sorted by top; children with tops 200, 0 and 100 at indexes 0, 1 and 2 are visited
            // as 1, 2, 0.
            if (v instanceof android.support.v7.widget.RecyclerView) {
                children.sort(java.util.Comparator.comparingInt(android.view.View::getTop));
            }
            for (android.view.View c : children) {
                collectTitles(c, out);
            }
        }
    }

    /** Clicks the row of a list that shows the title. */
    private void clickRow(android.view.View list, String title) {
        // Only the list's direct children count as rows; the first row whose subtree holds the
        // title is tapped, and a miss fails the test.
        android.view.ViewGroup g = (android.view.ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (titlesIn(g.getChildAt(i)).contains(title)) {
                host.click(g.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The list of the page the course-list pager shows. */
    private android.view.View currentCoursePage() {
        // Asks the adapter for the item at the current position and relies on that being the page
        // already shown, whose view holds fr_book_content.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) host.find(R.id.vp_content);
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.fr_book_content);
    }

    private PlayEvent lastPlayed() {
        // Settles the host first so events still pending are posted before the last one is read;
        // null when nothing was played.
        host.settle();
        return played.isEmpty() ? null : played.get(played.size() - 1);
    }

    // ---- the Course tab ----

    @Test
    public void courseTabShowsCategoriesAndRecommendedCoursesWithTheirLabels() {
        // No one is signed in here, since setUp cleared the token and user.
        openCourseTab();
        assertTrue(shows("职场提升"));
        assertTrue(shows("全部"));
        assertTrue(shows("高效沟通十二讲"));
        // Each recommended course shows its program count and either 免费 or its price.
        assertTrue(shows("共12节"));
        assertTrue(shows("免费"));
        assertTrue(shows("69.00"));
        // 已购课程 asks a reader who is not signed in to sign in first.
        host.click(R.id.tv_course_bought_list);
        assertTrue(host.top() instanceof com.velbelia.modlogin.ThirdSmsLoginActivity);
    }

    // ---- a category's courses ----

    @Test
    public void categoryOfTheCourseTabOpensItsCoursesOnItsOwnTab() {
        openCourseTab();
        host.clickText("家庭教育");
        assertTrue(host.until(() -> host.top() instanceof CourseListActivity));
        assertTrue(shows("分类推荐"));
        // Tapping 家庭教育 opens the course list on its third tab (index 2) rather than on the first.
        assertEquals(2, ((android.support.v4.view.ViewPager) host.find(R.id.vp_content)).getCurrentItem());
        // The page loads asynchronously, so the wait is for exactly this one title to be listed.
        assertTrue(host.until(() -> titlesIn(currentCoursePage()).equals(java.util.Arrays.asList("陪孩子爱上阅读"))));
        clickRow(currentCoursePage(), "陪孩子爱上阅读");
        assertTrue(host.top() instanceof ClassDetailsActivity);
        assertTrue(shows("王老师"));
    }

    // ---- the knowledge market and the all-courses list ----

    @Test
    public void knowledgeMarketShowsNewestCoursesAndOpensTheAllCoursesList() {
        // The knowledge market opens without a sign-in and lists the newest course.
        host.start(KnowledgeMarketActivity.class);
        assertTrue(shows("陪孩子爱上阅读"));
        host.clickText("全部");
        assertTrue(host.top() instanceof KnowledgeMarketListActivity);
        assertTrue(shows("第20期"));
    }

    @Test
    public void allCoursesListOpensACourseOnlyForASignedInReader() {
        // The list itself opens without a sign-in; only opening a course asks for one.
        host.start(KnowledgeMarketListActivity.class);
        assertTrue(shows("论语精读"));
        host.clickText("论语精读");
        assertTrue(host.top() instanceof com.velbelia.modlogin.ThirdSmsLoginActivity);
        host.back();
        // The sign-in happens after the list is already on screen, so the second tap shows the
        // sign-in state is read when the row is tapped.
        Host.signIn("13800090401");
        host.clickText("论语精读");
        assertTrue(host.top() instanceof ClassDetailsActivity);
        assertTrue(shows("陈先生"));
    }

    // ---- course search ----

    @Test
    public void courseSearchShowsMatchingCoursesAndOpensOne() {
        // search_keyword carries the keyword, so the results screen searches as soon as it opens.
        host.start(intent(CourseSearchResultActivity.class).putExtra("search_keyword", "论语"));
        assertTrue(shows("论语精读"));
        // Checked right after the match appeared: a course whose title lacks the keyword is not
        // listed.
        assertFalse(host.texts().stream().anyMatch(t -> t.contains("高效沟通")));
        host.clickText("论语精读");
        assertTrue(host.top() instanceof ClassDetailsActivity);
    }

    // ---- course details ----

    @Test
    public void courseDetailsShowTheCourseAndOpenAFreeAudioProgram() {
        // Course 1, program 101, is free, so its audio opens without a purchase.
        Host.signIn("13800090601");
        openDetails(1);
        assertTrue(shows("高效沟通十二讲"));
        assertTrue(shows("林晓"));
        assertTrue(shows("试听"));
        assertTrue(shows("第1讲 沟通从倾听开始"));
        // ll_listen_try opens the audio player on the free program.
        host.click(R.id.ll_listen_try);
        assertTrue(host.top() instanceof ClassAudioActivity);
        assertTrue(shows("第1讲 沟通从倾听开始"));
    }

    // ---- subscribing with 智慧币 ----

    @Test
    public void subscribingWithEnoughCoinsBuysTheCourseAndUnlocksItsPrograms() {
        String uid = Host.signIn("13800090701");
        // Course 3 costs 199 智慧币, so 250 leaves 51 after the purchase asserted below.
        State.get().setCoins(uid, 250);
        openDetails(3);
        host.click(R.id.tv_subscribe);
        assertTrue(host.top() instanceof ClassSubscribeActivity);
        // The pay button's label carries the price with two decimals.
        assertTrue(shows("199.00智慧币/确认支付"));
        // tv_class_pay opens a confirmation, and tv_confirm in it sends the purchase.
        host.click(R.id.tv_class_pay);
        host.click(R.id.tv_confirm);
        assertTrue(toast("购买成功"));
        assertTrue(host.top() instanceof ClassDetailsActivity);
        assertTrue(shows("开始听课"));
        // 250 − 199 = 51; the server records the purchase under the course id "3".
        assertEquals(51.0, State.get().account(uid).coins.doubleValue(), 0.001);
        assertTrue(State.get().account(uid).boughtCourses.contains("3"));
        // A program of a bought course now opens the audio player instead of being refused.
        host.clickText("第2期 为政篇");
        assertTrue(host.top() instanceof ClassAudioActivity);
    }

    // ---- the course audio player ----

    @Test
    public void courseAudioHandsTheProgramListToTheAudioServiceAndKeepsLikesAndCollections() {
        String uid = Host.signIn("13800090801");
        // class_info gives the course id and program_id the program the player opens on.
        host.start(intent(ClassAudioActivity.class).putExtra("class_info", 1).putExtra("program_id", "101"));
        assertTrue(shows("第1讲 沟通从倾听开始"));
        host.click(R.id.iv_audio_play_pause);
        // Tapping play posts one PlayEvent; the tests check its type and read its extra int as an
        // index into PlayerState.programList.
        PlayEvent event = lastPlayed();
        assertEquals(1005, event.getType());
        // Course 1 has three programs and 101 is the first, so the index is 0 and the list entry
        // at 0 has id "101".
        assertEquals(0, event.getExtraInt());
        assertEquals(3, PlayerState.programList.size());
        assertEquals("101", PlayerState.programList.get(event.getExtraInt()).getId());

        // The starting count is read from the screen, so the check holds whatever count the server
        // starts with.
        int likes = Integer.parseInt(((android.widget.TextView) host.find(R.id.tv_article_like)).getText().toString());
        host.click(R.id.tv_article_like);
        assertTrue(shows(String.valueOf(likes + 1)));
        assertTrue(State.get().account(uid).likedPeriods.contains("101"));
        // The collection entry toggles: the first tap adds program 101, the second removes it,
        // each with its own toast.
        host.click(R.id.tv_artical_collection);
        assertTrue(toast("收藏成功"));
        assertTrue(State.get().account(uid).collectedPeriods.contains("101"));
        host.click(R.id.tv_artical_collection);
        assertTrue(toast("取消收藏成功"));
        assertFalse(State.get().account(uid).collectedPeriods.contains("101"));
    }

    // ---- the course video player ----

    @Test
    public void videoProgramOfAFreeCourseOpensTheVideoPlayer() {
        Host.signIn("13800090901");
        // Course 2 is free: 开始听课 shows without a purchase, and its video program opens the video
        // player.
        openDetails(2);
        assertTrue(shows("开始听课"));
        host.clickText("第2期 如何为孩子选书");
        assertTrue(host.top() instanceof CourseBrowserVideoActivity);
        assertTrue(shows("第2期 如何为孩子选书"));
        assertTrue(shows("王老师"));
        assertTrue(State.get().account(State.get().uidOfPhone("13800090901")) != null);
    }

    /** On the host's mobile connection 继续播放 plays the video, and it reaches the play history. */
    @Test
    public void videoPlayedOnMobileDataReachesThePlayHistory() {
        Host.signIn("13800092001");
        openDetails(2);
        host.clickText("第2期 如何为孩子选书");
        assertTrue(shows("王老师"));
        // tv_network_play is the 继续播放 choice the player offers on the host's mobile connection.
        host.click(R.id.tv_network_play);
        // Playback gets 2500 ms before the history screen is opened.
        host.waitFor(2500);
        host.start(PlayHistoryActivity.class);
        // Course plays are listed under the 课程 tab of the play history.
        host.clickText("课程");
        assertTrue(shows("第2期 如何为孩子选书"));
    }

    /** With buy_type 101, 购买本节 in the video player buys that program with 智慧币. */
    @Test
    public void buyingOneProgramFromTheVideoPlayerChargesItsPrice() {
        String uid = Host.signIn("13800092101");
        // The program costs 5.90, so 20 leaves 14.1; the course itself is not bought.
        State.get().setCoins(uid, 20);
        openDetails(4);
        host.clickText("第1课 为什么要做笔记");
        assertTrue(host.top() instanceof CourseBrowserVideoActivity);
        // tv_program_more opens the program list; choosing the second program switches the player
        // to it, as tv_book_name shows.
        host.click(R.id.tv_program_more);
        host.clickText("第2课 摘录与批注");
        assertEquals("第2课 摘录与批注", host.text(R.id.tv_book_name));
        host.click(R.id.tv_buy_program);
        assertTrue(host.top() instanceof ClassSubscribeActivity);
        // The subscribe screen is opened for one program, so it asks 5.90, not the course price.
        assertTrue(shows("5.90智慧币/确认支付"));
        host.click(R.id.tv_class_pay);
        host.click(R.id.tv_confirm);
        // Waits, since the return from the purchase to the video player may come after the confirm
        // tap.
        assertTrue(host.until(() -> host.top() instanceof CourseBrowserVideoActivity));
        // 20 − 5.90 = 14.1; the server records program "402" as bought.
        assertEquals(14.1, State.get().account(uid).coins.doubleValue(), 0.001);
        assertTrue(State.get().account(uid).boughtPeriods.contains("402"));
    }

    // ---- the chapter list sheet ----

    @Test
    public void chapterListSheetListsTheProgramsAndPlaysAFreeOne() {
        Host.signIn("13800091001");
        host.start(intent(ClassAudioActivity.class).putExtra("class_info", 1).putExtra("program_id", "103"));
        assertTrue(shows("第3讲 如何给出反馈"));
        host.click(R.id.tv_program_list);
        assertTrue(shows("第2讲 提问的艺术"));
        host.clickText("第1讲 沟通从倾听开始");
        PlayEvent event = lastPlayed();
        assertEquals(1005, event.getType());
        assertEquals("101", PlayerState.programList.get(event.getExtraInt()).getId());
        assertTrue(shows("第1讲 沟通从倾听开始"));
    }

    // ---- the exclusive courses ----

    @Test
    public void presidentClassroomListsItsCoursesAndOpensTheAudioOne() {
        Host.signIn("13800091101");
        host.start(intent(MyExclusiveActivity.class).putExtra("show_type", 1));
        assertTrue(shows("会长课堂"));
        assertTrue(shows("会长课堂：如何带好一个读书会"));
        assertTrue(shows("1.2万次播放"));
        assertFalse(host.texts().stream().anyMatch(t -> t.contains("新手指引：")));
        host.clickText("会长课堂：如何带好一个读书会");
        assertTrue(host.top() instanceof ExclusiveAudioActivity);
    }

    @Test
    public void exclusiveAudioHandsItsItemToTheAudioService() {
        Host.signIn("13800091201");
        host.start(intent(MyExclusiveActivity.class).putExtra("show_type", 1));
        host.clickText("会长课堂：如何带好一个读书会");
        assertTrue(shows("会长课堂：如何带好一个读书会"));
        host.click(R.id.iv_audio_play_pause);
        PlayEvent event = lastPlayed();
        assertEquals(1015, event.getType());
        assertEquals("901", PlayerState.currentExclusive.getId());
    }

    @Test
    public void newcomerGuideOpensItsVideoAndCountsTheView() {
        Host.signIn("13800091301");
        host.start(intent(MyExclusiveActivity.class).putExtra("show_type", 2));
        assertTrue(shows("新手指引"));
        assertTrue(shows("次播放"));
        String plays = ((android.widget.TextView) host.find(R.id.tv_play_num)).getText().toString();
        host.clickText("新手指引：三分钟了解晨光书苑");
        assertTrue(host.top() instanceof ExclusiveVideoActivity);
        assertTrue(shows("小晨"));
        host.back();
        host.start(intent(MyExclusiveActivity.class).putExtra("show_type", 2));
        assertTrue(shows((Integer.parseInt(plays.replace("次播放", "")) + 1) + "次播放"));
    }

    // ---- rules ----

    /** Signs a reader in as a member (the stand-in's test call), so the app's stores say so. */
    private String signInMember(String phone) {
        // The uid is only known after the first sign-in.
        String uid = Host.signIn(phone);
        // Marks the account as member on the server with 30 passed as is.
        State.get().setMember(uid, 30);
        // The second sign-in fetches the user again so the app's copy carries the membership set
        // just now.
        Host.signIn(phone);
        return uid;
    }

    @Test
    public void programGateRefusesPaidProgramsOfAnUnboughtCourseEverywhere() {
        // Program 101 of course 1 is free; the others need the course bought, and this reader has
        // not bought it.
        Host.signIn("13800091401");
        openDetails(1);
        // Refused in the details list: a toast, and the details screen stays on top.
        host.clickText("第2讲 提问的艺术");
        assertTrue(toast("请购买本课程"));
        assertTrue(host.top() instanceof ClassDetailsActivity);

        // The same rule holds in the audio player, both for the next button and for the chapter
        // list.
        host.start(intent(ClassAudioActivity.class).putExtra("class_info", 1).putExtra("program_id", "101"));
        assertTrue(shows("第1讲 沟通从倾听开始"));
        host.click(R.id.iv_play_next);
        assertTrue(toast("请购买本课程"));
        host.click(R.id.iv_program_list);
        assertTrue(shows("第3讲 如何给出反馈"));
        // Cleared so the emptiness check below proves the refused tap posted no PlayEvent.
        played.clear();
        host.clickText("第3讲 如何给出反馈");
        assertTrue(toast("请购买本课程"));
        assertTrue(played.isEmpty());
    }

    @Test
    public void downloadOfAPaidProgramAsksForThePurchase() {
        // Course 3 is not bought, so its paid programs cannot be downloaded from either screen.
        Host.signIn("13800091501");
        openDetails(3);
        android.view.View list = host.find(R.id.fr_class_program_list);
        android.view.ViewGroup rows = (android.view.ViewGroup) list;
        // Rows without a tv_program_title are skipped; only the download icon of the row titled
        // 第2期 为政篇 is tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View title = rows.getChildAt(i).findViewById(R.id.tv_program_title);
            if (title != null && "第2期 为政篇".equals(String.valueOf(((android.widget.TextView) title).getText()))) {
                host.click(rows.getChildAt(i).findViewById(R.id.iv_class_program_download));
            }
        }
        assertTrue(toast("请购买后下载"));

        // The audio player words its refusal differently from the details list.
        host.start(intent(ClassAudioActivity.class).putExtra("class_info", 3).putExtra("program_id", "302"));
        assertTrue(shows("第2期 为政篇"));
        host.click(R.id.iv_program_download);
        assertTrue(toast("请购买节目或课程后下载"));
    }

    @Test
    public void buyingFromTheAudioPlayerUnlocksItsNextProgram() {
        String uid = Host.signIn("13800091901");
        // 100 covers course 1's price of 99.00 for a non-member.
        State.get().setCoins(uid, 100);
        host.start(intent(ClassAudioActivity.class).putExtra("class_info", 1).putExtra("program_id", "101"));
        assertTrue(shows("第1讲 沟通从倾听开始"));
        host.click(R.id.tv_buy_class);
        assertTrue(host.top() instanceof ClassSubscribeActivity);
        assertTrue(shows("99.00智慧币/确认支付"));
        host.click(R.id.tv_class_pay);
        host.click(R.id.tv_confirm);
        assertTrue(toast("购买成功"));
        assertTrue(host.top() instanceof ClassAudioActivity);
        // Cleared so only events posted after the purchase count.
        played.clear();
        // The next button is tapped again on each retry, since the player may learn of the
        // purchase only after a delay; the wait ends once a tap plays.
        assertTrue(host.until(() -> {
            host.click(R.id.iv_play_next);
            return !played.isEmpty();
        }));
        // Playing the next program posts type 1014, not the 1005 of the play button.
        assertEquals(1014, lastPlayed().getType());
    }

    @Test
    public void membersSeeAndPayTheMemberPriceOthersThePrice() {
        // A non-member with 80 sees course 1 at 99.00 and cannot pay.
        String other = Host.signIn("13800091601");
        State.get().setCoins(other, 80);
        openDetails(1);
        assertTrue(shows("￥99.00订阅"));
        host.click(R.id.tv_subscribe);
        assertTrue(shows("99.00智慧币/确认支付"));
        assertTrue(shows("（不足支付）"));

        // A member with the same 80 sees the member price 69.00 and can pay.
        String member = signInMember("13800091602");
        State.get().setCoins(member, 80);
        // A new Host replaces the one holding the non-member's screens before the details are
        // opened again.
        host = new Host();
        openDetails(1);
        assertTrue(shows("￥69.00订阅"));
        host.click(R.id.tv_subscribe);
        assertTrue(shows("69.00智慧币/确认支付"));
        assertTrue(shows("80.00智慧币"));
        host.click(R.id.tv_class_pay);
        host.click(R.id.tv_confirm);
        assertTrue(toast("购买成功"));
        // 80 − 69 = 11.
        assertEquals(11.0, State.get().account(member).coins.doubleValue(), 0.001);
    }

    @Test
    public void shortBalanceDisablesPayingAndTheServerRefusesIt() {
        String uid = Host.signIn("13800091701");
        // 198.99 is 0.01 short of course 3's 199.
        State.get().setCoins(uid, 198.99);
        openDetails(3);
        host.click(R.id.tv_subscribe);
        assertTrue(shows("198.99智慧币 （不足支付）"));
        // A disabled button takes no tap.
        assertFalse(host.find(R.id.tv_class_pay).isEnabled());

        // Calls the API directly, past the disabled button: the server gives its own error and
        // leaves the coins and purchases unchanged.
        com.velbelia.baselibrary.data.entity.BaseData reply = com.velbelia.baselibrary.data.base.ApiClient
                .create(com.velbelia.readingclub.data.api.CourseApi.class).buyCourse("0", "3", "3").blockingFirst();
        assertEquals("智慧币余额不足", reply.getErrmsg());
        assertEquals(198.99, State.get().account(uid).coins.doubleValue(), 0.001);
        assertFalse(State.get().account(uid).boughtCourses.contains("3"));
    }

    @Test
    public void chosenCouponLowersThePriceAndIsUsedUp() {
        // A member, so course 1 costs 69 before the coupon.
        String uid = signInMember("13800091801");
        State.get().setCoins(uid, 100);
        openDetails(1);
        host.click(R.id.tv_subscribe);
        // 有可用 shows that a coupon usable for this course exists.
        assertTrue(shows("有可用"));
        host.click(R.id.ll_select_coupon);
        assertTrue(host.top() instanceof com.velbelia.readingclub.ui.mine.mycoupon.MyCouponActivity);
        assertTrue(shows("10元"));
        // The 30元 coupon is not offered for this course.
        assertFalse(host.texts().stream().anyMatch(t -> t.contains("30元")));
        host.click(R.id.iv_select);
        host.back();
        assertTrue(host.top() instanceof ClassSubscribeActivity);
        // The chosen 10 coupon brings 69 down to 59.
        assertTrue(shows("-10"));
        assertTrue(shows("59.00智慧币/确认支付"));
        host.click(R.id.tv_class_pay);
        host.click(R.id.tv_confirm);
        assertTrue(toast("购买成功"));
        // 100 − 59 = 41.
        assertEquals(41.0, State.get().account(uid).coins.doubleValue(), 0.001);

        // After the purchase, a request with "1" as its first argument is refused with 该优惠券不可用.
        com.velbelia.baselibrary.data.entity.BaseData reply = com.velbelia.baselibrary.data.base.ApiClient
                .create(com.velbelia.readingclub.data.api.CourseApi.class).buyCourse("1", "3", "3").blockingFirst();
        assertEquals("该优惠券不可用", reply.getErrmsg());
    }

    @Test
    public void courseListsSortByDefaultTimeAndHeat() {
        // Opened without extras, the course list starts on the page holding all three courses.
        host.start(intent(CourseListActivity.class));
        assertTrue(host.until(() -> titlesIn(currentCoursePage()).size() == 3));
        // Default order.
        assertEquals(java.util.Arrays.asList("高效沟通十二讲", "陪孩子爱上阅读", "论语精读"), titlesIn(currentCoursePage()));
        host.click(host.find(R.id.tv_sort));
        // Heat order: 论语精读, 高效沟通十二讲, 陪孩子爱上阅读, with 按热度 shown as the current sort.
        host.click(R.id.rl_class_sort_hot);
        assertTrue(host.until(() -> titlesIn(currentCoursePage()).equals(
                java.util.Arrays.asList("论语精读", "高效沟通十二讲", "陪孩子爱上阅读"))));
        assertTrue(shows("按热度"));
        host.click(host.find(R.id.tv_sort));
        // Time order: 陪孩子爱上阅读, 高效沟通十二讲, 论语精读.
        host.click(R.id.rl_class_sort_time);
        assertTrue(host.until(() -> titlesIn(currentCoursePage()).equals(
                java.util.Arrays.asList("陪孩子爱上阅读", "高效沟通十二讲", "论语精读"))));

        // The knowledge market list starts in the time order and sorts by heat the same way as the
        // course list.
        host.start(KnowledgeMarketListActivity.class);
        assertTrue(host.until(() -> titlesIn(host.find(R.id.fr_class_list)).equals(
                java.util.Arrays.asList("陪孩子爱上阅读", "高效沟通十二讲", "论语精读"))));
        host.click(R.id.tv_list_sort);
        host.click(R.id.rl_class_sort_hot);
        assertTrue(host.until(() -> titlesIn(host.find(R.id.fr_class_list)).equals(
                java.util.Arrays.asList("论语精读", "高效沟通十二讲", "陪孩子爱上阅读"))));
    }
}
