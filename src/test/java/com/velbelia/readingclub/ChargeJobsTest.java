/*
 * Drives the app's membership, president, gift-package and member-card screens end to end. Host
 * starts activities, clicks views, reads on-screen texts (mostly as "view id: text") and waits for
 * asynchronous answers, while State seeds and inspects the server-side accounts. Most tests run in
 * the same order: sign in to create the account, change coins or roles through State, sign in
 * again, then open a screen and assert on texts, toasts, the top activity and the account
 * afterwards. The helpers at the end build the gift-package intent, buy a president plan straight
 * through the API, read user details after a fresh sign-in and close leftover dialogs or popups.
 */
package com.velbelia.readingclub;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.WelcomeActivity;
import com.velbelia.readingclub.ui.mine.charge.BecomeClubMemberActivity;
import com.velbelia.readingclub.ui.mine.charge.BecomeExpleaderActivity;
import com.velbelia.readingclub.ui.mine.charge.BecomeLeaderActivity;
import com.velbelia.readingclub.ui.mine.charge.ChargeActivity;
import com.velbelia.readingclub.ui.mine.charge.FixedClubMemberActivity;
import com.velbelia.readingclub.ui.mine.charge.LeaderRemainDaysActivity;
import com.velbelia.readingclub.ui.mine.charge.MemSuccessActivity;
import com.velbelia.readingclub.ui.mine.charge.MemberRemainDaysActivity;
import com.velbelia.readingclub.ui.mine.charge.MyGiftPackageActivity;
import com.velbelia.readingclub.ui.mine.charge.RealGiftDetailActivity;
import com.velbelia.readingclub.ui.mine.membercard.CartDetailActivity;
import com.velbelia.readingclub.ui.mine.membercard.MemberCardActivity;
import com.velbelia.stubserver.Account;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The open-privileges hub, membership by plan and by the club page, president,
 * trial president, remaining days, gift packages and member cards, against the stand-in server;
 * then the plan, payment-choice and coin checks, member codes, remaining days and the gift gate.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChargeJobsTest {

    /**
     * Rebuilt in setUp for every test. The tests drive screens through this field.
     */
    private Host host;
    /**
     * The test reads and changes accounts through this shared store, and the app sees those
     * changes on its next calls.
     */
    private State state;

    @Before
    public void setUp() {
        // The server has to run before any sign-in. Each test uses its own phone number, so no
        // account is shared between tests.
        Host.startServer();
        host = new Host();
        state = State.get();
    }

    // ---- the open-privileges hub ----

    @Test
    public void hubOffersEveryRoleToANonMemberAndOpensTheMemberPlans() {
        Host.signIn("13800013001");
        host.start(ChargeActivity.class);
        // A fresh account has no role, so the hub shows the non-member level and keeps the
        // trial-president row visible.
        assertTrue(host.texts().contains("tv_level: 您还不是会员"));
        assertEquals(View.VISIBLE, host.find(R.id.rl_exp_leader).getVisibility());
        host.click(R.id.tv_go_charge_member);
        assertTrue(host.top() instanceof FixedClubMemberActivity);
    }

    // ---- membership by plan ----

    @Test
    public void memberPlanPaidWithCoins() {
        String uid = Host.signIn("13800013002");
        // The account exists only after the first sign-in. Coins are seeded after it, and the
        // second sign-in comes after the change, so the plan page shows a balance of 100.00.
        state.setCoins(uid, 100);
        Host.signIn("13800013002");
        host.start(ChargeActivity.class);
        host.click(R.id.tv_go_charge_member);
        assertTrue(host.texts().contains("label_balance: 余额： ¥100.00"));
        // Selects coin payment. bt_go_join then asks for confirmation in a dialog rather than
        // paying at once.
        host.click(R.id.rb_smart_cion);
        host.click(R.id.bt_go_join);
        assertEquals("确认开通会员吗", Host.dialogText(R.id.tv_content));
        host.clickInDialog(R.id.tv_confirm);
        Account account = state.accountByPhone("13800013002");
        assertTrue(host.until(account::isMember));
        // 100 minus the default plan's price leaves 70.00, so that plan costs 30.
        // coinPaymentsNeedTheBalanceThePagesAskFor relies on 29 being one short of it.
        assertEquals("70.00", account.coins.toPlainString());
        // back on the hub, the member row leads on to the days of the membership
        host.see(() -> !host.where().contains("dialog"));
        host.back();
        assertTrue(host.texts().contains("tv_level: 您是三享会员"));
        // Once the account has membership, the same row opens the remaining-days page instead of
        // the plans.
        host.click(R.id.tv_go_charge_member);
        assertTrue(host.top() instanceof MemberRemainDaysActivity);
    }

    // ---- membership by the club page ----

    @Test
    public void clubPagePaidWithCoinsOpensTheGiftPackage() {
        String uid = Host.signIn("13800013003");
        state.setCoins(uid, 400);
        Host.signIn("13800013003");
        host.start(BecomeClubMemberActivity.class);
        host.click(R.id.tv_pay);
        // A single snapshot of the payment sheet that tv_pay opens, taken before any choice is
        // made.
        List<String> sheet = host.texts();
        assertTrue(sheet.contains("tv_open_identity_text: 开通会员"));
        assertTrue(sheet.contains("tv_open_identity_price: ￥365"));
        assertTrue(sheet.contains("tv_smart_coin: 剩余智慧币400.00"));
        host.click(R.id.rb_smart_coin);
        host.click(R.id.tv_configure_pay);
        host.clickInDialog(R.id.tv_confirm);
        assertTrue(host.until(() -> host.top() instanceof MyGiftPackageActivity));
        Account account = state.accountByPhone("13800013003");
        assertTrue(account.isMember());
        // 400 minus the sheet's price of 365 leaves 35.00.
        assertEquals("35.00", account.coins.toPlainString());
    }

    @Test
    public void clubPageRenewalShowsTheDaysLeft() {
        String uid = Host.signIn("13800013004");
        state.setMember(uid, 40);
        Host.signIn("13800013004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BecomeClubMemberActivity.class);
        // The "xufei" extra puts the page into renewal: the title changes, remain=40 in the URL
        // matches the 40 days set above, and the member-code link is hidden.
        intent.putExtra("xufei", "xufei");
        host.start(intent);
        assertTrue(host.texts().contains("tv_title: 续费会员"));
        assertEquals("https://web.club.example/member.html?remain=40", host.lastUrl(R.id.wv));
        assertEquals(View.GONE, host.find(R.id.tv_code).getVisibility());
    }

    @Test
    public void clubPageActivatesAStarUserWithCoins() {
        String uid = Host.signIn("13800013005");
        state.setCoins(uid, 365);
        // The pending activation, together with the "type" extra below, makes the page and its
        // payment sheet use the activation wording.
        state.setActivationPending(uid);
        Host.signIn("13800013005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BecomeClubMemberActivity.class);
        intent.putExtra("type", "activate");
        host.start(intent);
        assertTrue(host.texts().contains("tv_title: 激活身份"));
        host.click(R.id.tv_pay);
        assertTrue(host.texts().contains("tv_open_identity_text: 激活身份"));
        host.click(R.id.rb_smart_coin);
        host.click(R.id.tv_configure_pay);
        host.clickInDialog(R.id.tv_confirm);
        assertTrue(host.until(() -> host.top() instanceof MyGiftPackageActivity));
        assertTrue(state.accountByPhone("13800013005").isMember());
        // The user info held by the app carries activate_flag "1" after the payment, not just the
        // server-side account.
        assertTrue(com.velbelia.baselibrary.data.local.UserManager.getUserInfo().getActivate_flag().equals("1"));
    }

    // ---- president ----

    @Test
    public void presidentBoughtWithCoins() {
        String uid = Host.signIn("13800013006");
        state.setCoins(uid, 3650);
        Host.signIn("13800013006");
        host.start(ChargeActivity.class);
        host.click(R.id.tv_go_charge_leader);
        assertTrue(host.top() instanceof BecomeLeaderActivity);
        host.click(R.id.btn_configure_commit);
        // The price equals the 3650 coins seeded above, so the balance ends at exactly 0.00.
        assertTrue(host.texts().contains("tv_open_identity_price: ￥3650"));
        host.click(R.id.rb_smart_coin);
        host.click(R.id.tv_configure_pay);
        host.clickInDialog(R.id.tv_confirm);
        // A president purchase returns to the hub, while the member pages go on to the gift
        // package.
        assertTrue(host.until(() -> host.top() instanceof ChargeActivity));
        // is_cdr reads 1 after paying. identityPagesAskForAPayment expects 2 for a reader who
        // never paid.
        assertEquals(1, userDetail("13800013006").getIs_cdr());
        assertEquals("0.00", state.accountByPhone("13800013006").coins.toPlainString());
    }

    // ---- trial president ----

    @Test
    public void trialPresidentFormGoesToThePaymentThatNeverCompletes() {
        Host.signIn("13800013007");
        host.start(ChargeActivity.class);
        host.click(R.id.tv_go_charge_expleader);
        assertTrue(host.top() instanceof BecomeExpleaderActivity);
        assertTrue(host.texts().contains("tv_price: ￥99.00"));
        host.type(R.id.et_name, "李华");
        host.type(R.id.et_phone, "13800013007");
        host.click(R.id.tv_vercode);
        // State keeps the SMS code the form requested, under the phone and the "sup_commander"
        // key, so the test can type it back in.
        String code = state.lastSmsCode("13800013007", "sup_commander");
        assertNotNull(code);
        host.type(R.id.et_code, code);
        host.type(R.id.et_job, "教师");
        host.click(R.id.tv_choose);
        host.click(R.id.label_first_time);
        assertEquals("初次了解", ((TextView) host.find(R.id.tv_reason)).getText().toString());
        host.click(R.id.bt_commit);
        // fl2 is the payment that, as memberPlansAskForAPlanThenAPaymentAndNeverCompleteOnline
        // shows, goes to Alipay and does not succeed under test. So the page stays open and
        // is_sup_cdr remains 2.
        host.click(R.id.fl2);
        host.click(R.id.tv_configure_pay);
        host.waitFor(500);
        assertTrue(host.top() instanceof BecomeExpleaderActivity);
        assertEquals(2, userDetail("13800013007").getIs_sup_cdr());
        // the order took the code: it cannot be used again
        assertEquals("验证码已失效，请重新获取", ApiClient.create(ReadingClubApi.class)
                .buyTryPresidentResult("李华", "13800013007", "教师", "2", "", "4", "1", code)
                .blockingFirst().getErrmsg());
    }

    // ---- a member's remaining days ----

    @Test
    public void memberRowShowsTheDaysOfTheMembership() {
        String uid = Host.signIn("13800013008");
        state.setMember(uid, 30);
        Host.signIn("13800013008");
        host.start(ChargeActivity.class);
        assertTrue(host.texts().contains("tv_level: 您是三享会员"));
        host.click(R.id.tv_go_charge_member);
        assertTrue(host.top() instanceof MemberRemainDaysActivity);
        // The total of 30 days comes from setMember above.
        assertTrue(host.texts().contains("tv: 0天/30天"));
        assertEquals(View.GONE, host.find(R.id.rl).getVisibility());
        host.click(R.id.ll_charge_member);
        assertTrue(host.top() instanceof FixedClubMemberActivity);
        // Opened from the days page, the plan page's button offers renewal.
        assertTrue(host.texts().contains("bt_go_join: 续费会员"));
        // the gift is not claimed yet: its tip leads to the address form
        host.back();
        // The tip shows only while the gift is unclaimed.
        // giftAddressIsSentOnceAndShownOnTheMemberPage covers the page after a claim.
        assertEquals(View.VISIBLE, host.find(R.id.tv_tip).getVisibility());
        host.click(R.id.tv_tip);
        assertTrue(host.top() instanceof MemSuccessActivity);
    }

    // ---- a president's remaining days ----

    @Test
    public void presidentRowOpensItsPageAndRenewal() {
        String uid = Host.signIn("13800013009");
        state.setPresident(uid, 365);
        Host.signIn("13800013009");
        host.start(ChargeActivity.class);
        assertTrue(host.texts().contains("tv_level: 您是三享会长"));
        host.click(R.id.tv_go_charge_expleader);
        // A president tapping the trial row gets only a toast and stays on the hub, so the next
        // click still lands on the hub.
        assertEquals("您是会长，无需开通体验会长", Host.toast());
        host.click(R.id.tv_go_charge_leader);
        assertTrue(host.top() instanceof LeaderRemainDaysActivity);
        assertTrue(host.texts().contains("tv_title: 会长"));
        assertTrue(host.texts().contains("tv: 0天/365天"));
        host.click(R.id.ll_charge_leader);
        assertTrue(host.top() instanceof BecomeLeaderActivity);
        assertTrue(host.texts().contains("tv_title: 续费会长"));
        // The president page loads a different web host from the member page. remain carries the
        // 365 days set above.
        assertEquals("https://web.example/cdr.html?remain=365", host.lastUrl(R.id.wv));
    }

    // ---- gift packages ----

    @Test
    public void giftPackageListsCoursesAndGoods() {
        String uid = Host.signIn("13800013010");
        state.setMember(uid, 30);
        Host.signIn("13800013010");
        // The helper adds the gift_package_model extra that the page reads.
        host.start(giftPackage());
        List<String> texts = host.texts();
        assertTrue(texts.contains("课程礼包"));
        assertTrue(texts.contains("tv_title: 高效沟通十二讲"));
        assertTrue(texts.contains("tv_price: 价值69.00元课程"));
        assertTrue(texts.contains("实物礼包"));
        assertTrue(texts.contains("tv_title: 晨光书苑典藏笔记本"));
        // With no address on file, the goods section asks for one and shows the add-address link.
        assertTrue(texts.contains("tv_postal_code: 请填写地址"));
        assertEquals(View.VISIBLE, host.find(R.id.tv_add_address).getVisibility());
    }

    @Test
    public void giftGoodsRowOpensItsDetail() {
        String uid = Host.signIn("13800013011");
        state.setMember(uid, 30);
        Host.signIn("13800013011");
        host.start(giftPackage());
        // row 0 of the list is its pull header; row 5 is the first goods
        host.item(R.id.fr_gift_package, 5);
        assertTrue(host.top() instanceof RealGiftDetailActivity);
        assertTrue(host.texts().contains("tv_title: 礼包详情"));
        assertTrue(host.lastUrl(R.id.web_content).endsWith("/img/giftgoods1_detail.png"));
    }

    @Test
    public void giftAddressIsSentOnceAndShownOnTheMemberPage() {
        String uid = Host.signIn("13800013012");
        state.setMember(uid, 30);
        Host.signIn("13800013012");
        // The member page is opened first, beneath the gift pages, so the end of the test can
        // check that it refreshes after a claim made while it was already open.
        host.start(MemberRemainDaysActivity.class);
        host.start(giftPackage());
        host.click(R.id.tv_add_address);
        assertTrue(host.top() instanceof MemSuccessActivity);
        // the region picker may open by itself once the regions have loaded
        closeDialogs();
        assertTrue(host.texts().contains("tv_title: 实用大礼包"));
        host.click(R.id.btn_configure_commit);
        // The region is checked first: the other fields are still empty, yet this toast names only
        // the region.
        assertEquals("请选择地址", Host.toast());
        host.click(R.id.tv_area);
        // One index per picker column: province 3, city 0, district 1, which tv_city shows joined
        // with dashes.
        host.pickInDialog(3, 0, 1);
        assertEquals("浙江省-杭州市-西湖区", ((TextView) host.find(R.id.tv_city)).getText().toString());
        host.type(R.id.et_name, "王芳");
        host.type(R.id.et_phone, "13800013012");
        host.type(R.id.et_address, "文三路1号");
        host.click(R.id.btn_configure_commit);
        assertTrue(host.until(() -> host.top() instanceof MyGiftPackageActivity));
        assertEquals("添加成功", Host.toast());
        // After the claim the add-address link is gone, so the address can be sent only once.
        assertEquals(View.GONE, host.find(R.id.tv_add_address).getVisibility());
        // back on the member page, opened before the gift was claimed, the shipment now shows
        host.back();
        assertTrue(host.top() instanceof MemberRemainDaysActivity);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_name_phone: 王芳 13800013012"));
        // The address line joins the region and the street without the dashes tv_city uses.
        assertTrue(texts.contains("tv_address: 收货地址：浙江省杭州市西湖区文三路1号"));
        assertTrue(texts.contains("tv_status: 待发货"));
    }

    // ---- member cards ----

    @Test
    public void readTabCardRowListsThePresidentsCards() {
        String phone = "13800013013";
        String uid = Host.signIn(phone);
        state.setCoins(uid, 3650);
        // The purchase goes straight through the API, so the screens under test are only the
        // welcome skip and the read tab's card row.
        buyPresidentThroughTheApi();
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        assertTrue(host.until(() -> host.texts().contains("tv_card: 我的会员卡")));
        host.clickText("我的会员卡");
        assertTrue(host.top() instanceof MemberCardActivity);
        // The president purchase yields five member codes. Choosing ll1 in the sort menu then
        // lists none, because no card has been given away yet.
        assertTrue(host.until(() -> countStarting(host.texts(), "tv_code: 会员码：") == 5));
        host.click(R.id.rl_sort);
        host.click(R.id.ll1);
        assertTrue(host.until(() -> countStarting(host.texts(), "tv_code: 会员码：") == 0));
    }

    @Test
    public void cardDetailMarksTheCardGivenAway() {
        String uid = Host.signIn("13800013014");
        state.setCoins(uid, 3650);
        buyPresidentThroughTheApi();
        host.start(MemberCardActivity.class);
        assertTrue(host.until(() -> countStarting(host.texts(), "tv_code: 会员码：") == 5));
        host.item(R.id.rv, 1);
        assertTrue(host.top() instanceof CartDetailActivity);
        assertTrue(host.texts().contains("tv_status: 未分配"));
        // Tapping the status marks the card as given away. The recount after reopening the list
        // shows that the change reached the server.
        host.click(R.id.tv_status);
        assertTrue(host.texts().contains("tv_status: 已分配"));
        host.back();
        // A new card activity is started, so the list is loaded again instead of reusing the old
        // rows.
        host.start(MemberCardActivity.class);
        host.click(R.id.rl_sort);
        host.click(R.id.ll1);
        // Only the one card marked above passes the ll1 choice.
        assertTrue(host.until(() -> countStarting(host.texts(), "tv_code: 会员码：") == 1));
    }

    // ---- rules: plan and payment choice ----

    @Test
    public void memberPlansAskForAPlanThenAPaymentAndNeverCompleteOnline() {
        Host.signIn("13800013020");
        // The activity is created only, so the plan list is still empty when the button is tapped.
        ActivityController<FixedClubMemberActivity> early =
                Robolectric.buildActivity(FixedClubMemberActivity.class).create();
        // a tap before the plan list has shown a plan
        early.get().findViewById(R.id.bt_go_join).performClick();
        // Idling the main looper lets the click's toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择购买计划", Host.toast());
        // The early activity is destroyed and the looper idled again before Host starts a normal
        // instance.
        early.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        host.start(FixedClubMemberActivity.class);
        host.click(R.id.bt_go_join);
        // With no payment chosen, the sheet refuses with a toast.
        host.click(R.id.tv_configure_pay);
        assertEquals("请选择支付方式", Host.toast());
        host.click(R.id.fl1);
        host.click(R.id.tv_configure_pay);
        // fl1 goes to a WeChat payment, refused with a toast because the app finds no WeChat
        // client.
        assertEquals("请先安装微信客户端", Host.toast());
        // The sheet is reopened through bt_go_join before fl2 is chosen.
        host.click(R.id.bt_go_join);
        host.click(R.id.fl2);
        host.click(R.id.tv_configure_pay);
        // Alipay answers, on its own thread, that the payment did not go through
        assertTrue(host.later(() -> Host.toast().equals("支付失败") || Host.toast().contains("错误")));
        assertFalse(state.accountByPhone("13800013020").isMember());
    }

    @Test
    public void theChosenMemberPlanIsTheOneBought() {
        String uid = Host.signIn("13800013029");
        state.setCoins(uid, 400);
        Host.signIn("13800013029");
        host.start(FixedClubMemberActivity.class);
        // Row 1 of the plan list is chosen. 400 minus 35.00 is 365, so that plan costs the same as
        // the club page, unlike the default plan's 30.
        host.item(R.id.rv, 1);
        host.click(R.id.rb_smart_cion);
        host.click(R.id.bt_go_join);
        host.clickInDialog(R.id.tv_confirm);
        Account account = state.accountByPhone("13800013029");
        assertTrue(host.until(account::isMember));
        assertEquals("35.00", account.coins.toPlainString());
    }

    @Test
    public void identityPagesAskForAPayment() {
        Host.signIn("13800013021");
        host.start(BecomeLeaderActivity.class);
        host.click(R.id.btn_configure_commit);
        host.click(R.id.tv_configure_pay);
        assertEquals("请选择支付方式", Host.toast());
        host.click(R.id.rb_wx);
        host.click(R.id.tv_configure_pay);
        assertEquals("请先安装微信客户端", Host.toast());
        // Neither attempt paid, so is_cdr still reads 2.
        assertEquals(2, userDetail("13800013021").getIs_cdr());
    }

    @Test
    public void trialPresidentFormChecksItsFieldsInOrder() {
        Host.signIn("13800013022");
        host.start(BecomeExpleaderActivity.class);
        // Asking for a code before a phone number is typed gives the phone toast.
        host.click(R.id.tv_vercode);
        assertEquals("请输入正确的手机号码", Host.toast());
        // Each row names the field typed before the attempt (null for none) and the toast that
        // follows. The fields fill up one at a time in the order name, phone, code, job, so each
        // toast names the first field still missing.
        String[][] steps = {
                {null, "请先输入姓名"},
                {"name", "请输入正确的手机号码"},
                {"phone", "请输入验证码"},
                {"code", "请输入工作职位"},
        };
        for (String[] step : steps) {
            if ("name".equals(step[0])) {
                host.type(R.id.et_name, "李华");
            } else if ("phone".equals(step[0])) {
                host.type(R.id.et_phone, "13800013022");
            } else if ("code".equals(step[0])) {
                host.type(R.id.et_code, "123456");
            }
            host.click(R.id.bt_commit);
            host.click(R.id.fl2);
            host.click(R.id.tv_configure_pay);
            assertEquals(step[1], Host.toast());
            // The payment popup is closed after each refusal, so every round reopens it through
            // bt_commit.
            dismissPopup();
        }
        host.type(R.id.et_job, "教师");
        host.click(R.id.bt_commit);
        host.click(R.id.fl2);
        host.click(R.id.tv_configure_pay);
        // With all fields filled, the code 123456 was never requested through tv_vercode. The
        // refusal arrives asynchronously, hence until.
        assertTrue(host.until(() -> Host.toast().equals("请先获取验证码")));
    }

    // ---- rules: coin minimums ----

    @Test
    public void coinPaymentsNeedTheBalanceThePagesAskFor() {
        String uid = Host.signIn("13800013023");
        // 364 is one short of the club page's 365.
        state.setCoins(uid, 364);
        Host.signIn("13800013023");
        host.start(BecomeClubMemberActivity.class);
        host.click(R.id.tv_pay);
        host.click(R.id.rb_smart_coin);
        host.click(R.id.tv_configure_pay);
        // The club page words this toast differently from the president and plan pages.
        assertEquals("智慧余额不足", Host.toast());
        dismissPopup();

        // 3649 is one short of the president's 3650.
        state.setCoins(uid, 3649);
        Host.signIn("13800013023");
        host.start(BecomeLeaderActivity.class);
        host.click(R.id.btn_configure_commit);
        host.click(R.id.rb_smart_coin);
        host.click(R.id.tv_configure_pay);
        assertEquals("智慧币余额不足", Host.toast());
        dismissPopup();

        // 29 is one short of the default plan's 30. Here the shortfall is reported only after
        // confirming, asynchronously, and the balance is left at 29.00.
        state.setCoins(uid, 29);
        Host.signIn("13800013023");
        host.start(FixedClubMemberActivity.class);
        host.click(R.id.rb_smart_cion);
        host.click(R.id.bt_go_join);
        host.clickInDialog(R.id.tv_confirm);
        assertTrue(host.until(() -> Host.toast().equals("智慧币余额不足")));
        Account account = state.accountByPhone("13800013023");
        assertFalse(account.isMember());
        assertEquals("29.00", account.coins.toPlainString());
    }

    // ---- rules: member codes ----

    @Test
    public void memberCodeIsRefusedWhenUnknownAndAcceptedOnceWhenIssued() {
        String presidentUid = Host.signIn("13800013024");
        state.setCoins(presidentUid, 3650);
        buyPresidentThroughTheApi();
        // The first code the API lists for the signed-in president is taken before any reader
        // signs in.
        String code = ApiClient.create(ReadingClubApi.class).listVipCards("0", null, "0", "10")
                .blockingFirst().getData().getList().get(0).getVip_code();

        Host.signIn("13800013025");
        host.start(FixedClubMemberActivity.class);
        host.click(R.id.tv_code);
        host.click(R.id.bt);
        // An empty entry is refused before anything is sent.
        assertEquals("请输入会员码", Host.toast());
        host.type(R.id.et, "NOSUCHCD");
        host.click(R.id.bt);
        // An unknown code is refused, and the reader gains nothing.
        assertTrue(host.until(() -> Host.toast().equals("会员码无效")));
        assertFalse(state.accountByPhone("13800013025").isMember());

        host.click(R.id.tv_code);
        host.type(R.id.et, code);
        host.click(R.id.bt);
        Account reader = state.accountByPhone("13800013025");
        // The issued code makes this reader a member.
        assertTrue(host.until(reader::isMember));

        Host.signIn("13800013026");
        host.start(BecomeClubMemberActivity.class);
        host.click(R.id.tv_code);
        // a code typed over a shorter entry is taken whole
        host.type(R.id.et, "NO");
        host.type(R.id.et, code);
        host.click(R.id.bt);
        // The same code is refused for a second reader, even though it is entered on the club page
        // rather than the plan page.
        assertTrue(host.until(() -> Host.toast().equals("该会员码已被使用")));
        assertFalse(state.accountByPhone("13800013026").isMember());
    }

    // ---- rules: remaining days ----

    @Test
    public void remainingDaysRunToTheEndDate() {
        String uid = Host.signIn("13800013027");
        host.start(MemberRemainDaysActivity.class);
        // With no membership at all, the days page answers with a toast.
        assertTrue(host.until(() -> Host.toast().equals("您还未开通该身份")));

        state.setMember(uid, 10);
        host.start(MemberRemainDaysActivity.class);
        assertTrue(host.texts().contains("tv: 0天/10天"));

        state.setCoins(uid, 365);
        // The purchase adds 365 days to the 10 already held, so the page shows 375.
        ApiClient.create(ReadingClubApi.class).buyMemberResult("2", "3").blockingFirst();
        host.start(MemberRemainDaysActivity.class);
        assertTrue(host.texts().contains("tv: 0天/375天"));
    }

    // ---- rules: gift package gate ----

    @Test
    public void giftPackageEntryIsForMembersAndPresidents() {
        Host.signIn("13800013028");
        // a fresh start: the home config (and with it the advert) is not loaded yet
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        // Waits until the app has set ActivityHolder.activity, which this test treats as the sign
        // that the main screen is up.
        assertTrue(host.until(() -> com.velbelia.readingclub.service.ActivityHolder.activity != null));
        host.click(R.id.rb_mine);
        host.waitFor(300);
        host.click(R.id.ll_my_member_gift_package);
        assertEquals("开通会员、会长可获得专享大礼包", Host.toast());
        // A reader with no role gets the toast and stays on the main screen.
        assertTrue(host.top() instanceof MainActivity);

        String uid = state.uidOfPhone("13800013028");
        state.setMember(uid, 30);
        host.start(MainActivity.class);
        // On this second start the advert is loaded, so tv_ad_time is tapped to get past it.
        host.click(R.id.tv_ad_time);
        host.click(R.id.rb_mine);
        host.waitFor(300);
        host.click(R.id.ll_my_member_gift_package);
        assertTrue(host.top() instanceof MyGiftPackageActivity);
        assertTrue(host.until(() -> host.texts().contains("课程礼包")));
    }

    // ---- helpers ----

    private Intent giftPackage() {
        // The gift page is opened with gift_package_model set to 1, as every gift test here uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGiftPackageActivity.class);
        intent.putExtra("gift_package_model", 1);
        return intent;
    }

    /** The signed-in reader buys a president plan with coins through the app's own call. */
    private static void buyPresidentThroughTheApi() {
        // Checking errcode 0 here makes a failed purchase stop the test at once, not at a later
        // card count.
        assertEquals(0, ApiClient.create(ReadingClubApi.class).createPayOrder("3", "3").blockingFirst().getErrcode());
    }

    private static com.velbelia.baselibrary.data.entity.UserInfoEntity userDetail(String phone) {
        // Signing in again makes UserManager hold details read after any server-side change. It
        // also switches the signed-in reader to this phone.
        Host.signIn(phone);
        return com.velbelia.baselibrary.data.local.UserManager.getUserInfo();
    }

    /**
     * Counts the texts that begin with the prefix. For example, five member-code rows in a list
     * give 5, and an empty list gives 0.
     */
    private static int countStarting(List<String> texts, String prefix) {
        int n = 0;
        for (String t : texts) {
            if (t.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private void closeDialogs() {
        // Only the most recent dialog is checked. Older ones are left as they are.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // settle runs after the dismiss, so the next step sees the updated screen.
        host.settle();
    }

    private void dismissPopup() {
        // Only the latest popup window from Robolectric's shadow application is closed, and only
        // when it is still showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        host.settle();
    }
}
