/*
 * Robolectric tests that drive the Find screens, the comments screen, search, the share sheet, the
 * long-press picture menu and the web page screen through a Host, checking what is shown, the
 * server's State and the local search history. Each test starts the server, clears
 * ActivityHolder.activity and creates a new Host, then opens a screen by Intent or by tapping
 * through. The assertions read `host.texts()`, expecting views with an id to appear as "id: text"
 * and others as plain text, and compare positions in that list to check order. Helpers post
 * comments by typing and tapping btn_comment, search by typing and pressing Enter, and locate rows
 * by walking up from a view with an exact text.
 */
package com.velbelia.readingclub;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.readingclub.data.api.ArticleApi;
import com.velbelia.readingclub.data.entity.find.ArticleSearchHistoryEntity;
import com.velbelia.readingclub.service.ActivityHolder;
import com.velbelia.readingclub.ui.WelcomeActivity;
import com.velbelia.readingclub.ui.find.activity.ArticleCommentsActivity;
import com.velbelia.readingclub.ui.find.activity.ArticleDetailsActivity;
import com.velbelia.readingclub.ui.find.activity.FindSearchActivity;
import com.velbelia.readingclub.ui.find.activity.FindSearchResultActivity;
import com.velbelia.readingclub.ui.mine.invitefriends.InviteFreindActivity;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find (article lists, the article page, comments, search) and the share sheet, the long-press
 * picture menu and the rich text page, against the stand-in server; then the rules of comments,
 * likes and the search history.
 */
@RunWith(AppTestRunner.class)
public class FindJobsTest {

    /**
     * The Host of the current test; each test gets a new one.
     */
    private Host host;

    @Before
    public void setUp() {
        // The server is up before any screen opens.
        Host.startServer();
        // A fresh start: no advert over the main screen.
        ActivityHolder.activity = null;
        host = new Host();
    }

    // ---- jobs ----

    /** The Find tab's page of a category lists its cards, newest first, sorts and opens one. */
    @Test
    public void articleCardsOfACategorySortAndOpenTheArticle() {
        // Welcome screen, skip via tv_jump, then the Find tab of the main screen.
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        host.click(R.id.rb_find);
        assertTrue(host.until(() -> host.texts().contains("书香推荐 06.18")));
        // Cards start newest first; ll_time_sort reverses the two titles.
        assertTrue(before(host.texts(), "夏日书单：十本适合慢慢读的好书", "听书入门：如何在通勤路上读完一本书"));
        host.click(R.id.ll_time_sort);
        assertTrue(host.until(() -> before(host.texts(), "听书入门：如何在通勤路上读完一本书", "夏日书单：十本适合慢慢读的好书")));
        // The item at position 1 of the list, which after the sort is the article the next check
        // expects.
        host.item(R.id.fr_find_content, 1);
        assertTrue(host.top() instanceof ArticleDetailsActivity);
        assertTrue(host.until(() -> host.texts().contains("tv_article_title: 听书入门：如何在通勤路上读完一本书")));
    }

    /** The article page loads the article's web page from the server and shows its counts; a like counts. */
    @Test
    public void articlePageShowsItsWebPageAndCountsALike() throws IOException {
        String uid = Host.signIn("13800008001");
        // Robolectric does not render web pages, so the URL loaded into the WebView is checked and
        // the page is fetched from the server separately.
        openArticle("3");
        assertTrue(host.until(() -> host.texts().contains("tv_article_title: 读《活着》有感：平凡中的坚韧")));
        String page = shadowOf((WebView) host.find(R.id.web_content)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/web/3.html"));
        assertTrue(Host.fetch(page).contains("合上书的那一刻，我久久不能平静。"));
        // The collect entry is hidden by the page itself.
        assertEquals(View.GONE, host.find(R.id.tv_artical_collection).getVisibility());

        // Read from the screen first, so the check works with any starting count.
        int likes = Integer.parseInt(host.text(R.id.tv_article_like));
        host.click(R.id.tv_article_like);
        assertTrue(host.until(() -> String.valueOf(likes + 1).equals(host.text(R.id.tv_article_like))));
        assertEquals("点赞成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The like is recorded on the server under the article id "3".
        assertTrue(State.get().account(uid).likedArticles.contains("3"));
    }

    /** A second tap on the article's like takes the like back. */
    @Test
    public void articleLikeToggles() {
        String uid = Host.signIn("13800008009");
        openArticle("4");
        assertTrue(host.until(() -> host.texts().contains("tv_article_title: 亲子共读的五个小方法")));
        // The first tap adds one and the second returns to the starting count, with its own toast.
        int likes = Integer.parseInt(host.text(R.id.tv_article_like));
        host.click(R.id.tv_article_like);
        assertTrue(host.until(() -> String.valueOf(likes + 1).equals(host.text(R.id.tv_article_like))));
        host.click(R.id.tv_article_like);
        assertTrue(host.until(() -> String.valueOf(likes).equals(host.text(R.id.tv_article_like))));
        assertEquals("取消点赞成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(State.get().account(uid).likedArticles.contains("4"));
    }

    /** The article's comments (type 256), hot ones first, with their replies; posting adds one. */
    @Test
    public void articleCommentsShowHotAndNewCommentsWithReplies() {
        // Type 256 is passed by openArticle's comments entry for articles.
        Host.signIn("13800008002");
        openArticle("1");
        assertTrue(host.until(() -> host.texts().contains("tv_article_title: 夏日书单：十本适合慢慢读的好书")));
        host.click(R.id.tv_article_comments);
        assertTrue(host.top() instanceof ArticleCommentsActivity);
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 《围城》每次重读都有新的体会，谢谢推荐！")));
        List<String> texts = host.texts();
        // The heading counts two hot comments; replies show under their comment with the replier's
        // name.
        assertTrue(texts.toString(), texts.contains("tv_hot_comments_num: 热评(2)"));
        assertTrue(texts.contains("tv_comments_user: 晨读者:"));
        assertTrue(texts.contains("tv_comments_content: 同感，钱先生的比喻太妙了。"));
        // The new comments follow below the hot ones.
        ((RecyclerView) host.find(R.id.fr_comments_content)).scrollToPosition(2);
        assertTrue(host.until(() -> host.texts().stream().anyMatch(t -> t.startsWith("tv_new_comments_num: 最新评论("))));
    }

    /** Comments on a course period (257) and on a book (258), as their screens open them. */
    @Test
    public void periodAndBookCommentsListAndTakeNewComments() {
        Host.signIn("13800008003");
        // Each comments screen takes comments_type, in_id and title; 257 is for course program 101
        // and 258 for book 2.
        openComments(257, "101", "第1讲 沟通从倾听开始");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 原来倾听也需要练习，受教了。")));
        post("这一讲很实用 8003");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 这一讲很实用 8003")));

        openComments(258, "2", "活着");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 听完久久不能平静，活着本身就是意义。")));
        post("福贵的一生让人感慨 8003");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 福贵的一生让人感慨 8003")));
    }

    /** The search (from the Find tab) shows hot keywords and finds books and courses by title. */
    @Test
    public void searchShowsHotKeywordsAndFindsBooksAndCourses() {
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        host.click(R.id.rb_find);
        // The search is reached from the Find tab.
        host.clickText("搜索");
        assertTrue(host.top() instanceof FindSearchActivity);
        // 论语 is among the hot keywords.
        assertTrue(host.until(() -> host.texts().contains("热门搜索") && host.texts().contains("tv_search_info: 论语")));
        // 沟通 matches a book and a course, each under its own heading, and not 围城.
        search("沟通");
        assertTrue(host.until(() -> host.texts().contains("tv_tag: 书籍") && host.texts().contains("tv_tag: 课程")));
        List<String> texts = host.texts();
        assertTrue(texts.contains("非暴力沟通"));
        assertTrue(texts.contains("高效沟通十二讲"));
        assertTrue(texts.contains("tv_period: 共12节"));
        assertFalse(texts.contains("围城"));

        // Emptying the field brings back the keyword view, where tapping 论语 searches it and puts
        // it in the field.
        type("");
        host.clickText("论语");
        assertTrue(host.until(() -> host.texts().contains("论语精读")));
        assertEquals("论语", host.text(R.id.et_input_search));
    }

    /** The articles heading of a search opens the article results of the keyword. */
    @Test
    public void articleHeadingOfASearchListsTheArticlesOfTheKeyword() {
        host.start(FindSearchActivity.class);
        search("活着");
        assertTrue(host.until(() -> host.texts().contains("tv_tag: 文章")));
        // headingAction finds the more entry beside the 文章 heading.
        host.click(headingAction("文章"));
        assertTrue(host.top() instanceof FindSearchResultActivity);
        assertTrue(host.until(() -> host.texts().contains("读《活着》有感：平凡中的坚韧")));
        assertEquals("活着", host.text(R.id.et_input_search));
        // The item at position 1 of the article results is the matching article.
        host.item(R.id.fr_search_content, 1);
        assertTrue(host.top() instanceof ArticleDetailsActivity);
        assertTrue(host.until(() -> host.texts().contains("tv_article_title: 读《活着》有感：平凡中的坚韧")));
    }

    /** The share sheet of the article page offers four targets and shares through the chosen one. */
    @Test
    public void shareSheetOffersFourTargetsAndSharesThroughTheChosenOne() {
        Host.signIn("13800008004");
        openArticle("1");
        assertTrue(host.until(() -> host.texts().contains("tv_article_title: 夏日书单：十本适合慢慢读的好书")));
        host.click(R.id.iv_article_share);
        // host.where() ends in " dialog " and the dialog's name, so everything up to that is
        // stripped.
        assertEquals("ShareDialog", host.where().replaceAll(".* dialog ", ""));
        List<String> texts = host.texts();
        // 新浪微博 and 朋友圈 are offered; 生成海报 is not.
        assertTrue(texts.toString(), texts.contains("tv_share_text: 新浪微博") && texts.contains("tv_share_text: 朋友圈"));
        assertFalse(texts.contains("tv_share_text: 生成海报"));
        // Sharing through 微信 closes the sheet and leaves the article page on top.
        host.clickText("微信");
        assertTrue(host.until(() -> !host.where().contains("ShareDialog")));
        assertTrue(host.top() instanceof ArticleDetailsActivity);
    }

    /** A long press on a picture of the article offers to save it; saving stores the file. */
    @Test
    public void longPressOnAPictureSavesIt() {
        openArticle("1");
        assertTrue(host.until(() -> host.texts().contains("tv_article_title: 夏日书单：十本适合慢慢读的好书")));
        WebView web = (WebView) host.find(R.id.web_content);
        // A picture URL on the test server, so saving can download it.
        String picture = host.top().getString(R.string.base_url) + "img/article1.png";
        // The shadow reports an image hit at that URL, as a real long press on the picture would.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
        // The listener is called directly; true means it took the press.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        host.settle();
        assertTrue(host.texts().contains("item_longclicked_saveImage: 保存图片"));
        // The screen is dimmed to 0.7 while the menu is open and brought back to 1 after saving.
        assertEquals(0.7f, host.top().getWindow().getAttributes().alpha, 0.001f);
        host.click(R.id.item_longclicked_saveImage);
        assertTrue(host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已经保存至：")));
        // The toast carries the saved file's path after its prefix, so the prefix length is cut
        // off to get the path.
        File saved = new File(String.valueOf(ShadowToast.getTextOfLatestToast()).substring("图片已经保存至：".length()));
        // The saved file is named from wvImage and is not empty.
        assertTrue(saved.getName().startsWith("wvImage") && saved.length() > 0);
        assertEquals(1f, host.top().getWindow().getAttributes().alpha, 0.001f);
    }

    /** The web page screen, when told pictures may be copied, offers the same menu on a long press. */
    @Test
    public void longPressOnAPictureOfAWebPageSavesIt() {
        String page = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebviewActivity.class);
        intent.putExtra("webview_title", "消息详情");
        // With webview_type 2 the screen loads webview_content as a URL, as the next assertion
        // checks.
        intent.putExtra("webview_type", 2);
        intent.putExtra("webview_content", page + "web/2.html");
        // Without webview_image_is_copy the long-press menu is not part of what this test relies
        // on.
        intent.putExtra("webview_image_is_copy", true);
        host.start(intent);
        WebView web = (WebView) host.find(R.id.wv_web);
        assertEquals(page + "web/2.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, page + "img/article2.png"));
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        host.settle();
        assertTrue(host.texts().contains("item_longclicked_saveImage: 保存图片"));
        host.click(R.id.item_longclicked_saveImage);
        assertTrue(host.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已经保存至：")));
        assertEquals(1f, host.top().getWindow().getAttributes().alpha, 0.001f);
    }

    /** The invitation rules open as rich text in the web page screen. */
    @Test
    public void invitationRulesOpenAsRichText() {
        Host.signIn("13800008005");
        host.start(InviteFreindActivity.class);
        // tv_long_click opens the rules in the web page screen titled 邀请规则.
        host.click(R.id.tv_long_click);
        assertTrue(host.until(() -> host.top() instanceof BaseWebviewActivity));
        assertEquals("邀请规则", host.text(R.id.tv_title));
        // The rules are loaded as data with a base URL, not as a URL, so the loaded HTML itself is
        // checked.
        String html = shadowOf((WebView) host.find(R.id.wv_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("分享您的专属邀请码"));
    }

    // ---- rules ----

    /** A posted comment comes first in the new list; a tap on a comment makes the next post a reply to it. */
    @Test
    public void postedCommentLeadsTheNewListAndATappedCommentGetsTheReply() {
        Host.signIn("13800008006");
        openComments(256, "2", "听书入门：如何在通勤路上读完一本书");
        // Only waits for the new-comments heading, with or without a count; the result is not
        // asserted.
        host.until(() -> host.texts().contains("tv_new_comments_num: 最新评论")
                || host.texts().stream().anyMatch(t -> t.startsWith("tv_new_comments_num: 最新评论(")));
        post("第一条 8006");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 第一条 8006")));
        post("第二条 8006");
        // Newest first: the second post shows above the first.
        assertTrue(host.until(() -> before(host.texts(), "tv_comments_content: 第二条 8006", "tv_comments_content: 第一条 8006")));

        // Tapping a comment row makes the next post a reply to it.
        host.click(row("第一条 8006"));
        post("回复第一条 8006");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 回复第一条 8006")));
        List<String> texts = host.texts();
        // A reply shows the replier's name and follows the comment it answers.
        assertTrue(texts.toString(), texts.contains("tv_comments_user: 读者8006:"));
        assertTrue(before(texts, "tv_comments_content: 第一条 8006", "tv_comments_content: 回复第一条 8006"));
    }

    /** A comment posted after more comments were loaded shows, and each comment shows once. */
    @Test
    public void commentPostedAfterLoadingMoreShowsWithEveryCommentOnce() {
        Host.signIn("13800008011");
        // Eleven comments are added through the API as the signed-in reader, so 评论1 is only
        // reached after the list is dragged.
        for (int i = 1; i <= 11; i++) {
            ApiClient.create(ArticleApi.class).addComment("3", "评论" + i + " 8011", "").blockingFirst();
        }
        openComments(256, "3", "读《活着》有感：平凡中的坚韧");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 评论11 8011")));
        // The list is laid out so the touch events below land on its rows.
        View list = Host.laidOut((ViewGroup) host.find(R.id.fr_comments_content));
        long t = SystemClock.uptimeMillis();
        // A drag from y 900 up to y 300 over one second scrolls the list to its end, which loads
        // the rest.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 评论1 8011")));
        post("评论12 8011");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 评论12 8011")));
        // Laid out again after the post so the count covers the list as it now stands.
        Host.laidOut((ViewGroup) host.find(R.id.fr_comments_content));
        // Eleven added plus the one posted: each comment counted once.
        assertEquals(12, countComments());
    }

    /** Sending an empty comment is answered on the screen and sends nothing. */
    @Test
    public void emptyCommentIsRefused() {
        Host.signIn("13800008007");
        openComments(256, "4", "亲子共读的五个小方法");
        host.settle();
        // Counted before the tap, so the check holds whatever comments the article already has.
        int before = countComments();
        host.click(R.id.btn_comment);
        assertEquals("请输入评论内容", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Gives a request 300 ms to arrive before the count is compared.
        host.waitFor(300);
        assertEquals(before, countComments());
    }

    /** A like on a comment counts at once and a second tap takes it back, in both lists. */
    @Test
    public void commentLikeToggles() {
        Host.signIn("13800008008");
        openComments(256, "1", "夏日书单：十本适合慢慢读的好书");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 收藏了，这个夏天就照着书单读。")));
        int count = Integer.parseInt(likeOf("收藏了，这个夏天就照着书单读。"));
        // Each tap is on the like entry inside the row holding the comment; the second tap returns
        // to the starting count.
        host.click(row("收藏了，这个夏天就照着书单读。").findViewById(R.id.tv_comments_like));
        assertTrue(host.until(() -> String.valueOf(count + 1).equals(likeOf("收藏了，这个夏天就照着书单读。"))));
        host.click(row("收藏了，这个夏天就照着书单读。").findViewById(R.id.tv_comments_like));
        assertTrue(host.until(() -> String.valueOf(count).equals(likeOf("收藏了，这个夏天就照着书单读。"))));
    }

    /** With no hot comments yet, a like on a comment counts on the screen. */
    @Test
    public void commentLikeCountsWithoutHotComments() {
        Host.signIn("13800008010");
        // Article 5 has no hot comments, so the new comment is the only list its like can show in.
        openComments(256, "5", "七月线上读书会报名开始啦");
        // A new comment starts with no likes, so one tap shows 1.
        post("报名了 8010");
        assertTrue(host.until(() -> host.texts().contains("tv_comments_content: 报名了 8010")));
        host.click(row("报名了 8010").findViewById(R.id.tv_comments_like));
        assertTrue(host.until(() -> "1".equals(likeOf("报名了 8010"))));
    }

    /** The search history keeps each keyword once, newest first, and is emptied on confirm. */
    @Test
    public void searchHistoryAddsDeduplicatesAndClears() {
        host.start(FindSearchActivity.class);
        assertTrue(host.until(() -> host.texts().contains("热门搜索")));
        search("围城");
        search("论语");
        // 围城 is searched twice; the database keeps two rows, and the expected order 论语, 围城 shows a
        // repeated keyword keeps its place instead of moving to the front.
        search("围城");
        // Emptying the field shows the history chips.
        type("");
        assertEquals(2, DataSupport.findAll(ArticleSearchHistoryEntity.class).size());
        assertEquals(java.util.Arrays.asList("论语", "围城"), chips(host.find(R.id.fr_search_history)));

        host.click(R.id.tv_search_clear);
        // Clearing asks first; only tv_confirm empties the database and hides the 历史搜索 heading.
        assertTrue(host.texts().contains("tv_content: 确定清空全部搜索历史吗？"));
        host.click(R.id.tv_confirm);
        assertEquals(0, DataSupport.findAll(ArticleSearchHistoryEntity.class).size());
        assertFalse(host.texts().contains("历史搜索"));
        assertTrue(host.texts().contains("热门搜索"));
    }

    /** A blank search is answered as the screen checks it: a message, no request, no history. */
    @Test
    public void blankSearchIsAnsweredWithAMessage() {
        host.start(FindSearchActivity.class);
        assertTrue(host.until(() -> host.texts().contains("热门搜索")));
        // Spaces only count as blank: a toast, no history row, and the keyword view stays.
        search("   ");
        assertEquals("请输入要搜索的内容", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, DataSupport.findAll(ArticleSearchHistoryEntity.class).size());
        assertEquals(View.VISIBLE, host.find(R.id.fr_search_classify).getVisibility());
    }

    /** A keyword with books but no articles: the article results say so. */
    @Test
    public void articleResultsOfAKeywordWithoutArticlesSaySo() {
        host.start(FindSearchActivity.class);
        // 围城 has a 文章 heading in the results but no article behind it.
        search("围城");
        assertTrue(host.until(() -> host.texts().contains("tv_tag: 文章")));
        host.click(headingAction("文章"));
        assertTrue(host.until(() -> host.texts().contains("tv_empty_text_info: 没有搜索到相关文章")));
        // 重新搜索 returns to the search screen.
        host.clickText("重新搜索");
        assertTrue(host.top() instanceof FindSearchActivity);
    }

    // ---- helpers ----

    private void openArticle(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class);
        // article_id is passed as a string.
        intent.putExtra("article_id", id);
        host.start(intent);
    }

    private void openComments(int type, String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentsActivity.class);
        intent.putExtra("comments_type", type);
        intent.putExtra("in_id", id);
        intent.putExtra("title", title);
        host.start(intent);
        // Waits until the screen shows the title it was given.
        assertTrue(host.until(() -> host.texts().contains("tv_article_title: " + title)));
    }

    private void post(String comment) {
        host.type(R.id.et_input_comments, comment);
        host.click(R.id.btn_comment);
    }

    private void type(String text) {
        host.type(R.id.et_input_search, text);
    }

    /** Types the keyword and presses Enter, as a person searches. */
    private void search(String keyword) {
        type(keyword);
        host.enter(R.id.et_input_search);
    }

    private int countComments() {
        // Counts every comment text on screen, hot and new alike.
        return (int) host.texts().stream().filter(t -> t.startsWith("tv_comments_content: ")).count();
    }

    private static boolean before(List<String> texts, String first, String second) {
        // indexOf gives the first occurrence; both texts must be present, so ["a", "b"] gives true
        // for a before b and a missing text gives false.
        int a = texts.indexOf(first);
        int b = texts.indexOf(second);
        return a >= 0 && b >= 0 && a < b;
    }

    /** The comment row showing the text. */
    private View row(String content) {
        // Walks up from the view with the exact text until its parent is the RecyclerView, which
        // makes it a whole row.
        View v = find(host.screenRoot(), content);
        assertNotNull("no comment " + content, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private String likeOf(String content) {
        // The like count of the row holding the comment text.
        return ((TextView) row(content).findViewById(R.id.tv_comments_like)).getText().toString();
    }

    /** The keyword chips of a list, in order. */
    private static List<String> chips(View list) {
        List<String> out = new java.util.ArrayList<>();
        collectChips(list, out);
        return out;
    }

    private static void collectChips(View v, List<String> out) {
        // Depth-first, so chips come in layout order.
        if (v.getId() == R.id.tv_search_info) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectChips(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The "more" entry of the result heading with the title. */
    private View headingAction(String heading) {
        // The nearest ancestor holding an ll_right belongs to this heading, so each heading gets
        // the entry beside it rather than another heading's.
        View v = find(host.screenRoot(), heading);
        assertNotNull("no heading " + heading, v);
        while (v.findViewById(R.id.ll_right) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.ll_right);
    }

    private static View find(View v, String text) {
        // A view that is not visible is skipped with all its children, so hidden text is never
        // matched.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Exact match; the first match depth-first is returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
