/*
 * Drives the material mall screens through Host and checks the results on the stub server's State.
 * Helpers call the app's own API interfaces (made by ApiClient, awaited with blockingFirst) to
 * place addresses and orders and to read back order detail, balance, ledger and cart. A test can
 * therefore set up state without the UI, act on the screens, then verify what the server holds.
 * Each test signs in its own phone number, so orders, carts and balances of different tests stay
 * apart, while the seed catalogue and its stock are shared across the run.
 */
package com.velbelia.readingclub;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.MaterialRecordEntity;
import com.velbelia.readingclub.data.entity.OrderDetailEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CartEntity;
import com.velbelia.readingclub.service.ActivityHolder;
import com.velbelia.readingclub.ui.WelcomeActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MateriaMallActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MaterialOrder.MaterialOrderActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MaterialOrder.MaterialWalletActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MaterialOrderDetailActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MaterialOrderInfoMultiItemConfigureAcitivity;
import com.velbelia.readingclub.ui.mine.materialmall.MaterialRecordActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MeterialGoodDetailActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MeterialOrderInfoConfigureActivity;
import com.velbelia.readingclub.ui.mine.materialmall.OrderMInfoConfigureActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.CommentDetailActivity;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The material mall (物料商城) with its goods, cart, orders, wallet and ledger,
 * against the stand-in server; then the rules they rest on (paying from the material balance,
 * the order status tabs, the ledger after a payment). A test sets a balance or fills a cart only
 * through the stand-in's test calls (State.setMaterialBalance, State.addToMaterialCart): the
 * server grants no balance and the app has no cart-add call.
 *
 * Stock is shared by every test of the run: SKU 602 (stock 5) is never ordered, so its stock
 * bound stays the seed's.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MaterialMallJobsTest {

    private Host host;

    @Before
    public void setUp() {
        // Started before the Host is built, so the first screen a test opens already has a server
        // to load from.
        Host.startServer();
        host = new Host();
    }

    /** Taps the detail page's button until its spec sheet (loaded after the detail) opens. */
    private void openSpecSheet(int buttonId, String spec) {
        // Because of the short-circuit, the button is tapped only while the spec text is still
        // missing; once the sheet shows it, the condition holds and no further tap is made.
        // Repeating the tap covers a tap made before the detail has loaded.
        host.see(() -> host.shows(spec) || host.clicked(buttonId));
    }

    /** A default address for the signed-in reader, through the app's own call; its id. */
    private static int address(String uid, String phone) {
        // Region codes, street, name and phone are the fixed values later asserted on the order
        // screens (for example the name 张三); the call is awaited so the address exists before any
        // screen asks for it.
        club().addUserAddress(Integer.parseInt(uid), 440000, 440300, 440305, "科技园1号", "张三", phone, 1).blockingFirst();
        // The add call's reply is not used for the id; the default address is read back instead,
        // so the helper returns whichever id the server gave it.
        return Integer.parseInt(mall().getDefaultAddress("").blockingFirst().getData().getId());
    }

    /** A material order of the signed-in reader for the SKU, through the app's own call; its id. */
    private static int order(int addressId, int skuId, int num) {
        // The goods list is a JSON array built by hand; for SKU 301 and num 2 it reads
        // [{"sku_id":301,"num":2}]. The empty last argument is the seller message.
        return mall().createMaterielOrder(addressId, "[{\"sku_id\":" + skuId + ",\"num\":" + num + "}]", "")
                .blockingFirst().getData().getOrder_id();
    }

    private static OrderDetailEntity info(int orderId) {
        // The detail of one order, used by the tests to check its status, goods and seller
        // message.
        return mall().getMaterielOrderInfo(orderId).blockingFirst().getData();
    }

    private static String balance() {
        // The balance comes back as a string with two decimals, so tests compare with values such
        // as "72.00" rather than numbers.
        return club().getUserDetail(1).blockingFirst().getData().getData().getMaterial_balance();
    }

    private static List<MaterialRecordEntity> ledger() {
        // The first ten ledger records, starting at offset "0".
        return club().getMaterialDetails("0", "10").blockingFirst().getData().getList();
    }

    /** The list of the order tab on show. */
    private RecyclerView orderPage() {
        // The ViewPager's page on show holds a RecyclerView; callers re-read it after each tab
        // change because the page object changes with the tab.
        return (RecyclerView) host.page(R.id.vp);
    }

    /** The visible texts of the order tab on show. */
    private List<String> orderTexts() {
        // Lays the list out first so its rows have views whose texts can be collected.
        return Host.textsOf(Host.laidOut(orderPage()));
    }

    private static Intent detail(String spuId) {
        // The detail screen reads the good's id from the "id" extra; tests pass SPU ids such as
        // "3" and "6".
        return new Intent(RuntimeEnvironment.getApplication(), MeterialGoodDetailActivity.class).putExtra("id", spuId);
    }

    private static MallApi mall() {
        return ApiClient.create(MallApi.class);
    }

    private static ReadingClubApi club() {
        return ApiClient.create(ReadingClubApi.class);
    }

    @Test
    public void materialMallOpensFromTheMineTabWithItsGoodsCartAndMineTabs() {
        String uid = Host.signIn("13812121201");
        // 120.5 is set so the Mine tab can later be checked for its two-decimal form ￥120.50.
        State.get().setMaterialBalance(uid, 120.5);
        // The mall sits in the presidents' section of the Mine tab.
        State.get().setPresident(uid, 30);
        // Cleared so the wait below only passes once this launch has set it again.
        ActivityHolder.activity = null;
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        host.see(() -> ActivityHolder.activity != null);
        host.click(R.id.rb_mine);
        host.see(() -> host.shows("物料商城"));
        host.click(R.id.ll_material);
        // The mall list must hold the material goods and must not list 晨光书苑定制帆布袋.
        host.see(() -> host.top() instanceof MateriaMallActivity && host.shows("物料专区") && host.shows("读书会宣传海报（10张）")
                && !host.shows("晨光书苑定制帆布袋"));
        host.click(R.id.rb_mall_cart);
        // The cart tab is checked by its title, its edit toggle and its buy button, which show
        // even when the cart is empty.
        host.see(() -> host.shows("物料商城") && host.shows("编辑") && host.shows("立即购买"));
        host.click(R.id.rb_mall_mine);
        host.see(() -> host.shows("我的订单") && host.shows("￥120.50"));
    }
    @Test
    public void materialGoodsListSearchesSortsAndOpensTheDetail() {
        Host.signIn("13812121202");
        host.start(MateriaMallActivity.class);
        host.see(() -> host.shows("读书会宣传海报（10张）") && host.shows("读书会活动易拉宝") && host.shows("原价：¥68.00"));
        host.type(R.id.et_search, "易拉宝");
        host.enter(R.id.et_search);
        // After the search only 易拉宝 is listed; cancelling and submitting the empty field brings
        // the full list back.
        host.see(() -> host.shows("读书会活动易拉宝") && !host.shows("读书会宣传海报（10张）"));
        host.click(R.id.fl_cancel);
        host.enter(R.id.et_search);
        host.see(() -> host.shows("读书会宣传海报（10张）"));
        host.click(R.id.tv_sort);
        // Gives the sort menu time to show before its option is tapped by text.
        host.waitFor(200);
        host.clickText("从新到旧");
        // Sorted newest first, row 1 holds 易拉宝.
        host.see(() -> Host.textsOf(Host.row((RecyclerView) host.find(R.id.rv_good), 1)).contains("读书会活动易拉宝"));
        host.click(R.id.tv_sort);
        host.waitFor(200);
        host.clickText("价格降序");
        host.see(() -> "价格降序".equals(((TextView) host.find(R.id.tv_sort)).getText().toString()));
        // After the price-descending sort, row 1 opens the 易拉宝 detail, whose price is asserted as
        // ¥45.00.
        host.item(R.id.rv_good, 1);
        host.see(() -> host.top() instanceof MeterialGoodDetailActivity && host.shows("读书会活动易拉宝") && host.shows("¥45.00"));
    }

    @Test
    public void materialGoodsDetailChoosesASpecWithinItsStockAndBuysNow() {
        Host.signIn("13812121203");
        host.start(detail("6"));
        host.see(() -> host.shows("读书会活动易拉宝") && host.shows("免运费") && host.shows("原价：¥68.00"));
        openSpecSheet(R.id.tv_buy, "尺寸");
        host.clickText("120×200");
        host.see(() -> host.shows("60.00"));
        // Six taps against a stock of 5 (SKU 602, the 120×200 spec) must leave the count at 5,
        // proving the stock bound.
        for (int i = 0; i < 6; i++) {
            host.click(R.id.iv_add);
        }
        assertEquals("5", ((TextView) host.find(R.id.tv_num)).getText().toString());
        host.click(R.id.iv_minus);
        // After one minus the quantity is 4, so the order screen must show 数量：4 and 4 × 60.00 =
        // ¥240.0.
        host.click(R.id.tv_buy);
        host.see(() -> host.top() instanceof MeterialOrderInfoConfigureActivity && host.shows("数量：4") && host.shows("规格120×200")
                && host.shows("¥240.0"));
        host.back();
        host.start(detail("3"));
        // SPU 3 charges 8.00 freight, unlike SPU 6 which shows 免运费; the comment row then opens the
        // comment screen.
        host.see(() -> host.shows("读书会宣传海报（10张）") && host.shows("运费：8.00"));
        host.click(R.id.rl_comment);
        host.see(() -> host.top() instanceof CommentDetailActivity);
    }

    @Test
    public void specSheetShowsAnOptionWhoseTitleIsLongerThanARow() {
        // The setter returns the seed title, which the finally block puts back so later tests
        // sharing State see the catalogue unchanged.
        String title = State.get().setFirstSpecValueTitle("3", "A2铜版纸海报十张装附赠海报筒");
        try {
            Host.signIn("13812121218");
            host.start(detail("3"));
            openSpecSheet(R.id.tv_buy, "A2铜版纸海报十张装附赠海报筒");
        } finally {
            State.get().setFirstSpecValueTitle("3", title);
        }
    }

    @Test
    public void materialCartChangesQuantitiesTotalsTheTickedLinesAndDeletesThem() {
        String uid = Host.signIn("13812121204");
        // Cart lines are added through State, since the app has no cart-add call; SKU 602 costs
        // 60.00 and SKU 301 costs 20.00.
        State.get().addToMaterialCart(uid, "602", 1);
        State.get().addToMaterialCart(uid, "301", 2);
        host.start(MateriaMallActivity.class);
        host.click(R.id.rb_mall_cart);
        host.see(() -> host.shows("读书会活动易拉宝") && host.shows("读书会宣传海报（10张）"));
        host.click(R.id.tv_buy);
        // With nothing ticked the buy button refuses with a toast instead of opening an order.
        assertEquals("请选择商品", Host.toast());
        host.click(R.id.cb_all);
        // Ticking all gives 60.00 × 1 + 20.00 × 2 = ¥100.0.
        host.see(() -> host.shows("¥100.0元"));
        RecyclerView cart = (RecyclerView) host.find(R.id.rv_cart);
        // Row 1 is the SKU 602 line: one more makes 60.00 × 2 + 40.00 = ¥160.0, and the server's
        // first cart line then has num 2.
        host.click(Host.row(cart, 1).findViewById(R.id.tv_add));
        host.see(() -> host.shows("¥160.0元"));
        assertEquals("2", cartLines().get(0).getNum());
        // Unticking row 1 leaves only the 301 line, 20.00 × 2 = ¥40.0.
        host.click(Host.row(cart, 1).findViewById(R.id.cb_item));
        host.see(() -> host.shows("¥40.0元"));
        host.clickText("编辑");
        host.see(() -> host.shows("完成") && host.shows("删除"));
        // In edit mode the buy button deletes the ticked lines, so only the unticked 602 line
        // stays on the server.
        host.click(R.id.tv_buy);
        host.see(() -> "操作成功".equals(Host.toast()));
        assertEquals(1, cartLines().size());
        assertEquals("602", cartLines().get(0).getSku_id());
    }

    private static List<CartEntity> cartLines() {
        return mall().listMaterielCartItems(0, 10).blockingFirst().getData().getSkus().getList();
    }

    @Test
    public void buyNowMakesAMaterialOrderAndPaysItFromTheBalance() {
        String uid = Host.signIn("13812121205");
        address(uid, "13812121205");
        State.get().setMaterialBalance(uid, 100);
        host.start(detail("3"));
        // The spec "A2" of SKU 301 costs 20.00; with 8.00 freight the order screen must show
        // ¥28.0.
        openSpecSheet(R.id.tv_buy, "A2");
        host.clickText("A2");
        host.see(() -> host.shows("20.00"));
        host.click(R.id.tv_buy);
        host.see(() -> host.top() instanceof MeterialOrderInfoConfigureActivity && host.shows("张三") && host.shows("¥28.0")
                && host.shows("¥8.00"));
        host.type(R.id.et, "周六活动用");
        host.click(R.id.tv_buy);
        host.click(R.id.tv_configure_pay);
        // Paying before a payment method is chosen is refused with a toast.
        assertEquals("请选择支付方式", Host.toast());
        host.click(R.id.fl2);
        host.click(R.id.tv_configure_pay);
        host.see(() -> host.top() instanceof MaterialOrderDetailActivity && host.shows("待发货") && host.shows("提醒发货")
                && host.shows("¥28.00") && host.shows("订单编号：SC"));
        assertEquals("支付成功", Host.toast());
        // 100 − 28.00 leaves 72.00 on the server.
        assertEquals("72.00", balance());
        // The reader has only this order, so entry 0 of the list is it; its goods and seller
        // message must be what the screens sent.
        OrderDetailEntity made = info(Integer.parseInt(mall().listMaterielOrders(0, 10).blockingFirst().getData().getList().get(0).getId()));
        assertEquals("301", made.getGoods().get(0).getSku_id());
        assertEquals("周六活动用", String.valueOf(made.getSeller_message()));
    }

    @Test
    public void cartOrderCarriesEachTickedLineAndPaysFromTheBalance() {
        String uid = Host.signIn("13812121206");
        address(uid, "13812121206");
        State.get().setMaterialBalance(uid, 200);
        State.get().addToMaterialCart(uid, "601", 1);
        State.get().addToMaterialCart(uid, "301", 1);
        host.start(MateriaMallActivity.class);
        host.click(R.id.rb_mall_cart);
        host.see(() -> host.shows("读书会活动易拉宝") && host.shows("读书会宣传海报（10张）"));
        host.click(R.id.cb_all);
        host.click(R.id.tv_buy);
        host.see(() -> host.top() instanceof MaterialOrderInfoMultiItemConfigureAcitivity && host.shows("张三")
                && host.shows("8.00"));
        host.click(R.id.tv_buy);
        host.click(R.id.fl1);
        host.click(R.id.tv_configure_pay);
        // 45.00 for SKU 601 plus 28.00 for SKU 301 with its freight gives ¥73.00, and 200 − 73
        // leaves 127.00.
        host.see(() -> host.top() instanceof MaterialOrderDetailActivity && host.shows("待发货") && host.shows("¥73.00"));
        assertEquals("127.00", balance());
        OrderDetailEntity made = info(Integer.parseInt(mall().listMaterielOrders(0, 10).blockingFirst().getData().getList().get(0).getId()));
        assertEquals(2, made.getGoods().size());
        // Lines ordered from the cart are removed from it.
        assertTrue(cartLines().isEmpty());
    }

    @Test
    public void orderDetailPaysFromTheBalanceOnceItCoversTheOrderAndRemindsTheSeller() {
        String uid = Host.signIn("13812121207");
        int id = order(address(uid, "13812121207"), 301, 1);
        host.start(MateriaMallActivity.class);
        host.click(R.id.rb_mall_mine);
        host.click(R.id.ll1);
        host.see(() -> host.top() instanceof MaterialOrderActivity && orderTexts().contains("待付款"));
        host.click(Host.row(orderPage(), 1));
        host.see(() -> host.top() instanceof MaterialOrderDetailActivity && host.shows("待付款") && host.shows("去付款")
                && host.shows("取消订单") && host.shows("张三") && host.shows("广东省深圳市南山区科技园1号") && host.shows("¥28.00"));
        host.click(R.id.tv_buy);
        host.click(R.id.fl1);
        host.click(R.id.tv_configure_pay);
        // A newly signed-in reader has no balance set, so the first payment is refused and the
        // order keeps status "0".
        host.see(() -> "物料余额不足".equals(Host.toast()));
        assertEquals("0", info(id).getStatus());
        // 30 covers the 28.00 order, so the same steps now pay it and the screen turns to 待发货 with
        // its remind button.
        State.get().setMaterialBalance(uid, 30);
        host.click(R.id.tv_buy);
        host.click(R.id.fl1);
        host.click(R.id.tv_configure_pay);
        host.see(() -> "支付成功".equals(Host.toast()) && host.shows("待发货") && host.shows("提醒发货"));
        host.click(R.id.tv_buy);
        host.see(() -> "提醒发货成功".equals(Host.toast()));
    }

    @Test
    public void orderDetailCancelsAnUnpaidOrder() {
        String uid = Host.signIn("13812121216");
        order(address(uid, "13812121216"), 301, 1);
        host.start(MateriaMallActivity.class);
        host.click(R.id.rb_mall_mine);
        host.click(R.id.ll1);
        host.see(() -> host.top() instanceof MaterialOrderActivity && orderTexts().contains("待付款"));
        host.click(Host.row(orderPage(), 1));
        host.see(() -> host.top() instanceof MaterialOrderDetailActivity && host.shows("取消订单"));
        host.click(R.id.tv_delete);
        host.see(() -> host.top() instanceof MaterialOrderActivity);
        // Cancelling an unpaid order removes it, so the reader's order list is empty afterwards.
        assertTrue(mall().listMaterielOrders(0, 10).blockingFirst().getData().getList().isEmpty());
    }

    @Test
    public void myMaterialOrdersTabsListEachStatusAndTheRowsAct() {
        String uid = Host.signIn("13812121208");
        int address = address(uid, "13812121208");
        State.get().setMaterialBalance(uid, 500);
        int unpaid = order(address, 301, 1);
        int paid = order(address, 601, 1);
        int shipped = order(address, 601, 2);
        // Two of the three orders are paid through the API and one of them shipped through State,
        // so the tabs have one order per status 待付款, 待发货 and 待收货.
        mall().pay(paid, 3).blockingFirst();
        mall().pay(shipped, 3).blockingFirst();
        State.get().shipOrder(shipped);
        host.start(MateriaMallActivity.class);
        host.click(R.id.rb_mall_mine);
        host.click(R.id.rl_my_order);
        host.see(() -> host.top() instanceof MaterialOrderActivity && orderTexts().contains("待付款")
                && orderTexts().contains("待发货") && orderTexts().contains("待收货"));
        host.clickText("待发货");
        host.see(() -> orderTexts().contains("提醒发货") && !orderTexts().contains("待付款"));
        // On a 待发货 row the tv_buy_again button sends the reminder.
        host.click(Host.row(orderPage(), 1).findViewById(R.id.tv_buy_again));
        host.see(() -> "提醒发货成功".equals(Host.toast()));
        host.clickText("待收货");
        host.see(() -> orderTexts().contains("确认收货"));
        host.click(Host.row(orderPage(), 1).findViewById(R.id.tv_buy_again));
        // Confirming receipt sets status "3" and moves the pager to tab 4, 待评价, whose row offers
        // 去评价.
        host.see(() -> "确认成功".equals(Host.toast()) && "3".equals(info(shipped).getStatus())
                && ((ViewPager) host.find(R.id.vp)).getCurrentItem() == 4 && orderTexts().contains("去评价"));
        host.clickText("待付款");
        host.see(() -> orderTexts().contains("取消订单"));
        host.click(Host.row(orderPage(), 1).findViewById(R.id.tv_delete));
        host.see(() -> "删除成功".equals(Host.toast()));
        // Deleting the unpaid order leaves the two paid ones; the paid order keeps status "1" and
        // the deleted one can no longer be read.
        assertEquals(2, mall().listMaterielOrders(0, 10).blockingFirst().getData().getList().size());
        assertEquals("1", info(paid).getStatus());
        assertTrue(mall().getMaterielOrderInfo(unpaid).blockingFirst().getErrcode() != 0);
    }

    @Test
    public void materialMineTabShowsTheBalanceAndOpensTheOrderTabsAndTheWallet() {
        String uid = Host.signIn("13812121209");
        State.get().setMaterialBalance(uid, 66);
        Host.signIn("13812121209");
        host.start(MateriaMallActivity.class);
        host.click(R.id.rb_mall_mine);
        host.see(() -> host.shows("￥66.00") && host.shows("物料钱包"));
        host.click(R.id.ll2);
        // ll2 opens page 2 and ll4 page 4 of the order tabs, which in tab order are 待发货 and 待评价.
        host.see(() -> host.top() instanceof MaterialOrderActivity && ((ViewPager) host.find(R.id.vp)).getCurrentItem() == 2);
        host.back();
        host.click(R.id.ll4);
        host.see(() -> host.top() instanceof MaterialOrderActivity && ((ViewPager) host.find(R.id.vp)).getCurrentItem() == 4);
        host.back();
        host.click(R.id.rl);
        host.see(() -> host.top() instanceof MaterialWalletActivity);
    }

    @Test
    public void materialWalletShowsTheBalanceAndOpensTheLedger() {
        String uid = Host.signIn("13812121210");
        State.get().setMaterialBalance(uid, 35.5);
        Host.signIn("13812121210");
        host.start(MaterialWalletActivity.class);
        host.see(() -> host.shows("物料钱包") && host.shows("￥35.50") && host.shows("流水明细") && Shadows.shadowOf((WebView) host.find(R.id.wv))
                .getLastLoadDataWithBaseURL() != null);
        // The wallet's WebView must have been loaded with data holding the rule that the material
        // balance is only for the material mall.
        assertTrue(Shadows.shadowOf((WebView) host.find(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("物料余额仅可用于物料商城下单"));
        host.click(R.id.tv_setting);
        host.see(() -> host.top() instanceof MaterialRecordActivity && host.shows("物料流水"));
    }

    @Test
    public void materialLedgerShowsEachPaymentAsASpending() {
        String uid = Host.signIn("13812121211");
        int id = order(address(uid, "13812121211"), 301, 1);
        State.get().setMaterialBalance(uid, 50);
        mall().pay(id, 4).blockingFirst();
        host.start(MaterialRecordActivity.class);
        // A payment shows in the ledger as a spending, −28.00, titled with the order number that
        // starts with SC.
        host.see(() -> host.shows("-28.00") && host.shows("物料商城订单SC"));
    }

    @Test
    public void onlineCheckoutFromTheSpecSheetShowsTheChoiceButItsSkuListIsRefused() {
        String uid = Host.signIn("13812121212");
        address(uid, "13812121212");
        host.start(detail("6"));
        openSpecSheet(R.id.tv_buy, "尺寸");
        host.clickText("80×200");
        host.see(() -> host.shows("45.00"));
        host.click(R.id.tv_cart);
        host.see(() -> host.top() instanceof OrderMInfoConfigureActivity && host.shows("读书会活动易拉宝") && host.shows("80×200")
                && host.shows("张三"));
        // The online checkout sends its SKU list without its opening part, so the server cannot
        // read it and no order is made.
        host.click(R.id.tv_buy);
        host.see(() -> "商品信息有误".equals(Host.toast()));
        // No order is made, so the reader's order list stays empty.
        assertTrue(mall().listMaterielOrders(0, 10).blockingFirst().getData().getList().isEmpty());
    }

    // ---- rules ----

    @Test
    public void buyNowBeforeASpecIsChosenAsksForOne() {
        Host.signIn("13812121217");
        host.start(detail("6"));
        openSpecSheet(R.id.tv_buy, "尺寸");
        host.click(R.id.tv_buy);
        // Buying with no spec chosen is refused and the detail screen stays on top.
        assertEquals("请选择规格", Host.toast());
        assertTrue(host.top() instanceof MeterialGoodDetailActivity);
        // the sheet's other button (the online checkout) refuses it too
        host.click(R.id.tv_cart);
        assertTrue(host.top() instanceof MeterialGoodDetailActivity);
    }

    @Test
    public void payingFromTheMaterialBalanceNeedsItToCoverGoodsAndFreight() {
        String uid = Host.signIn("13812121213");
        int address = address(uid, "13812121213");
        int id = order(address, 301, 1);
        State.get().setMaterialBalance(uid, 27.99);
        // 27.99 is one cent short of the 28.00 order, so the payment is refused and nothing
        // changes: status "0", balance 27.99, empty ledger.
        assertEquals("物料余额不足", mall().pay(id, 3).blockingFirst().getErrmsg());
        assertEquals("0", info(id).getStatus());
        assertEquals("27.99", balance());
        assertTrue(ledger().isEmpty());
        State.get().setMaterialBalance(uid, 28);
        // Exactly 28 is enough; the order turns to status "1", the balance to 0.00, and a second
        // payment is refused because the order is already paid.
        assertEquals(0, mall().pay(id, 4).blockingFirst().getErrcode());
        assertEquals("1", info(id).getStatus());
        assertEquals("0.00", balance());
        assertEquals("该订单无需支付", mall().pay(id, 3).blockingFirst().getErrmsg());
        assertEquals(1, ledger().size());
        // An order for SKU 201 made through createOrder cannot be paid from the material balance,
        // and SKU 201 is refused as a material good; the balance of 100 stays untouched.
        int points = mall().createOrder(address, "[{\"sku_id\":201,\"num\":1}]", "").blockingFirst().getData().getOrder_id();
        State.get().setMaterialBalance(uid, 100);
        assertEquals("不支持的支付方式", mall().pay(points, 3).blockingFirst().getErrmsg());
        assertEquals("商品不存在或已下架", mall().createMaterielOrder(address, "[{\"sku_id\":201,\"num\":1}]", "")
                .blockingFirst().getErrmsg());
        assertEquals("100.00", balance());
    }

    @Test
    public void orderStatusTabsListEachMaterialOrderUnderItsStatusOnly() {
        String uid = Host.signIn("13812121214");
        int address = address(uid, "13812121214");
        State.get().setMaterialBalance(uid, 500);
        order(address, 301, 1);
        int paid = order(address, 301, 1);
        int shipped = order(address, 301, 1);
        int received = order(address, 601, 1);
        for (int id : new int[]{paid, shipped, received}) {
            mall().pay(id, 3).blockingFirst();
        }
        State.get().shipOrder(shipped);
        State.get().shipOrder(received);
        mall().confirmMaterielReceipt(received).blockingFirst();
        // An order for SKU 201 through createOrder, which the material tabs must not list.
        mall().createOrder(address, "[{\"sku_id\":201,\"num\":1}]", "").blockingFirst();
        String[] tabs = {"全部", "待付款", "待发货", "待收货", "待评价"};
        String[] status = {"待付款", "待发货", "待收货", "待评价"};
        host.start(new Intent(RuntimeEnvironment.getApplication(), MaterialOrderActivity.class));
        for (int tab = 0; tab < tabs.length; tab++) {
            // The tab index copied for the assertion below.
            int shown = tab;
            if (tab > 0) {
                host.clickText(tabs[tab]);
            }
            // The status that must appear on this tab: tab 0 (全部) waits for 待付款, tab k for
            // status[k − 1], e.g. tab 3 for 待收货.
            String expected = status[Math.max(tab, 1) - 1];
            host.see(() -> orderTexts().contains(expected));
            List<String> texts = orderTexts();
            for (int s = 0; s < status.length; s++) {
                // On 全部 all four statuses show; on any other tab only its own, e.g. tab 2 shows
                // 待发货 and none of the other three.
                assertEquals(tabs[tab] + " shows " + status[s], shown == 0 || shown == s + 1, texts.contains(status[s]));
            }
            // 书签礼盒（6枚装） must appear on no tab, keeping the SKU 201 order off the material list.
            assertTrue(!texts.contains("书签礼盒（6枚装）"));
        }
    }

    @Test
    public void ledgerListsEachPaymentNewestFirstAndPagesFromTheRecordsShown() {
        String uid = Host.signIn("13812121215");
        int address = address(uid, "13812121215");
        State.get().setMaterialBalance(uid, 1000);
        for (int i = 1; i <= 6; i++) {
            // Odd rounds order SKU 301 (28.00), even rounds SKU 601 (45.00), each paid at once; 3
            // × 28 + 3 × 45 = 219, so 1000 leaves 781.00.
            mall().pay(order(address, i % 2 == 0 ? 601 : 301, 1), 3).blockingFirst();
        }
        // The first argument is an offset: "0" with size "5" returns the five newest records, the
        // last payment (45.00) first.
        List<MaterialRecordEntity> first = club().getMaterialDetails("0", "5").blockingFirst().getData().getList();
        assertEquals(5, first.size());
        assertEquals("45.00", first.get(0).getAmount());
        assertEquals("28.00", first.get(1).getAmount());
        assertEquals("1", first.get(0).getSymbol());
        // Offset "5" returns the one remaining record, the first payment of 28.00; the asserted
        // page total is 6, the number of payments.
        List<MaterialRecordEntity> rest = club().getMaterialDetails("5", "5").blockingFirst().getData().getList();
        assertEquals(1, rest.size());
        assertEquals("28.00", rest.get(0).getAmount());
        assertEquals(6, club().getMaterialDetails("0", "5").blockingFirst().getData().getTotal_pages());
        assertEquals("781.00", balance());
        host.start(MaterialRecordActivity.class);
        host.see(() -> host.shows("-45.00") && host.shows("-28.00"));
        TextView amount = Host.row((RecyclerView) host.find(R.id.rv), 1).findViewById(R.id.tv_amount);
        // The screen prints the newest record's amount with a minus sign, −45.00, in its first
        // row.
        assertEquals("-45.00", amount.getText().toString());
    }
}
