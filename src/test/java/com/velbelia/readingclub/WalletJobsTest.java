/*
 * Drives the top-up, member pay sheet, trade record, gains and withdrawal screens through Host,
 * and checks the wallet rules by calling ReadingClubApi and MineApi directly. Each test signs in a
 * fresh phone and seeds coins or gains through State, then reads on-screen texts back and compares
 * them with the server's balances. Withdrawals go through three steps: uploaded photos,
 * requestWithdraw, then commitWithdraw. The confirmation helper takes the first two through the
 * API so the confirmation screen can be started on its own. choosePhoto walks the image picker so
 * the form gets real picture paths.
 */
package com.velbelia.readingclub;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.gain.CashResultEntity;
import com.velbelia.readingclub.ui.mine.account.AccoutActivity;
import com.velbelia.readingclub.ui.mine.account.DealRecordActivity;
import com.velbelia.readingclub.ui.mine.account.FixedAccountActivity;
import com.velbelia.readingclub.ui.mine.cash.ApplySuccessActivity;
import com.velbelia.readingclub.ui.mine.cash.CashActivity;
import com.velbelia.readingclub.ui.mine.cash.CashConfigureAcitivty;
import com.velbelia.readingclub.ui.mine.cash.CashSuccessActvity;
import com.velbelia.readingclub.ui.mine.charge.BecomeClubMemberActivity;
import com.velbelia.readingclub.ui.mine.mygain.MyGainActivity;
import com.velbelia.readingclub.ui.mine.mygain.ProceedRecordActivity;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Top-up, the legacy top-up tiles, trade records, gains and their detail, and the
 * withdrawal from form to result, against the stand-in server; then the withdrawal form checks,
 * the fee, withdrawals beyond the usable gains and the order of the trade records.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WalletJobsTest {

    /**
     * Rebuilt for each test in setUp.
     */
    private Host host;
    /**
     * Read once after the server starts; tests seed coins and gains through it and read balances
     * back.
     */
    private State state;

    @Before
    public void setUp() {
        Host.startServer();
        host = new Host();
        state = State.get();
    }

    // ---- top-up ----

    @Test
    public void topUpPlansOpenAPaySheetWhosePaymentsNeverComplete() {
        // Starts with 50 coins. No payment attempt may change that balance.
        String uid = Host.signIn("13800014001");
        state.setCoins(uid, 50);
        host.start(FixedAccountActivity.class);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_balance: 50.00"));
        assertTrue(texts.contains("12智慧币"));
        assertTrue(texts.contains("￥388.00"));
        // The third plan is selected before the pay sheet opens.
        host.item(R.id.rv, 2);
        host.click(R.id.bt_commit);
        // The first attempt has no payment method chosen. The second picks fl1, which needs the
        // WeChat client, and bt_commit reopens the sheet before the third attempt with fl2.
        host.click(R.id.tv_configure_pay);
        assertEquals("请选择支付方式", Host.toast());
        host.click(R.id.fl1);
        host.click(R.id.tv_configure_pay);
        assertEquals("请先安装微信客户端", Host.toast());
        host.click(R.id.bt_commit);
        host.click(R.id.fl2);
        host.click(R.id.tv_configure_pay);
        // The third payment is reported as failed asynchronously, and the coins stay at 50.00.
        assertTrue(host.later(() -> Host.toast().equals("支付失败")));
        assertEquals("50.00", state.accountByPhone("13800014001").coins.toPlainString());
    }

    // ---- the legacy top-up tiles ----

    @Test
    public void balanceLineOfTheMemberPaySheetOpensTheTopUpTiles() {
        // Starts with 20 coins, and the phone signs in again after they are set.
        String uid = Host.signIn("13800014002");
        state.setCoins(uid, 20);
        Host.signIn("13800014002");
        host.start(BecomeClubMemberActivity.class);
        host.click(R.id.tv_pay);
        host.click(R.id.tv_smart_coin);
        // The top-up tiles screen opens after a short wait, so the activity check comes only after
        // it.
        host.waitFor(100);
        assertTrue(host.top() instanceof AccoutActivity);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_title: 我的账户"));
        assertTrue(texts.contains("tv_balance: 20.00"));
        host.click(R.id.ll_108);
        host.click(R.id.bt_commit);
        host.click(R.id.tv_configure_pay);
        assertEquals("请选择支付方式", Host.toast());
        host.click(R.id.rb_ali);
        host.click(R.id.tv_configure_pay);
        assertTrue(host.later(() -> Host.toast().equals("支付失败")));
        // The failed payment leaves the 20 coins untouched. The settings button then leads on to
        // the trade records.
        assertEquals("20.00", state.accountByPhone("13800014002").coins.toPlainString());
        host.click(R.id.tv_setting);
        assertTrue(host.top() instanceof DealRecordActivity);
    }

    // ---- trade records ----

    @Test
    public void tradeRecordsListTheCoinsSpent() {
        String uid = Host.signIn("13800014003");
        host.start(FixedAccountActivity.class);
        host.click(R.id.tv_setting);
        assertTrue(host.top() instanceof DealRecordActivity);
        // A new phone has no trade records, so the empty view is visible.
        assertEquals(View.VISIBLE, host.find(R.id.view_no_record).getVisibility());
        host.back();

        // Exactly 30 coins are set before the one-month membership is bought for 30. The record
        // then shows -30.00.
        state.setCoins(uid, 30);
        assertEquals(0, ApiClient.create(ReadingClubApi.class).buyMemberResult("1", "3").blockingFirst().getErrcode());
        host.click(R.id.tv_setting);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_record: 开通1个月会员"));
        assertTrue(texts.contains("tv_amount: -30.00"));
    }

    // ---- gains ----

    @Test
    public void gainsShowTheTotalsAndThePeriods() {
        String uid = Host.signIn("13800014004");
        // Gains of 120 (type 2) and 80 (type 4) make a total of 200, all of it withdrawable.
        state.addGain(uid, 2, 120, "张三");
        state.addGain(uid, 4, 80, "李四");
        host.start(MyGainActivity.class);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_total_gain: ￥200.00"));
        assertTrue(texts.contains("tv_available: ￥200.0可提现"));
        // Takes the label and the five values after it. The 120 lands in the first value and the
        // 80 in the third, and the other periods show 0.0.
        List<String> today = texts.subList(texts.indexOf("今日实时"), texts.indexOf("今日实时") + 6);
        assertEquals(java.util.Arrays.asList("今日实时", "120.0", "0.0", "80.0", "0.0", "0.0"), today);
        host.click(R.id.label2);
        assertTrue(host.top() instanceof ProceedRecordActivity);
        host.back();
        host.click(R.id.bt);
        assertTrue(host.top() instanceof CashActivity);
        // The withdrawal page shows the same 200 as withdrawable.
        assertTrue(host.texts().contains("tv_available_money: 可提现金额200.0元"));
    }

    // ---- gain detail ----

    @Test
    public void gainDetailListsEachGainNewestFirst() {
        String uid = Host.signIn("13800014005");
        state.addGain(uid, 2, 120, "张三");
        state.addGain(uid, 4, 80, "李四");
        host.start(ProceedRecordActivity.class);
        List<String> texts = host.texts();
        assertTrue(texts.contains("tv_title: 奖学金明细"));
        int president = texts.indexOf("tv_record: *四成为会长");
        int member = texts.indexOf("tv_record: *三成为会员");
        // The gain added second is listed above the first, and each name shows with its first
        // character masked by "*".
        assertTrue(president >= 0 && member > president);
        assertTrue(texts.contains("tv_amount: +80.0"));
        assertTrue(texts.contains("tv_amount: +120.0"));
    }

    // ---- the withdrawal form ----

    @Test
    public void withdrawalFormSendsBankAndPhotosToTheConfirmation() throws IOException {
        // 300 of gains let the form ask for 150.
        String uid = Host.signIn("13800014006");
        state.addGain(uid, 2, 300, "张三");
        host.start(MyGainActivity.class);
        host.click(R.id.bt);
        assertTrue(host.top() instanceof CashActivity);
        host.click(R.id.tv_choose);
        // Picks the second bank in the dialog.
        host.pickInDialog(1);
        assertEquals("中国建设银行", host.text(R.id.tv_bank_name));
        host.type(R.id.et_name, "王芳");
        host.type(R.id.et_card_number, "6217000010001234567");
        host.type(R.id.et_money, "150");
        // Each photo, once chosen, hides its slot's hint.
        choosePhoto(R.id.iv_id_card_pic, "id_card.png");
        assertEquals(View.GONE, host.find(R.id.tv_id_card_hint).getVisibility());
        choosePhoto(R.id.iv_bank_card_pic, "bank_card.png");
        assertEquals(View.GONE, host.find(R.id.tv_bank_card_hint).getVisibility());
        host.click(R.id.bt);
        assertTrue(host.top() instanceof CashConfigureAcitivty);
        List<String> texts = host.texts();
        // The confirmation gets the amount, formatted to two decimals, along with the name and the
        // bank.
        assertTrue(texts.contains("tv_money: 提现150.00元"));
        assertTrue(texts.contains("tv_cardholder: 王芳"));
        assertTrue(texts.contains("tv_bank_title: 中国建设银行"));
    }

    // ---- the withdrawal confirmation ----

    @Test
    public void confirmationShowsTheFeeAndSubmitsTheWithdrawal() {
        String uid = Host.signIn("13800014007");
        state.addGain(uid, 2, 300, "张三");
        // Asks for 150 out of 300 of gains.
        host.start(confirmation("150"));
        assertTrue(host.texts().contains("tv_fee: 额外扣除5%手续费"));
        host.click(R.id.bt);
        // Submitting first shows a large-withdrawal confirmation dialog, and only confirming it
        // goes on to the result.
        assertEquals("检测到大额提现，平台需要确认审核", Host.dialogText(R.id.tv_content));
        host.clickInDialog(R.id.tv_confirm);
        assertTrue(host.until(() -> host.top() instanceof CashSuccessActvity));
        // The fee is 5% of the amount: 150 + 7.5 = 157.5 leaves from 300, so 142.5 stays usable.
        assertEquals(142.5f, ApiClient.create(ReadingClubApi.class).getProceedsInfo("").blockingFirst()
                .getData().getUsable_proceed(), 0.001f);
    }

    // ---- the withdrawal result ----

    @Test
    public void submittedPagesLeadBackToTheGains() {
        String uid = Host.signIn("13800014008");
        state.addGain(uid, 2, 300, "张三");
        // 100 plus a 5 fee is 105 leaving 300, so the gains page then shows 195.0.
        host.start(confirmation("100"));
        host.click(R.id.bt);
        host.clickInDialog(R.id.tv_confirm);
        assertTrue(host.until(() -> host.top() instanceof CashSuccessActvity));
        assertTrue(host.texts().contains("tv_title: 提现"));
        host.click(R.id.bt);
        assertTrue(host.top() instanceof ApplySuccessActivity);
        assertTrue(host.texts().contains("tv_title: 提现申请成功"));
        host.click(R.id.bt);
        assertTrue(host.top() instanceof MyGainActivity);
        assertTrue(host.texts().contains("tv_available: ￥195.0可提现"));
    }

    // ---- rules: withdrawal form checks ----

    @Test
    public void withdrawalFormChecksEachFieldInOrder() throws IOException {
        String uid = Host.signIn("13800014010");
        state.addGain(uid, 2, 300, "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashActivity.class);
        // The form's "all" button fills in the money passed in the intent, here 300.
        intent.putExtra("money", 300f);
        host.start(intent);
        host.click(R.id.bt);
        // Each check is met in turn. The next missing item is reported only once the earlier ones
        // pass: name, card number, amount, bank, ID photo, then bank-card photo.
        assertEquals("请先输入姓名", Host.toast());
        host.type(R.id.et_name, "王芳");
        host.click(R.id.bt);
        assertEquals("请先输入卡号", Host.toast());
        host.type(R.id.et_card_number, "6217000010001234567");
        host.click(R.id.bt);
        assertEquals("请先输入金额", Host.toast());
        host.click(R.id.tv_all);
        assertEquals("300.0", host.text(R.id.et_money));
        host.click(R.id.bt);
        assertEquals("请先选择银行卡", Host.toast());
        host.click(R.id.tv_choose);
        host.pickInDialog(0);
        host.click(R.id.bt);
        assertEquals("请上传身份证照片", Host.toast());
        choosePhoto(R.id.iv_id_card_pic, "id_card.png");
        host.click(R.id.bt);
        assertEquals("请上传银行卡照片", Host.toast());
        choosePhoto(R.id.iv_bank_card_pic, "bank_card.png");
        // With every field valid, an amount of 50 passes the form but is refused by the server's
        // minimum of 100, and the form stays open.
        host.type(R.id.et_money, "50");
        host.click(R.id.bt);
        assertTrue(host.until(() -> Host.toast().equals("单次提现金额不低于100元")));
        assertTrue(host.top() instanceof CashActivity);
    }

    // ---- rules: the fee and the usable gains ----

    @Test
    public void feeIsTakenOnTheAmountAndNoWithdrawalExceedsTheUsableGains() {
        String uid = Host.signIn("13800014011");
        state.addGain(uid, 2, 200, "张三");
        ReadingClubApi api = ApiClient.create(ReadingClubApi.class);
        // Requesting 150 returns the amount formatted to two decimals and a fee of 7.5, which is
        // 5%.
        CashResultEntity cash = api.requestWithdraw("王芳", "6217000010001234567", "150", "1", "中国工商银行")
                .blockingFirst().getData();
        assertEquals("150.00", cash.getMoney());
        assertEquals(7.5, cash.getPoundage(), 0.0001);
        // 200 plus its 5% fee makes 210, more than the 200 usable, so the request is refused.
        assertEquals("可提现金额不足", api.requestWithdraw("王芳", "6217000010001234567", "200", "1", "中国工商银行")
                .blockingFirst().getErrmsg());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashActivity.class);
        intent.putExtra("money", 200f);
        host.start(intent);
        host.click(R.id.tv_choose);
        host.pickInDialog(0);
        host.type(R.id.et_name, "王芳");
        host.type(R.id.et_card_number, "6217000010001234567");
        // The form's "all" fills 200, which the server refuses the same way, and the form stays
        // open.
        host.click(R.id.tv_all);
        choosePhotoQuietly(R.id.iv_id_card_pic, "id_card.png");
        choosePhotoQuietly(R.id.iv_bank_card_pic, "bank_card.png");
        host.click(R.id.bt);
        assertTrue(host.until(() -> Host.toast().equals("可提现金额不足")));
        assertTrue(host.top() instanceof CashActivity);

        // the first request, committed: 150 and its 7.50 fee leave the 200 usable
        String id = uploaded("id_card.png");
        String bank = uploaded("bank_card.png");
        // Committing the first request with its bank card id and both uploaded photos succeeds.
        assertEquals(0, api.commitWithdraw(cash.getBank_card_id(), 150f, bank, id).blockingFirst().getErrcode());
        // 200 - (150 + 7.5) = 42.5 left usable.
        assertEquals(42.5f, api.getProceedsInfo("").blockingFirst().getData().getUsable_proceed(), 0.001f);
        // A committed request is used up, so committing it again is refused.
        assertEquals("提现申请不存在", api.commitWithdraw(cash.getBank_card_id(), 150f, bank, id)
                .blockingFirst().getErrmsg());
    }

    // ---- rules: trade records ----

    @Test
    public void tradeRecordsAreListedNewestFirst() {
        String uid = Host.signIn("13800014012");
        // 3680 coins covers exactly a month's membership at 30 plus a year as president at 3650.
        state.setCoins(uid, 3680);
        ReadingClubApi api = ApiClient.create(ReadingClubApi.class);
        assertEquals(0, api.buyMemberResult("1", "3").blockingFirst().getErrcode());
        assertEquals(0, api.createPayOrder("3", "3").blockingFirst().getErrcode());
        host.start(DealRecordActivity.class);
        List<String> texts = host.texts();
        int president = texts.indexOf("tv_record: 开通1年会长");
        int member = texts.indexOf("tv_record: 开通1个月会员");
        // The president purchase, made second, is listed above the membership.
        assertTrue(president >= 0 && member > president);
        assertTrue(texts.contains("tv_amount: -3650.00"));
    }

    // ---- helpers ----

    /** The confirmation page as the withdrawal form opens it, after the app's own upload and request calls. */
    private Intent confirmation(String money) {
        // Both photos are uploaded first, as the form would do, and their addresses go to the
        // confirmation as extras.
        String id = uploaded("id_card.png");
        String bank = uploaded("bank_card.png");
        CashResultEntity cash = ApiClient.create(ReadingClubApi.class)
                .requestWithdraw("王芳", "6217000010001234567", money, "2", "中国建设银行").blockingFirst().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashConfigureAcitivty.class);
        // The extra keys must be the ones the confirmation screen reads, or it would start without
        // the request or the photos.
        intent.putExtra("cash", cash);
        intent.putExtra("idCardPath", id);
        intent.putExtra("bankCardPath", bank);
        return intent;
    }

    /** Uploads a picture through the app's upload call; its address. */
    private static String uploaded(String name) {
        File file;
        try {
            // The IOException is rethrown unchecked so callers need not declare it.
            file = Host.pictureOnDevice(name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        return ApiClient.create(MineApi.class).uploadImage(part).blockingFirst().getData().getUrl();
    }

    /** Taps a photo slot, picks the album and chooses the picture in the image picker. */
    private void choosePhoto(int slot, String name) throws IOException {
        // Saves the picture to the device first, so the picker has it to list.
        Host.pictureOnDevice(name);
        host.click(slot);
        host.click(R.id.tv_album);
        assertTrue(host.top() instanceof ImageGridActivity);
        GridView grid = Host.findGrid(host.top().getWindow().getDecorView());
        assertTrue(host.until(() -> grid.getAdapter().getCount() > 0));
        // the picker lists the newest picture first: the one just saved
        grid.performItemClick(null, 0, 0);
        // After the tap, the picker must return to the form. The extra 300 wait gives the form
        // time to show the chosen photo before the next step.
        host.settle();
        assertTrue(host.until(() -> host.top() instanceof CashActivity));
        host.waitFor(300);
    }

    /**
     * Lets a test that declares no IOException choose a photo; a failure is rethrown unchecked.
     */
    private void choosePhotoQuietly(int slot, String name) {
        try {
            choosePhoto(slot, name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
