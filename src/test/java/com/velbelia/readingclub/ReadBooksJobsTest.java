package com.velbelia.readingclub;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.find.activity.ArticleCommentsActivity;
import com.velbelia.readingclub.ui.find.activity.FindSearchActivity;
import com.velbelia.readingclub.ui.mine.charge.BecomeClubMemberActivity;
import com.velbelia.readingclub.ui.mine.charge.ChargeActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowserTextFragment;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowserVideoFragment;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowserVideoFullScreenActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBuyActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookPosterDialog;
import com.velbelia.readingclub.ui.read.bookbrowser.BookSearchResultActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.DownloadRemindDialog;
import com.velbelia.readingclub.ui.read.bookmanager.BookClassifyRecommendActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookExperienceActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookListActivity;
import com.velbelia.readingclub.ui.read.bookmanager.BookPlayListActivity;
import com.velbelia.stubserver.Account;
import com.velbelia.stubserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Read tab: the category browser and its sort popup, the free
 * zone, picking books for the play list, the book page with its video and text tabs, the buy /
 * VIP sheet, buying a book, the poster, the book search results and the full-screen video; then
 * the free, member and bought gates, sorting and paging, and the empty-list notices.
 * Readers use phones 13800006000 to 13800006099.
 */
@RunWith(AppTestRunner.class)
public class ReadBooksJobsTest {

    private Host host;

    @Before
    public void setUp() {
        Host.startServer();
        // No advert over the main screen: the home config is loaded afresh.
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stopServices();
    }

    // ---- jobs ----

    /** A category of the Read tab opens the category browser on that tab; a row opens the book. */
    @Test
    public void readTabCategoryOpensItsBooksAndABookPage() {
        openReadTab();
        host.item(R.id.rv_classify_content, 1);
        assertTrue(host.top() instanceof BookListActivity);
        await(() -> currentPage() != null
                && rowTitles(list(currentPage(), R.id.fr_book_content)).contains("被讨厌的勇气"));
        assertEquals(2, ((ViewPager) host.find(R.id.vp_content)).getCurrentItem());
        List<String> titles = rowTitles(list(currentPage(), R.id.fr_book_content));
        assertEquals(Arrays.asList("被讨厌的勇气", "非暴力沟通", "自卑与超越", "少有人走的路"), titles);
        assertTrue(listTexts(list(currentPage(), R.id.fr_book_content)).contains("2024-06-02上新"));
        clickRow(list(currentPage(), R.id.fr_book_content), 1);
        assertTrue(host.top() instanceof BookBrowseActivity);
        assertEquals(3, host.top().getIntent().getIntExtra("book_from", 0));
        await(() -> "非暴力沟通".equals(text(fragmentView(BookBrowserVideoFragment.class), R.id.tv_book_name)));
    }

    /** The free zone of the Read tab lists the trial books; a row opens the free book. */
    @Test
    public void freeZoneListsTrialBooksAndOpensOne() {
        Host.signIn("13800006002");
        openReadTab();
        clickTextAfter(readList(), "免费专区", "全部");
        assertTrue(host.top() instanceof BookExperienceActivity);
        await(() -> listTexts((RecyclerView) host.find(R.id.rv_book_list)).contains("正面管教"));
        assertEquals(Arrays.asList("活着", "正面管教"), rowTitles((RecyclerView) host.find(R.id.rv_book_list)));
        assertTrue(listTexts((RecyclerView) host.find(R.id.rv_book_list)).contains("5.6万人已读"));
        clickRow((RecyclerView) host.find(R.id.rv_book_list), 0);
        assertTrue(host.top() instanceof BookBrowseActivity);
        assertEquals("2", host.top().getIntent().getStringExtra("book_id"));
    }

    /** From a category, pick books and add them to the reader's play list. */
    @Test
    public void pickedBooksOfACategoryGoIntoThePlayList() {
        String uid = Host.signIn("13800006003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class);
        intent.putExtra("show_Classify", "2");
        host.start(intent);
        await(() -> currentPage() != null && rowTitles(list(currentPage(), R.id.fr_book_content)).contains("自卑与超越"));
        host.click(R.id.tv_setting);
        assertTrue(host.top() instanceof BookClassifyRecommendActivity);
        assertEquals("2", host.top().getIntent().getStringExtra("category_id"));
        await(() -> rowTitles((RecyclerView) host.find(R.id.fr_book_list_content)).contains("非暴力沟通"));
        // Newest first, with prices and check marks.
        RecyclerView rows = (RecyclerView) host.find(R.id.fr_book_list_content);
        assertEquals(Arrays.asList("非暴力沟通", "被讨厌的勇气", "自卑与超越", "少有人走的路"), rowTitles(rows));
        assertTrue(listTexts(rows).contains("12.90"));
        host.click(R.id.ll_bottom);
        assertEquals("请选择要添加的书籍", String.valueOf(ShadowToast.getTextOfLatestToast()));
        clickRow(rows, 0);
        clickRow(rows, 2);
        host.click(R.id.ll_bottom);
        await(() -> host.top() instanceof BookPlayListActivity);
        assertEquals(Arrays.asList("6", "9"), State.get().account(uid).playList);
    }

    /** The book page shows the book; the reader likes and collects it, and the server keeps both. */
    @Test
    public void bookPageLikesAndCollectsTheBook() {
        String uid = Host.signIn("13800006004");
        openReadTab();
        clickInList(readList(), "被讨厌的勇气");
        assertTrue(host.top() instanceof BookBrowseActivity);
        await(() -> !text(host.top().getWindow().getDecorView(), R.id.tv_article_like).isEmpty());
        int likes = Integer.parseInt(text(host.top().getWindow().getDecorView(), R.id.tv_article_like));
        assertTrue(text(host.top().getWindow().getDecorView(), R.id.tv_article_comments).matches("\\d+"));
        host.click(R.id.tv_article_like);
        await(() -> String.valueOf(likes + 1).equals(((TextView) host.find(R.id.tv_article_like)).getText().toString()));
        assertTrue(State.get().account(uid).likedBooks.contains("3"));
        host.click(R.id.tv_artical_collection);
        await(() -> State.get().account(uid).collectedBooks.contains("3"));
        host.click(R.id.tv_article_like);
        await(() -> String.valueOf(likes).equals(((TextView) host.find(R.id.tv_article_like)).getText().toString()));
        assertFalse(State.get().account(uid).likedBooks.contains("3"));
        // A fresh page reads the reader's collection back from the server: collecting again removes it.
        host.back();
        clickInList(readList(), "被讨厌的勇气");
        await(() -> host.top() instanceof BookBrowseActivity
                && !text(host.top().getWindow().getDecorView(), R.id.tv_article_like).isEmpty());
        host.click(R.id.tv_artical_collection);
        await(() -> !State.get().account(uid).collectedBooks.contains("3"));
    }

    /** The comments entry opens the book's comments; share offers the share sheet. */
    @Test
    public void bookPageOpensCommentsAndShares() {
        Host.signIn("13800006005");
        openBook("1");
        host.click(R.id.iv_book_share);
        assertTrue(host.texts().containsAll(Arrays.asList("tv_share_text: 新浪微博", "tv_share_text: QQ",
                "tv_share_text: 微信", "tv_share_text: 朋友圈")));
        assertFalse(host.texts().contains("tv_share_text: 生成海报"));
        host.clickText("微信");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.click(R.id.tv_article_comments);
        assertTrue(host.top() instanceof ArticleCommentsActivity);
        Intent comments = host.top().getIntent();
        assertEquals(258, comments.getIntExtra("comments_type", 0));
        assertEquals("1", comments.getStringExtra("in_id"));
        assertEquals("围城", comments.getStringExtra("title"));
    }

    /** The text tab of a paid book shows its title, the trial label and "open VIP", which leads to membership. */
    @Test
    public void textTabOfAPaidBookOffersMembership() {
        Host.signIn("13800006006");
        openBook("1");
        host.clickText("图文");
        View text = fragmentView(BookBrowserTextFragment.class);
        await(() -> "围城".equals(text(fragmentView(BookBrowserTextFragment.class), R.id.tv_book_name)));
        assertTrue(Host.textsOf(text).containsAll(Arrays.asList("试读", "本书为付费书籍，VIP会员可阅读全文", "开通VIP")));
        host.click(text.findViewById(R.id.tv_open_vip));
        assertTrue(host.top() instanceof BecomeClubMemberActivity);
    }

    /** Downloading an unbought book from the play-list sheet offers buying and VIP; "购买" opens the buy page. */
    @Test
    public void purchaseSheetOffersBuyingAndVip() {
        Host.signIn("13800006015");
        openBook("1");
        host.click(R.id.ll_play_list);
        host.click(R.id.tv_add_play_list);
        await(() -> com.velbelia.readingclub.service.PlayerState.bookList != null
                && com.velbelia.readingclub.service.PlayerState.bookList.size() == 1);
        host.click(R.id.ll_play_list);
        android.app.Dialog list = ShadowDialog.getLatestDialog();
        host.click(R.id.iv_audio_download);
        assertFalse(list.isShowing());
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DownloadRemindDialog);
        assertTrue(host.texts().containsAll(Arrays.asList("tv_buy_remind: 购买后可下载", "tv_become_vip: 成为VIP",
                "tv_buy_book: 购买", "tv_cancel: 取消")));
        host.click(R.id.tv_buy_book);
        assertTrue(host.top() instanceof BookBuyActivity);
        assertEquals("1", host.top().getIntent().getStringExtra("book_id"));
        host.click(R.id.iv_back);
        assertTrue(host.top() instanceof BookBrowseActivity);
        assertTrue(sheet.isShowing());
        // "成为VIP" closes the sheet and opens the charge page (its own job, not followed here).
        sheet.findViewById(R.id.tv_become_vip).performClick();
        assertFalse(sheet.isShowing());
        Intent charge = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
    }

    /** Buying a book with 智慧币 from the video tab; the page then shows it bought. */
    @Test
    public void buyingABookWithCoinsUnlocksIt() {
        String uid = Host.signIn("13800006016");
        State.get().setCoins(uid, 50);
        openBook("1");
        host.clickText("视频");
        View video = fragmentView(BookBrowserVideoFragment.class);
        assertEquals("购买本书", text(video, R.id.tv_buy_book));
        host.click(video.findViewById(R.id.tv_buy_book));
        assertTrue(host.top() instanceof BookBuyActivity);
        await(() -> host.texts().contains("19.90") && host.texts().contains("围城"));
        host.click(R.id.tv_pay_now);
        await(() -> host.top() instanceof BookBrowseActivity);
        assertEquals("购买成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        Account account = State.get().account(uid);
        assertTrue(account.boughtBooks.contains("1"));
        assertEquals(0, new BigDecimal("30.10").compareTo(account.coins));
        // The page reloads the book: bought.
        await(() -> "已购买".equals(text(fragmentView(BookBrowserVideoFragment.class), R.id.tv_buy_book)));
        assertEquals(View.GONE, fragmentView(BookBrowserVideoFragment.class).findViewById(R.id.tv_open_vip).getVisibility());
    }

    /** The book's poster shows in its dialog, and a long press saves it (every share sheet hides the poster option, so the page's own entry is called). */
    @Test
    public void posterShowsAndLongPressSavesIt() {
        Host.signIn("13800006017");
        BookBrowseActivity page = openBook("4");
        page.showPoster();
        await(() -> ShadowDialog.getLatestDialog() instanceof BookPosterDialog
                && ShadowDialog.getLatestDialog().isShowing());
        host.find(R.id.iv_share_pic).performLongClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已经保存至："));
        String path = String.valueOf(ShadowToast.getTextOfLatestToast()).substring("图片已经保存至：".length());
        assertTrue(path.endsWith("/sanxiang/人类简史/4.jpg"));
        assertTrue(new File(path).length() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The books heading of a search lists the books of the keyword; a row opens the book from the search. */
    @Test
    public void bookSearchResultsOpenABook() {
        host.start(FindSearchActivity.class);
        host.type(R.id.et_input_search, "沟通");
        host.enter(R.id.et_input_search);
        await(() -> host.texts().contains("tv_tag: 书籍"));
        clickTextAfter((RecyclerView) host.find(R.id.fr_search_recommend), "书籍", "更多");
        assertTrue(host.top() instanceof BookSearchResultActivity);
        await(() -> rowTitles((RecyclerView) host.find(R.id.fr_search_content)).contains("非暴力沟通"));
        assertEquals(Arrays.asList("非暴力沟通"), rowTitles((RecyclerView) host.find(R.id.fr_search_content)));
        assertTrue(listTexts((RecyclerView) host.find(R.id.fr_search_content)).contains("2024-06-15上新"));
        clickRow((RecyclerView) host.find(R.id.fr_search_content), 0);
        assertTrue(host.top() instanceof BookBrowseActivity);
        assertEquals("6", host.top().getIntent().getStringExtra("book_id"));
        assertEquals(4, host.top().getIntent().getIntExtra("book_from", 0));
    }

    /** The video tab plays the book's video up to its free time, then stops and asks to buy. */
    @Test
    public void videoTabStopsAtTheFreeTime() {
        Host.signIn("13800006019");
        openBook("3");
        host.clickText("视频");
        View video = fragmentView(BookBrowserVideoFragment.class);
        await(() -> "00:02".equals(text(video, R.id.tv_audio_time_all)));
        play(video);
        awaitTime(() -> "请购买或开通会员之后继续观看".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        host.waitFor(1500);
        assertEquals("00:01", text(video, R.id.tv_audio_time_pass));
    }

    /** Full screen plays from the tab's position, repeats the free-time notice, and back returns to the tab. */
    @Test
    public void fullScreenVideoKeepsTheFreeTimeAndReturns() {
        Host.signIn("13800006020");
        openBook("3");
        host.clickText("视频");
        View video = fragmentView(BookBrowserVideoFragment.class);
        await(() -> "00:02".equals(text(video, R.id.tv_audio_time_all)));
        host.click(video.findViewById(R.id.iv_screen_full));
        assertTrue(host.top() instanceof BookBrowserVideoFullScreenActivity);
        Intent intent = host.top().getIntent();
        assertTrue(intent.getStringExtra("video_play_url").endsWith("/media/video3.wav"));
        assertEquals(1000, intent.getIntExtra("video_free_time", -1));
        awaitTime(() -> "请购买或开通会员之后继续观看".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        host.back();
        assertTrue(host.top() instanceof BookBrowseActivity);
        assertEquals(1, ((ViewPager) host.find(R.id.vp_book_content)).getCurrentItem());
    }

    // ---- rules ----

    /** The category list sorts by heat and by time through its popup, and pages on to its end. */
    @Test
    public void bookListSortsAndPages() {
        host.start(BookListActivity.class);
        await(() -> currentPage() != null && rowTitles(list(currentPage(), R.id.fr_book_content)).contains("围城"));
        RecyclerView rows = list(currentPage(), R.id.fr_book_content);
        // Page 0 in the default order, ten books; the end of the list loads the other two.
        assertEquals(Arrays.asList("围城", "活着", "被讨厌的勇气", "人类简史", "正面管教", "非暴力沟通", "边城",
                "骆驼祥子", "自卑与超越", "少有人走的路"), rowTitles(rows));
        scrollToEnd(rows);
        await(() -> rowTitles(rows).size() == 12);
        assertEquals(Arrays.asList("万历十五年", "乡土中国"), rowTitles(rows).subList(10, 12));
        assertTrue(listTexts(rows).toString(), listTexts(rows).contains(" 我是有底线的 "));

        host.click(currentPage().findViewById(R.id.tv_sort));
        assertEquals(View.VISIBLE, host.find(R.id.iv_class_sort).getVisibility());
        host.click(R.id.rl_class_sort_hot);
        await(() -> rowTitles(rows).size() == 10 && "人类简史".equals(rowTitles(rows).get(0)));
        assertEquals(Arrays.asList("人类简史", "活着", "围城"), rowTitles(rows).subList(0, 3));
        assertEquals("按热度", text(currentPage(), R.id.tv_sort));

        host.click(currentPage().findViewById(R.id.tv_sort));
        assertEquals(View.VISIBLE, host.find(R.id.iv_class_sort_hot).getVisibility());
        assertEquals(View.INVISIBLE, host.find(R.id.iv_class_sort).getVisibility());
        host.click(R.id.rl_class_sort_time);
        await(() -> "非暴力沟通".equals(rowTitles(rows).get(0)));
        assertEquals(Arrays.asList("非暴力沟通", "正面管教", "被讨厌的勇气"), rowTitles(rows).subList(0, 3));
        assertEquals("按时间", text(currentPage(), R.id.tv_sort));
    }

    /** An empty category and a search without match say so. */
    @Test
    public void emptyListsSaySo() {
        host.start(BookListActivity.class);
        await(() -> host.texts().contains("职场财经"));
        host.clickText("职场财经");
        await(() -> Host.textsOf(currentPage()).contains("暂无相关书籍"));
        assertEquals(View.GONE, currentPage().findViewById(R.id.fr_book_content).getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookSearchResultActivity.class);
        intent.putExtra("search_keyword", "没有这本书");
        Activity search = host.start(intent);
        await(() -> host.texts().contains("tv_empty_text_info: 没有搜索到相关书籍"));
        host.clickText("重新搜索");
        assertTrue(search.isFinishing() || search.isDestroyed());
        assertTrue(host.top() instanceof BookListActivity);
    }

    /**
     * A paid book's text is capped for a reader who neither bought it nor is a
     * member (the cover fades in, scrolling stops two screens down); a free book ("0.00") is not.
     */
    @Test
    public void textOfAPaidBookIsCappedAndOfAFreeBookIsNot() {
        Host.signIn("13800006030");
        openBook("1");
        host.clickText("图文");
        View locked = fragmentView(BookBrowserTextFragment.class);
        await(() -> "围城".equals(text(locked, R.id.tv_book_name)));
        int limit = scrollFar(locked);
        assertTrue(limit > 0 && limit < 4000);
        assertEquals(1f, locked.findViewById(R.id.view_cover).getAlpha(), 0.01f);

        host.back();
        openBook("2");
        host.clickText("图文");
        View free = fragmentView(BookBrowserTextFragment.class);
        await(() -> "活着".equals(text(free, R.id.tv_book_name)));
        assertEquals(4000, scrollFar(free));
        assertEquals(0f, free.findViewById(R.id.view_cover).getAlpha(), 0.01f);
        assertFalse(Host.textsOf(free).contains("开通VIP"));
        assertFalse(Host.textsOf(free).contains("试读"));
    }

    /** A member reads a paid book whole; a reader who bought it reads it whole and sees "已购买". */
    @Test
    public void textOfAPaidBookIsWholeForMembersAndBuyers() {
        String member = Host.signIn("13800006031");
        State.get().setMember(member, 30);
        Host.signIn("13800006031");
        openBook("1");
        host.clickText("图文");
        View text = fragmentView(BookBrowserTextFragment.class);
        await(() -> "围城".equals(text(text, R.id.tv_book_name)));
        assertEquals(4000, scrollFar(text));
        assertFalse(Host.textsOf(text).contains("开通VIP"));
        host.back();

        String buyer = Host.signIn("13800006032");
        State.get().setCoins(buyer, 20);
        openBook("1");
        host.clickText("视频");
        host.click(fragmentView(BookBrowserVideoFragment.class).findViewById(R.id.tv_buy_book));
        host.click(R.id.tv_pay_now);
        await(() -> host.top() instanceof BookBrowseActivity);
        host.clickText("图文");
        View bought = fragmentView(BookBrowserTextFragment.class);
        await(() -> "已购买".equals(text(bought, R.id.tv_is_try)));
        assertEquals(4000, scrollFar(bought));
        assertFalse(Host.textsOf(bought).contains("开通VIP"));
    }

    /**
     * 智慧币 short of the price are refused and nothing is bought; WeChat and Alipay never
     * complete here; leaving the page says the payment was cancelled.
     */
    @Test
    public void purchaseIsRefusedWithoutCoinsAndNeverCompletesByWechatOrAlipay() {
        String uid = Host.signIn("13800006033");
        State.get().setCoins(uid, 5);
        openBook("1");
        host.clickText("视频");
        host.click(fragmentView(BookBrowserVideoFragment.class).findViewById(R.id.tv_buy_book));
        await(() -> host.texts().contains("19.90"));
        host.click(R.id.tv_pay_now);
        await(() -> "智慧币余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.top() instanceof BookBuyActivity);
        host.click(R.id.rl_pay_wechat);
        host.click(R.id.tv_pay_now);
        host.waitFor(500);
        host.click(R.id.rl_pay_alipay);
        host.click(R.id.tv_pay_now);
        host.waitFor(500);
        Account account = State.get().account(uid);
        assertTrue(host.top() instanceof BookBuyActivity);
        assertFalse(account.boughtBooks.contains("1"));
        assertEquals(0, new BigDecimal("5").compareTo(account.coins));
        host.click(R.id.iv_back);
        assertEquals("您取消了支付", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof BookBrowseActivity);
        assertEquals("购买本书", text(fragmentView(BookBrowserVideoFragment.class), R.id.tv_buy_book));
    }

    /** A book already bought is not sold again: the buy page closes. */
    @Test
    public void boughtBookIsNotSoldAgain() {
        String uid = Host.signIn("13800006034");
        State.get().setCoins(uid, 50);
        openBook("3");
        host.clickText("视频");
        host.click(fragmentView(BookBrowserVideoFragment.class).findViewById(R.id.tv_buy_book));
        host.click(R.id.tv_pay_now);
        await(() -> host.top() instanceof BookBrowseActivity);
        host.start(new Intent(RuntimeEnvironment.getApplication(), BookBuyActivity.class).putExtra("book_id", "3"));
        await(() -> host.texts().contains("9.90"));
        host.click(R.id.tv_pay_now);
        await(() -> host.top() instanceof BookBrowseActivity);
        assertEquals(0, new BigDecimal("40.10").compareTo(State.get().account(uid).coins));
    }

    /**
     * The free time of the video holds for a reader without the book; a member
     * watches past it; on a free book the video tab offers neither buying nor VIP, and the buy /
     * VIP sheet only VIP.
     */
    @Test
    public void videoFreeTimeHoldsOnlyWithoutMembershipAndFreeBooksOfferNoPurchase() {
        String member = Host.signIn("13800006035");
        State.get().setMember(member, 30);
        Host.signIn("13800006035");
        openBook("3");
        host.clickText("视频");
        View video = fragmentView(BookBrowserVideoFragment.class);
        await(() -> "00:02".equals(text(video, R.id.tv_audio_time_all)));
        assertEquals(View.GONE, video.findViewById(R.id.tv_buy_book).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.tv_open_vip).getVisibility());
        play(video);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            host.waitFor(400);
            seen.add(text(video, R.id.tv_audio_time_pass));
        }
        assertTrue(seen.toString(), seen.contains("00:01"));
        assertNotEquals("请购买或开通会员之后继续观看", String.valueOf(ShadowToast.getTextOfLatestToast()));
        host.back();

        Host.signIn("13800006036");
        BookBrowseActivity page = openBook("2");
        host.clickText("视频");
        View free = fragmentView(BookBrowserVideoFragment.class);
        await(() -> "活着".equals(text(fragmentView(BookBrowserVideoFragment.class), R.id.tv_book_name)));
        assertEquals(View.GONE, free.findViewById(R.id.tv_buy_book).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.tv_open_vip).getVisibility());
        page.onPurchaseRequired();
        host.settle();
        assertTrue(host.texts().contains("tv_buy_remind: 下载需要您开通VIP"));
        assertEquals(View.GONE, host.find(R.id.tv_buy_book).getVisibility());
    }

    // ---- helpers ----

    /** Settles until the condition holds; fails with the screen on show when it does not. */
    private void await(java.util.function.BooleanSupplier condition) {
        if (!host.until(condition)) {
            throw new AssertionError("not reached on:\n" + host.screen());
        }
    }

    private void openReadTab() {
        host.start(MainActivity.class);
        await(() -> listTexts(readList()).contains("免费专区") && listTexts(readList()).contains("被讨厌的勇气"));
    }

    /** The Read tab's list (banner, categories, new books, free zone). */
    private RecyclerView readList() {
        return (RecyclerView) host.find(R.id.fr_read_content);
    }

    /** Settles while time passes (players run on the clock) until the condition holds. */
    private void awaitTime(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50; i++) {
            host.waitFor(200);
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("not reached on:\n" + host.screen());
    }

    /** Starts the video tab's player: "继续播放" on the mobile-network notice, else the play button. */
    private void play(View video) {
        View goOn = video.findViewById(R.id.tv_network_play);
        host.click(goOn.isShown() ? goOn : video.findViewById(R.id.iv_video_play_pause));
    }

    /** Clicks the row of the (laid out) list that shows the text. */
    private void clickInList(RecyclerView rv, String text) {
        clickTextAfter(rv, null, text);
    }

    private static List<String> listTexts(RecyclerView rv) {
        Host.laidOut(rv);
        return Host.textsOf(rv);
    }

    /** The book page as the category list opens it, once its details are shown. */
    private BookBrowseActivity openBook(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookBrowseActivity.class);
        intent.putExtra("book_id", id);
        intent.putExtra("book_from", 3);
        BookBrowseActivity page = (BookBrowseActivity) host.start(intent);
        await(() -> !text(fragmentView(BookBrowserVideoFragment.class), R.id.tv_book_name).isEmpty());
        return page;
    }

    /** The view of the top activity's fragment of that class, or null. */
    private View fragmentView(Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The category browser's page on show. */
    private View currentPage() {
        if (!(host.top() instanceof BookListActivity)) {
            return null;
        }
        ViewPager pager = (ViewPager) host.find(R.id.vp_content);
        if (pager.getAdapter() == null) {
            return null;
        }
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    private static String text(View root, int id) {
        if (root == null) {
            return "";
        }
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The book titles of the rows (the bound title view of each row), in order. */
    private static List<String> rowTitles(RecyclerView rv) {
        Host.laidOut(rv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = titleOf(row);
            if (t != null) {
                titles.add(t.getText().toString());
            }
        }
        return titles;
    }

    /** A book row's title: its first text of 15sp (the rows' title size). */
    private static TextView titleOf(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            float sp = t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity;
            return Math.round(sp) == 15 && t.getText().length() > 0 ? t : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = titleOf(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private void clickRow(RecyclerView rv, int n) {
        Host.laidOut(rv);
        int seen = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (titleOf(row) != null) {
                if (seen++ == n) {
                    host.click(row);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + n);
    }

    /** The list comes to rest at its end, as after a swipe up. */
    private void scrollToEnd(RecyclerView rv) {
        Host.laidOut(rv);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        host.settle();
    }

    /** Clicks the first text after the anchor text (null: from the start) of the laid-out list. */
    private void clickTextAfter(RecyclerView rv, String anchor, String text) {
        Host.laidOut(rv);
        List<TextView> all = new ArrayList<>();
        collectViews(rv, all);
        boolean after = anchor == null;
        for (TextView t : all) {
            if (after && t.getText().toString().equals(text)) {
                View target = t;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                host.click(target);
                return;
            }
            after |= t.getText().toString().equals(anchor);
        }
        throw new AssertionError("no '" + text + "' after '" + anchor + "'");
    }

    private static void collectViews(View v, List<TextView> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Scrolls the text tab far down, the way a reader's swipe does (two quick moves) and returns
     * where it stops. Robolectric's WebView draws no text and so has no height; it is given the
     * height a long book's text takes.
     */
    private int scrollFar(View textTab) {
        View web = textTab.findViewById(R.id.web_book_text);
        web.setMinimumHeight(6000);
        web.requestLayout();
        host.settle();
        View scroll = textTab.findViewById(R.id.nsl_content);
        scroll.scrollTo(0, 3500);
        scroll.scrollTo(0, 4000);
        host.settle();
        return scroll.getScrollY();
    }
}
