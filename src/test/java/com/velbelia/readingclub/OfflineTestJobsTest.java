/*
 * Drives the app's offline-activity and personal-test screens under Robolectric against a local
 * server started through Host, checking both what the screens show and what the server records
 * afterwards. Each test signs in its own phone number and seeds the server's State (e-mail, coin
 * balance, sometimes an order) directly or through the app's own ReadingClubApi calls. It then
 * opens a screen and clicks through it via Host. Because replies arrive asynchronously, screen
 * contents and screen changes are checked by polling with host.until rather than asserted at once.
 */
package com.velbelia.readingclub;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.ui.mine.offline.OfflineActivity;
import com.velbelia.readingclub.ui.mine.offline.OfflineDetailActivity;
import com.velbelia.readingclub.ui.mine.personaltest.PersonalTestActivity;
import com.velbelia.readingclub.ui.mine.personaltest.TestDetailActivity;
import com.velbelia.readingclub.ui.mine.setting.ChangeEmailActivity;
import com.velbelia.stubserver.Account;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline activities and personal tests, against the stand-in server;
 * then the rules: a test needs an e-mail first, paying with a short balance is refused, a paid
 * test opens its page. Phones 1380016xxxx.
 */
@RunWith(AppTestRunner.class)
public class OfflineTestJobsTest {

    /**
     * Wraps the running activities and the server helpers; a fresh one is made for each test in
     * setUp.
     */
    private Host host;
    private State state;

    @Before
    public void setUp() {
        // The server must be up before any sign-in or API call in the tests below.
        Host.startServer();
        // A static field shared by every test in the run; clearing it stops a previous test's
        // activity from still being held there.
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        host = new Host();
        // Server-side account store, used to seed e-mails and coins and to read balances back
        // after a payment.
        state = State.get();
    }

    // ---- offline activities ----

    @Test
    public void mineTabListsTheOfflineActivitiesWithTheirStatus() {
        host.openMine("13800160001");
        host.click(R.id.ll_offline);
        assertTrue(host.top() instanceof OfflineActivity);
        sees("秋日共读会：《活着》分享");
        sees("北京市朝阳区晨光书苑");
        sees("tv_status: 活动预热中");
        // Scrolls the list to its third row so that this activity's row is bound and its texts
        // appear in the view dump.
        host.scroll(R.id.rv_activity_list, 2);
        sees("春季读书会线下见面会");
        sees("tv_status: 回顾此活动");
    }

    // ---- an offline activity's detail ----

    @Test
    public void offlineActivityRowOpensItsDetail() {
        Host.signIn("13800160002");
        host.start(OfflineActivity.class);
        host.scroll(R.id.rv_activity_list, 2);
        sees("春季读书会线下见面会");
        host.item(R.id.rv_activity_list, 2);
        assertTrue(host.top() instanceof OfflineDetailActivity);
        sees("tv_title: 春季读书会线下见面会");
        sees("tv_title: 活动详情");
        sees("label_host: 主办方：晨光书苑上海分会");
        sees("tv_address: 活动地点：上海市黄浦区书香茶室");
        sees("tv_time: 活动时间：2024-04-20 14:00:00");
        sees("tv_status: · 活动结束");
        WebView web = (WebView) host.find(R.id.wv_detail);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("交流共读心得"));
    }

    // ---- personal tests ----

    @Test
    public void mineTabTestIsPaidWithCoinsAndOpensItsTestAndReportPages() throws IOException {
        String phone = "13800160003";
        // The returned uid is what State keys coin balances by, and it is also the report URL's
        // query value below.
        String uid = Host.signIn(phone);
        addEmail("reader3@example.com");
        state.setCoins(uid, 100);
        host.openMine(phone);
        host.click(R.id.ll_test);
        assertTrue(host.top() instanceof PersonalTestActivity);
        sees("性格优势测评");
        clickInRow(0, R.id.tv_enter);
        sees("tv_name: 性格优势测评");
        sees("tv_price: ￥30.00");
        sees("smart_cion_count: 剩余智慧币100.00");
        host.click(R.id.tv_configure_pay);
        assertTrue(host.until(() -> host.top() instanceof BaseWebviewActivity));
        Account account = state.accountByPhone(phone);
        // The price shown is 30, so a balance of 100 minus 30 leaves 70.00 on the server.
        assertEquals("70.00", account.coins.toPlainString());
        String page = host.lastUrl(R.id.wv_web);
        // Accepts any port and any numeric order id, since both differ from run to run.
        assertTrue(page, page.matches("http://127\\.0\\.0\\.1:\\d+/evaluat/test/\\d+\\.html"));
        assertTrue(Host.fetch(page).contains("与人交谈让我精力充沛"));
        // the report goes to the e-mail
        host.back();
        assertTrue(host.top() instanceof PersonalTestActivity);
        clickInRow(0, R.id.tv_report);
        assertTrue(host.until(() -> host.top() instanceof BaseWebviewActivity));
        String report = host.lastUrl(R.id.wv_web);
        assertTrue(report, report.endsWith("/evaluat/report/xgys.html?uid=" + uid));
        assertTrue(Host.fetch(report).contains("您的测评报告将发送至邮箱 reader3@example.com"));
    }

    // ---- a test's detail ----

    @Test
    public void testDetailShowsItsIntroductionAndStartsAfterPaying() throws IOException {
        String phone = "13800160004";
        String uid = Host.signIn(phone);
        addEmail("reader4@example.com");
        state.setCoins(uid, 20);
        // Signs in again after the e-mail and coins were set on the server, so the session starts
        // after those changes.
        Host.signIn(phone);
        host.start(PersonalTestActivity.class);
        sees("亲子沟通测评");
        clickInRow(1, R.id.tv_detail);
        assertTrue(host.top() instanceof TestDetailActivity);
        sees("tv_title: 亲子沟通测评");
        String info = host.lastUrl(R.id.wv);
        assertTrue(info, info.endsWith("/evaluat/info/2.html"));
        assertTrue(Host.fetch(info).contains("了解你与孩子的沟通方式"));
        host.click(R.id.tv);
        sees("tv_price: ￥12.00");
        host.click(R.id.tv_configure_pay);
        assertTrue(host.until(() -> host.top() instanceof BaseWebviewActivity));
        // The price shown is 12, so a balance of 20 minus 12 leaves 8.00.
        assertEquals("8.00", state.accountByPhone(phone).coins.toPlainString());
        assertTrue(Host.fetch(host.lastUrl(R.id.wv_web)).contains("我会先听完孩子的话再表态"));
        // the detail screen closed itself: back returns to the list
        host.back();
        assertTrue(host.top() instanceof PersonalTestActivity);
    }

    // ---- rules ----

    @Test
    public void aTestNeedsAnEmailFirst() {
        String phone = "13800160005";
        String uid = Host.signIn(phone);
        state.setCoins(uid, 100);
        Host.signIn(phone);
        host.start(PersonalTestActivity.class);
        sees("性格优势测评");
        // the report needs the e-mail too
        clickInRow(0, R.id.tv_report);
        // With no e-mail set, the report click only shows a toast and stays on the list.
        assertTrue(host.until(() -> "您还没有邮箱".equals(Host.toast())));
        assertTrue(host.top() instanceof PersonalTestActivity);
        // so does the detail screen's start button
        clickInRow(0, R.id.tv_detail);
        assertTrue(host.until(() -> host.top() instanceof TestDetailActivity));
        host.click(R.id.tv);
        assertEquals("个人测评需要先填写邮箱才能参与奥！", Host.dialogText(R.id.tv_content));
        ShadowDialog.getLatestDialog().dismiss();
        // Leaves the detail screen so that the next click goes to the list's first card.
        host.back();
        // entering the test asks for the e-mail, and the dialog leads to the e-mail editor
        clickInRow(0, R.id.tv_enter);
        assertEquals("个人测评需要先填写邮箱才能参与奥！", Host.dialogText(R.id.tv_content));
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(host.top() instanceof ChangeEmailActivity);
        host.type(R.id.et_nick_name, "reader5@example.com");
        host.click(R.id.bt_commit);
        assertTrue(host.until(() -> host.top() instanceof PersonalTestActivity));
        // The commit is checked on the server's account, not only on the screen.
        assertEquals("reader5@example.com", state.accountByPhone(phone).email);
        // the e-mail set, entering offers the payment
        sees("性格优势测评");
        clickInRow(0, R.id.tv_enter);
        sees("tv_name: 性格优势测评");
    }

    @Test
    public void payingWithAShortBalanceIsRefused() {
        String phone = "13800160006";
        String uid = Host.signIn(phone);
        addEmail("reader6@example.com");
        // One coin short of the 30 price, so the app refuses before sending any request.
        state.setCoins(uid, 29);
        Host.signIn(phone);
        host.start(PersonalTestActivity.class);
        sees("性格优势测评");
        clickInRow(0, R.id.tv_enter);
        sees("smart_cion_count: 剩余智慧币29.00");
        host.click(R.id.tv_configure_pay);
        assertEquals("智慧币余额不足", Host.toast());
        // the list's popup stays open; nothing is charged
        assertTrue(popup().isShowing());
        popup().dismiss();
        // the server refuses too when the balance shown is out of date
        state.setCoins(uid, 100);
        Host.signIn(phone);
        // The app's session still shows 100, but the server now holds 10; the app's own check
        // passes, and the refusal has to come from the server, since 10 is less than 30.
        state.setCoins(uid, 10);
        clickInRow(0, R.id.tv_enter);
        host.click(R.id.tv_configure_pay);
        assertTrue(host.until(() -> "智慧币余额不足".equals(Host.toast()) && !popup().isShowing()));
        assertTrue(host.top() instanceof PersonalTestActivity);
        assertEquals("10.00", state.accountByPhone(phone).coins.toPlainString());
        // The first test still reports is_pay as "0", so the refused payment created no order.
        assertEquals("0", ApiClient.create(ReadingClubApi.class).listTests(0, 10).blockingFirst()
                .getData().getList().get(0).getIs_pay());
    }

    @Test
    public void aPaidTestOpensItsPageWithoutPayingAgain() {
        String phone = "13800160007";
        String uid = Host.signIn(phone);
        addEmail("reader7@example.com");
        state.setCoins(uid, 30);
        // Pays for test 1 through the API as the signed-in reader; the 30 coins go to exactly one
        // order, and the later checks expect 0.00 to show that nothing was charged a second time.
        String order = ApiClient.create(ReadingClubApi.class).createEvaluationOrder(1, "3").blockingFirst().getData();
        host.start(PersonalTestActivity.class);
        sees("性格优势测评");
        clickInRow(0, R.id.tv_enter);
        assertTrue(host.until(() -> host.top() instanceof BaseWebviewActivity));
        // Both the list's enter button and the detail's start button reuse the existing order id
        // instead of making a new one.
        assertTrue(host.lastUrl(R.id.wv_web).endsWith("/evaluat/test/" + order + ".html"));
        host.back();
        clickInRow(0, R.id.tv_detail);
        assertTrue(host.until(() -> host.top() instanceof TestDetailActivity));
        host.click(R.id.tv);
        assertTrue(host.until(() -> host.top() instanceof BaseWebviewActivity));
        assertTrue(host.lastUrl(R.id.wv_web).endsWith("/evaluat/test/" + order + ".html"));
        assertEquals("0.00", state.accountByPhone(phone).coins.toPlainString());
        // another reader's order is not theirs
        Host.signIn("13800160008");
        // The errcode 1 reply to a request for the first reader's order id shows the server checks
        // who owns the order.
        assertEquals(1, ApiClient.create(ReadingClubApi.class).getEvaluationUrl(Integer.parseInt(order))
                .blockingFirst().getErrcode());
    }

    // ---- helpers ----

    /** The screen on top shows the text (at once or once the replies are in). */
    private void sees(String text) {
        // Passes host.screen() as the failure message, so a failed check prints what the top
        // screen showed at that moment.
        assertTrue(host.screen(), host.until(() -> host.texts().contains(text)));
    }

    /** The signed-in reader sets an e-mail through the app's own call (the one the e-mail editor makes). */
    private static void addEmail(String email) {
        // An errcode of 0 means the server accepted the e-mail for the account that is currently
        // signed in.
        assertEquals(0, ApiClient.create(ReadingClubApi.class).addEmail(email).blockingFirst().getErrcode());
    }

    /** Clicks the view id in the Nth test card (from 0; the list's row 0 is its refresh header). */
    private void clickInRow(int n, int id) {
        // Shifts the card index by one, so card 1 is adapter row 2.
        host.click(Host.row((RecyclerView) host.find(R.id.rv), n + 1).findViewById(id));
    }

    private static PopupWindow popup() {
        // Gives the popup shown most recently anywhere in the application, which here is the
        // payment popup opened from the test list.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
