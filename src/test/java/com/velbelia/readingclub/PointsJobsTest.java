/*
 * Drives the points, mall, cart, order, review, gift-pack and sign-in screens under Robolectric,
 * then checks what the server recorded. Each test signs in its own phone number so it gets its own
 * account. It seeds data either through the app's API interfaces (MallApi, ReadingClubApi) or
 * straight through the server's State (awardScore, payOrder, shipOrder). It then drives the
 * screens through Host, waiting with host.see until a condition holds, and asserts both the toasts
 * shown and the data read back. The static helpers wrap blocking API calls so a test can build an
 * address, an order or a review in one line.
 */
package com.velbelia.readingclub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.DoCommentEntity;
import com.velbelia.readingclub.data.entity.MemberPackDetailEntity;
import com.velbelia.readingclub.data.entity.OrderDetailEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CartEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CommentEntity;
import com.velbelia.readingclub.service.ActivityHolder;
import com.velbelia.readingclub.ui.WelcomeActivity;
import com.velbelia.readingclub.ui.mine.PackActivity;
import com.velbelia.readingclub.ui.mine.charge.AdressCommitedSuccessActivity;
import com.velbelia.readingclub.ui.mine.charge.MemberSuccessActivity;
import com.velbelia.readingclub.ui.mine.mypoints.MyPointsActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.CommentDetailActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.ExpressRecordActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.GoodDetailActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.OrderDetailActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.OrderInfoConfigureActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.OrderInfoMultiItemConfigureAcitivity;
import com.velbelia.readingclub.ui.mine.pointsmall.PointsMallActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.commentActivity;
import com.velbelia.readingclub.ui.mine.signin.SignDetailActivity;
import com.velbelia.readingclub.ui.mine.signin.SignInActivity;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Points, the points mall with its cart and orders, reviews, parcel
 * tracking, gift packs and the daily sign-in, against the stand-in server; then the rules they
 * rest on (stock and quantity bounds, cart totals, order status changes, one sign-in a day, the
 * order made from the cart). The screen is tall, so that whole lists are laid out.
 *
 * Orders take stock from the one server every test shares, so each SKU whose stock a test reads
 * is ordered by no other test: 402 (cart and spec sheet) is never ordered, 404 only by the
 * buy-now test, 401 only by the cart order, 501 only by the stock rules (which put it back).
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PointsJobsTest {

    /**
     * Built afresh before each test; every screen action and wait in a test goes through it.
     */
    private Host host;

    /**
     * Runs before each test: the server is started first, then a new Host is made for that test.
     */
    @Before
    public void setUp() {
        Host.startServer();
        host = new Host();
    }

    /** A default address for the signed-in reader, through the app's own call; its id. */
    private static int address(String uid, String phone) {
        // The uid must be numeric, or parseInt throws. The region codes are the ones the order
        // screens later show as "广东省深圳市南山区科技园1号". blockingFirst makes the address exist before the
        // next call reads it.
        club().addUserAddress(Integer.parseInt(uid), 440000, 440300, 440305, "科技园1号", "张三", phone, 1).blockingFirst();
        // The id is read back through getDefaultAddress, not from the add call's reply, so the
        // address just added must be the reader's default. The reply carries the id as a string.
        return Integer.parseInt(mall().getDefaultAddress("").blockingFirst().getData().getId());
    }

    /** An order of the signed-in reader for the SKU, through the app's own call; its id. */
    private static int order(int addressId, int skuId, int num) {
        // The goods argument is a JSON array of sku_id and num. For example, order(a, 201, 2)
        // sends [{"sku_id":201,"num":2}]. A refused order has no data to read, so tests that
        // expect a refusal call createOrder directly and read getErrmsg instead.
        return mall().createOrder(addressId, "[{\"sku_id\":" + skuId + ",\"num\":" + num + "}]", "")
                .blockingFirst().getData().getOrder_id();
    }

    /**
     * Status is a string code. The tests here expect "0" for a new order, "1" once paid, "3" after
     * receipt is confirmed on a shipped order, and "9" once it is reviewed.
     */
    private static String status(int orderId) {
        return mall().getOrderInfo(orderId).blockingFirst().getData().getStatus();
    }

    /** The row view at adapter position n of a list (XRecyclerView rows start at 1). */
    private View row(int listId, int n) {
        // Finds the list by id, casts it, and hands it to Host.row.
        return Host.row((RecyclerView) host.find(listId), n);
    }

    /** The list of the order tab on show (MallMineFragment's pager). */
    private RecyclerView orderPage() {
        // host.page returns the view of the pager's current page; on the orders tab that view is
        // the order list itself.
        return (RecyclerView) host.page(R.id.vp);
    }

    /** Taps the detail page's button until its spec sheet (loaded after the detail) opens. */
    private void openSpecSheet(int buttonId) {
        // host.shows is checked first, so the button is tapped again only while the sheet's "颜色"
        // label is not yet on show.
        host.see(() -> host.shows("颜色") || host.clicked(buttonId));
    }

    /** The visible texts of the order tab on show. */
    private List<String> orderTexts() {
        // orderPage is looked up on every call, so inside a host.see condition the texts follow
        // whichever order tab is now on show.
        return Host.textsOf(orderPage());
    }

    /** The row of the order tab on show at adapter position n (rows start at 1). */
    private View orderRow(int n) {
        return Host.row(orderPage(), n);
    }

    /**
     * A new MallApi is asked of ApiClient on each call; the tests use it right after Host.signIn,
     * so it acts for that reader.
     */
    private static MallApi mall() {
        return ApiClient.create(MallApi.class);
    }

    /**
     * Built the same way as mall(), for the club's own API.
     */
    private static ReadingClubApi club() {
        return ApiClient.create(ReadingClubApi.class);
    }

    /**
     * A single addSign is expected to give 5 points and one "[签到]" ledger line of +5. The iv icon
     * opens the rules web page, and tv_setting opens the mall.
     */
    @Test
    public void myPointsShowsTheBalanceAndTheLedgerAndOpensTheRulesAndTheMall() {
        Host.signIn("13800001101");
        club().addSign("").blockingFirst();
        host.start(MyPointsActivity.class);
        host.see(() -> host.shows("已有5积分") && host.shows("[签到]") && host.shows("+5"));
        host.click(R.id.iv);
        host.see(() -> host.top() instanceof BaseWebviewActivity && host.shows("积分规则"));
        host.back();
        host.click(R.id.tv_setting);
        assertTrue(host.top() instanceof PointsMallActivity);
    }

    @Test
    public void pointsMallHasTheGoodsTheCartAndTheOrdersTabs() {
        // Only tab switching is checked. The 待发货 label on the orders tab shows even for a reader
        // with no orders.
        Host.signIn("13800001102");
        host.start(PointsMallActivity.class);
        host.see(() -> host.shows("积分商城") && host.shows("晨光书苑定制帆布袋"));
        host.click(R.id.rb_mall_cart);
        host.see(() -> host.shows("购物车") && host.shows("立即购买"));
        host.click(R.id.rb_mall_mine);
        host.see(() -> host.shows("我的订单") && host.shows("待发货"));
    }

    @Test
    public void goodsListSearchesSortsAndOpensTheDetail() {
        // The search runs on the keyboard's enter action, not on each typed letter, so enter is
        // sent after setText.
        Host.signIn("13800001103");
        host.start(PointsMallActivity.class);
        host.see(() -> host.shows("木质阅读书灯"));
        EditText search = (EditText) host.find(R.id.et_search);
        search.setText("笔记本");
        host.enter(search);
        host.see(() -> host.shows("晨光书苑读书笔记本") && !host.shows("木质阅读书灯"));
        // fl_cancel clears the box. Enter is sent again so the unfiltered list is loaded and the
        // lamp shows once more.
        host.click(R.id.fl_cancel);
        host.enter(search);
        host.see(() -> host.shows("木质阅读书灯"));
        host.click(R.id.tv_sort);
        // The pause lets the sort popup be shown before its option text is looked for and tapped.
        host.waitFor(200);
        host.clickText("从新到旧");
        // Newest first puts the lamp in row 1, the first data row.
        host.see(() -> Host.textsOf(row(R.id.rv_good, 1)).contains("木质阅读书灯"));
        host.click(R.id.tv_sort);
        host.waitFor(200);
        host.clickText("价格降序");
        // The sort button's own label changes to the chosen order.
        host.see(() -> "价格降序".equals(((TextView) host.find(R.id.tv_sort)).getText().toString()));
        // Row 1 under price-descending opens the notebook's detail page.
        host.item(R.id.rv_good, 1);
        host.see(() -> host.top() instanceof GoodDetailActivity && host.shows("晨光书苑读书笔记本"));
    }

    @Test
    public void goodsDetailChoosesASpecWithinItsStockAndAddsToTheCart() {
        // Walks the spec sheet down to a single SKU and checks that the chosen quantity cannot
        // pass its stock.
        Host.signIn("13800001104");
        host.start(PointsMallActivity.class);
        host.see(() -> host.shows("晨光书苑读书笔记本"));
        host.clickText("晨光书苑读书笔记本");
        // The detail shows freight of ¥6.00 and an image counter of 1/3.
        host.see(() -> host.top() instanceof GoodDetailActivity && host.shows("运费：¥6.00") && host.shows("1/3") && host.shows("兑换说明"));
        openSpecSheet(R.id.tv_cart);
        host.see(() -> host.shows("尺寸"));
        host.clickText("牛皮");
        // Choosing a colour only narrows the price to the range over its sizes. Choosing a size,
        // at 187, gives the single price and the stock of that SKU.
        host.see(() -> host.shows("9.90-12.90"));
        host.clickText("B5");
        host.see(() -> host.shows("库存2件") && host.shows("12.90"));
        // With a stock of 2, one add takes the quantity from 1 to 2. The second add, at 190, would
        // make it 3, so it is refused with a toast and the number stays at 2.
        host.click(R.id.iv_add);
        host.see(() -> "2".equals(((TextView) host.find(R.id.tv_num)).getText().toString()));
        host.click(R.id.iv_add);
        // The toast is read straight after the tap, with no wait, so the stock check happens on
        // the device, before any request.
        assertEquals("库存不足，选选择其他类型", Host.toast());
        host.click(R.id.tv_cart);
        host.see(() -> "添加成功".equals(Host.toast()) && host.shows("选择：牛皮 B5"));
        // The cart holds one line, SKU 402 (牛皮 B5), carrying the quantity chosen in the sheet, 2.
        CartEntity line = mall().listCartItems(0, 10).blockingFirst()
                .getData().getSkus().getList().get(0);
        assertEquals("402", line.getSku_id());
        assertEquals("2", line.getNum());
        host.click(R.id.rl_service);
        host.see(() -> host.shows("服务说明"));
        host.back();
        // The detail page's cart icon returns to the mall on its cart tab, where the line shows
        // its spec and the 编辑 toggle.
        host.click(R.id.cart);
        host.see(() -> host.top() instanceof PointsMallActivity && host.shows("规格：牛皮 B5") && host.shows("编辑"));
    }

    @Test
    public void buyNowConfirmsTheOrderButItsHiddenSkuListIsRefused() {
        // The points are credited straight in the server state before the detail page opens.
        String uid = Host.signIn("13800001105");
        address(uid, "13800001105");
        State.get().awardScore(uid, "3", 1000);
        // The goods id goes in the intent extra, so the detail page opens with no list in front of
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("id", "4");
        host.start(intent);
        openSpecSheet(R.id.tv_buy);
        host.clickText("墨绿");
        host.see(() -> host.shows("9.90-12.90"));
        host.clickText("B5");
        // 墨绿 B5 is SKU 404, with a stock of 5.
        host.see(() -> host.shows("库存5件"));
        // One add makes the quantity 2. The confirm screen then shows -400 points, which is 200
        // each, and 31.8, which is 2 × 12.90 + 6.00 freight.
        host.click(R.id.iv_add);
        host.click(R.id.tv_buy);
        host.see(() -> host.top() instanceof OrderInfoConfigureActivity && host.shows("张三") && host.shows("-400")
                && host.shows("31.8") && host.shows("墨绿 B5"));
        // The buy-now screen builds its SKU list from a string the build hides (left blank here), so
        // the server cannot read it and no order is made.
        host.click(R.id.tv_buy);
        // The refusal comes from the server's reply; the check at 225 shows that no order was
        // stored.
        host.see(() -> "商品信息有误".equals(Host.toast()));
        assertTrue(mall().listOrders(0, 10).blockingFirst().getData().getList().isEmpty());
    }

    @Test
    public void cartChangesQuantitiesTotalsTheTickedLinesAndDeletesThem() {
        Host.signIn("13800001106");
        // Two lines are seeded before the screen opens: SKU 402 once and SKU 201 twice.
        mall().addToCart(402, 1).blockingFirst();
        mall().addToCart(201, 2).blockingFirst();
        host.start(PointsMallActivity.class);
        host.click(R.id.rb_mall_cart);
        host.see(() -> host.shows("晨光书苑读书笔记本") && host.shows("书签礼盒（6枚装）"));
        // With no line ticked, buying is refused on the device with a toast.
        host.click(R.id.tv_buy);
        assertEquals("请选择商品", Host.toast());
        // With both lines ticked, the money total is ¥12.9, which is SKU 402 once. The line for
        // SKU 201 adds no cash, as the 0.0 at 246 confirms.
        host.click(R.id.cb_all);
        host.see(() -> host.shows("¥12.9元"));
        // Row 1 is the line for SKU 402. Raising it to 2 gives 2 × 12.90 = 25.8, and the server's
        // cart records num 2, which 242 checks.
        host.click(row(R.id.rv_cart, 1).findViewById(R.id.tv_add));
        host.see(() -> host.shows("¥25.8元"));
        assertEquals("2", mall().listCartItems(0, 10).blockingFirst().getData().getSkus().getList().get(0).getNum());
        // A third copy of SKU 402 passes its stock of 2, so it is refused.
        host.click(row(R.id.rv_cart, 1).findViewById(R.id.tv_add));
        host.see(() -> "库存不足".equals(Host.toast()));
        // Unticking row 1 leaves only the 201 line ticked, so the total falls to 0.0.
        host.click(row(R.id.rv_cart, 1).findViewById(R.id.cb_item));
        host.see(() -> host.shows("¥0.0元"));
        // In edit mode tv_buy becomes 删除 and deletes the ticked lines. Only the 201 line is
        // ticked, so SKU 402 is the one line left.
        host.clickText("编辑");
        host.see(() -> host.shows("完成") && host.shows("删除"));
        host.click(R.id.tv_buy);
        host.see(() -> "操作成功".equals(Host.toast()));
        List<CartEntity> left = mall().listCartItems(0, 10).blockingFirst().getData().getSkus().getList();
        assertEquals(1, left.size());
        assertEquals("402", left.get(0).getSku_id());
    }

    @Test
    public void orderFromTheCartCarriesEachTickedLineWithItsFreightAndPoints() {
        String uid = Host.signIn("13800001107");
        address(uid, "13800001107");
        // SKU 101 is seeded three times and SKU 401 once. SKU 401 is ordered by no other test, so
        // its stock is only touched here.
        mall().addToCart(101, 3).blockingFirst();
        mall().addToCart(401, 1).blockingFirst();
        host.start(PointsMallActivity.class);
        host.click(R.id.rb_mall_cart);
        host.see(() -> host.shows("晨光书苑定制帆布袋") && host.shows("晨光书苑读书笔记本"));
        host.click(R.id.cb_all);
        host.click(R.id.tv_buy);
        // The multi-line confirm shows one freight of ¥6.00. Of its 1700 points, 1500 is three of
        // SKU 101 at 500 each; the order detail test shows two of them as -1000.
        host.see(() -> host.top() instanceof OrderInfoMultiItemConfigureAcitivity && host.shows("张三")
                && host.shows("¥6.00") && host.shows("¥15.9") && host.shows("-1700积分"));
        // The order is made when buying starts, before a payment way is chosen. Closing the pay
        // dialog leaves it unpaid, so its status is "0".
        host.click(R.id.tv_buy);
        host.see(() -> host.shows("选择支付方式"));
        host.click(R.id.iv_cancel);
        // The reader has no other order, so the first listed order is the one just made.
        OrderDetailEntity made = mall().getOrderInfo(Integer.parseInt(
                mall().listOrders(0, 10).blockingFirst().getData().getList().get(0).getId())).blockingFirst().getData();
        assertEquals("0", made.getStatus());
        assertEquals(2, made.getGoods().size());
        assertEquals("101", made.getGoods().get(0).getSku_id());
        assertEquals("3", made.getGoods().get(0).getBuy_count());
        assertEquals("401", made.getGoods().get(1).getSku_id());
        assertEquals("1", made.getGoods().get(1).getBuy_count());
        assertEquals("6.00", made.getLogistics_freight());
        // Making the order empties the cart of the lines it took.
        assertTrue(mall().listCartItems(0, 10).blockingFirst().getData().getSkus().getList().isEmpty());
    }

    @Test
    public void myOrdersTabsListEachStatusAndTheRowsAct() {
        String uid = Host.signIn("13800001108");
        int address = address(uid, "13800001108");
        // 2000 points are credited so that two of the three orders can be paid through State.
        State.get().awardScore(uid, "3", 2000);
        // Three orders are placed, then moved through State into three states: unpaid, paid, and
        // paid then shipped.
        int unpaid = order(address, 101, 1);
        int paid = order(address, 201, 2);
        int shipped = order(address, 201, 1);
        State.get().payOrder(paid);
        State.get().payOrder(shipped);
        State.get().shipOrder(shipped);
        host.start(PointsMallActivity.class);
        host.click(R.id.rb_mall_mine);
        // The all tab lists all three. "共2件商品" is the paid order of two of SKU 201.
        host.see(() -> orderTexts().contains("待付款") && orderTexts().contains("待发货") && orderTexts().contains("待收货")
                && orderTexts().contains("晨光书苑定制帆布袋") && orderTexts().contains("共2件商品"));
        host.clickText("待发货");
        host.see(() -> orderTexts().contains("提醒发货") && !orderTexts().contains("待付款") && !orderTexts().contains("待收货"));
        // tv_buy_again is the row's one action, and its label follows the status: 提醒发货 here, 确认收货
        // under 待收货, and 去评价 once received.
        host.click(orderRow(1).findViewById(R.id.tv_buy_again));
        host.see(() -> "提醒发货成功".equals(Host.toast()));
        host.clickText("待收货");
        host.see(() -> orderTexts().contains("确认收货") && orderTexts().contains("查看物流"));
        host.click(orderRow(1).findViewById(R.id.tv_buy_again));
        // Confirming receipt of the shipped order moves it to status "3" on the server.
        host.see(() -> "确认成功".equals(Host.toast()) && "3".equals(status(shipped)));
        host.clickText("待付款");
        host.see(() -> orderTexts().contains("取消订单"));
        // On an unpaid row, tv_delete is the 取消订单 button. It removes the order, so two of the
        // three are left, and the paid one keeps status "1".
        host.click(orderRow(1).findViewById(R.id.tv_delete));
        host.see(() -> "删除成功".equals(Host.toast()));
        assertEquals(2, mall().listOrders(0, 10).blockingFirst().getData().getList().size());
        assertEquals("1", status(paid));
    }

    @Test
    public void orderDetailShowsTheOrderAndItsActionsFollowTheStatus() {
        String uid = Host.signIn("13800001109");
        int address = address(uid, "13800001109");
        // No points are credited, so the order of 1000 points can be made but not paid.
        int id = order(address, 101, 2);
        host.start(PointsMallActivity.class);
        host.click(R.id.rb_mall_mine);
        host.see(() -> orderTexts().contains("待付款"));
        host.click(orderRow(1));
        host.see(() -> host.top() instanceof OrderDetailActivity && host.shows("待付款") && host.shows("去付款") && host.shows("取消订单")
                && host.shows("张三") && host.shows("广东省深圳市南山区科技园1号") && host.shows("-1000积分") && host.shows("订单编号：SC"));
        host.click(R.id.tv_buy);
        host.see(() -> host.shows("选择支付方式"));
        // fl1 picks one payment way in the dialog. Confirming it with too few points is refused,
        // and the order stays at "0".
        host.click(R.id.fl1);
        host.click(R.id.tv_configure_pay);
        host.see(() -> "积分不足".equals(Host.toast()));
        assertEquals("0", status(id));
        // On an unpaid detail, tv_delete cancels the order and returns to the mall.
        host.click(R.id.tv_delete);
        host.see(() -> "删除成功".equals(Host.toast()) && host.top() instanceof PointsMallActivity);
        assertTrue(mall().listOrders(0, 10).blockingFirst().getData().getList().isEmpty());
    }

    @Test
    public void parcelTrackingShowsTheCarrierAndItsRecords() {
        String uid = Host.signIn("13800001110");
        int address = address(uid, "13800001110");
        // The order is made before any points are credited; only paying needs them.
        int id = order(address, 101, 1);
        State.get().awardScore(uid, "3", 500);
        State.get().payOrder(id);
        State.get().shipOrder(id);
        host.start(PointsMallActivity.class);
        host.click(R.id.rb_mall_mine);
        host.see(() -> orderTexts().contains("查看物流"));
        host.click(orderRow(1));
        host.see(() -> host.top() instanceof OrderDetailActivity && host.shows("待收货") && host.shows("确认收货"));
        // On a shipped order's detail, the same tv_delete view opens parcel tracking instead of
        // deleting.
        host.click(R.id.tv_delete);
        host.see(() -> host.top() instanceof ExpressRecordActivity && host.shows("顺丰速运") && host.shows("订单编号：SF")
                && host.shows("快件已由顺丰速运揽收") && host.shows("快件已发往"));
        // each record shows its date and time whole (MM-dd, HH:mm)
        assertTrue(host.text(R.id.tv_date1).matches("\\d\\d-\\d\\d") && host.text(R.id.tv_date2).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void reviewGivesStarsTextAndAPictureAndTheGoodsShowsIt() throws Exception {
        String uid = Host.signIn("13800001111");
        int address = address(uid, "13800001111");
        // Brings an order of SKU 201 to waiting for review: points, pay, ship, then receipt
        // confirmed through the API.
        int id = order(address, 201, 1);
        State.get().awardScore(uid, "3", 300);
        State.get().payOrder(id);
        State.get().shipOrder(id);
        mall().confirmReceipt(id).blockingFirst();
        // An 8 × 8 JPEG is written under DCIM on external storage for the image picker to list.
        // try-with-resources closes the file before the picker reads it.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/review.jpg");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.start(PointsMallActivity.class);
        host.click(R.id.rb_mall_mine);
        host.see(() -> orderTexts().contains("去评价"));
        // The 去评价 row action opens the order detail, whose tv_buy then opens the review screen.
        host.click(orderRow(1).findViewById(R.id.tv_buy_again));
        host.see(() -> host.top() instanceof OrderDetailActivity && host.shows("待评价"));
        host.click(R.id.tv_buy);
        host.see(() -> host.top() instanceof commentActivity && host.shows("商品评分"));
        // iv4 is the fourth star, which the stored review at 397 reports as star "4".
        host.click(R.id.iv4);
        host.type(R.id.et, "书签做工精致，很喜欢");
        // Row 0 of the review list holds its own picture list, also with id rv, so the lookup is
        // made on that row.
        RecyclerView pictures = row(R.id.rv, 0).findViewById(R.id.rv);
        host.click(pictures.getChildAt(0));
        host.see(() -> host.top() instanceof ImageGridActivity);
        // The grid is searched for in the picker's own window, not in the review screen.
        GridView grid = Host.findGrid(host.top().getWindow().getDecorView());
        host.see(() -> grid.getAdapter().getCount() > 0);
        int last = grid.getAdapter().getCount() - 1;
        // performItemClick needs the item's view, built here from the adapter, along with its
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        // The button's label begins with 完成(1/ once one picture is chosen.
        host.clickText("完成(1/");
        host.see(() -> host.top() instanceof commentActivity);
        host.click(R.id.bt);
        host.see(() -> "评价成功".equals(Host.toast()));
        host.waitFor(1200);
        // A submitted review moves the order to status "9".
        assertEquals("9", status(id));
        // Goods "2" is the goods of SKU 201. The picture is stored under an
        // /oss/readingclub/images/ path.
        CommentEntity review = mall().listGoodComments("2", 0, 10)
                .blockingFirst().getData().getList().get(0);
        assertEquals("书签做工精致，很喜欢", review.getContent());
        assertEquals("4", review.getStar());
        assertEquals(1, review.getMeSkuCommentImgs().size());
        assertTrue(review.getMeSkuCommentImgs().get(0).contains("/oss/readingclub/images/"));
    }

    /** A review of every goods of an order waiting for its review, through the app's own call. */
    private static void review(int orderId, String spuId, String skuId, String text, int star) {
        // Adds a single comment bean, so it covers an order of one goods line, which every
        // caller's order is. It relies on getComment() returning a list it can add to.
        DoCommentEntity entity = new DoCommentEntity();
        entity.setOrder_id(String.valueOf(orderId));
        DoCommentEntity.CommentBean comment =
                new DoCommentEntity.CommentBean();
        comment.setSpu_id(spuId);
        comment.setSku_id(skuId);
        comment.setContent(text);
        comment.setStar(star);
        // An empty list is passed rather than null, for a review without pictures.
        comment.setImages(new ArrayList<String>());
        entity.getComment().add(comment);
        mall().postComment(entity).blockingFirst();
    }

    @Test
    public void allReviewsOfAGoodsOpenFromItsDetail() {
        String uid = Host.signIn("13800001112");
        int address = address(uid, "13800001112");
        int id = order(address, 101, 1);
        State.get().awardScore(uid, "3", 500);
        State.get().payOrder(id);
        State.get().shipOrder(id);
        mall().confirmReceipt(id).blockingFirst();
        // SKU 101 belongs to goods "1" and shows as spec 米白 under the review on that goods'
        // detail.
        review(id, "1", "101", "帆布袋很结实，装书正好", 5);
        host.start(new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("id", "1"));
        host.see(() -> host.shows("帆布袋很结实，装书正好") && host.shows("规格：米白"));
        host.click(R.id.rl_comment);
        // The reader's shown name is 读者 followed by the last four digits of the phone number, here
        // 1112.
        host.see(() -> host.top() instanceof CommentDetailActivity && host.shows("评论详情") && host.shows("帆布袋很结实，装书正好")
                && host.shows("读者1112"));
    }

    @Test
    public void rewardRecordTakesAnAddressForItsGiftPack() {
        String uid = Host.signIn("13800001113");
        address(uid, "13800001113");
        // An award of the "4" kind makes a ledger entry tied to a gift pack, which asks for an
        // address (填写地址).
        State.get().awardScore(uid, "4", 100);
        host.start(MyPointsActivity.class);
        host.see(() -> host.shows("[邀请好友加礼包]") && host.shows("填写地址"));
        host.item(R.id.rv, 1);
        host.see(() -> host.top() instanceof MemberSuccessActivity && host.shows("实物大礼包"));
        // Submitting with no address is refused. tv_use_default fills in the default address made
        // by address().
        host.click(R.id.btn_configure_commit);
        assertEquals("请选择地址", Host.toast());
        host.click(R.id.tv_use_default);
        host.see(() -> "张三".equals(((EditText) host.find(R.id.et_name)).getText().toString()));
        // A 7-digit phone number is refused by the form. The full 11-digit number is then
        // accepted.
        host.type(R.id.et_phone, "1380000");
        host.click(R.id.btn_configure_commit);
        assertEquals("请输入正确的电话号码", Host.toast());
        host.type(R.id.et_phone, "13800001113");
        host.click(R.id.btn_configure_commit);
        host.see(() -> host.top() instanceof AdressCommitedSuccessActivity);
        MemberPackDetailEntity gift = club().listGifts(0, 5, "GIFT").blockingFirst()
                .getData().getList().get(0);
        // The gift is then stored with status "1" and the full address as its info.
        assertEquals("1", gift.getStatus());
        assertEquals("广东省深圳市南山区科技园1号", gift.getInfo());
    }

    @Test
    public void addressSubmittedPageClosesOnAnyTap() {
        Host.signIn("13800001114");
        // MyPointsActivity is started first, so closing the success page has it to fall back to.
        host.start(MyPointsActivity.class);
        host.start(AdressCommitedSuccessActivity.class);
        host.see(() -> host.shows("实用大礼包") && host.shows("地址提交成功"));
        host.click(R.id.tv);
        assertTrue(host.top() instanceof MyPointsActivity);
    }

    @Test
    public void giftPacksAreRemindedTrackedAndReceived() {
        String uid = Host.signIn("13800001115");
        // awardScore returns the new record's id, and addGift ties the address to it. The ledger
        // then no longer asks for an address, as 476 checks.
        int record = State.get().awardScore(uid, "4", 100);
        club().addGift(Integer.parseInt(uid), 330000, 330100, 330106, "文三路1号", "李四", "13800001115", record).blockingFirst();
        // The gift's id is passed to State.shipOrder at 482, so gift packs are shipped through the
        // same call as orders.
        int gift = Integer.parseInt(club().listGifts(0, 5, "GIFT").blockingFirst().getData().getList().get(0).getId());
        host.start(MyPointsActivity.class);
        host.see(() -> host.shows("[邀请好友加礼包]") && !host.shows("填写地址"));
        host.item(R.id.rv, 1);
        host.see(() -> host.top() instanceof PackActivity && host.shows("未发货") && host.shows("李四 13800001115")
                && host.shows("浙江省杭州市西湖区文三路1号"));
        // tv_pack_second's action follows the pack's state: remind while unshipped, confirm once
        // shipped, and open tracking once received.
        host.click(row(R.id.rv, 1).findViewById(R.id.tv_pack_second));
        host.see(() -> "提醒发货成功".equals(Host.toast()));
        State.get().shipOrder(gift);
        // Going back and reopening the pack page makes it load again after the shipment changed on
        // the server.
        host.back();
        host.item(R.id.rv, 1);
        host.see(() -> host.top() instanceof PackActivity && host.shows("待收货") && host.shows("确认收货"));
        host.click(row(R.id.rv, 1).findViewById(R.id.tv_pack_second));
        host.see(() -> "确认成功".equals(Host.toast()) && host.shows("已收货"));
        host.click(row(R.id.rv, 1).findViewById(R.id.tv_pack_second));
        host.see(() -> host.top() instanceof ExpressRecordActivity && host.shows("顺丰速运"));
    }

    @Test
    public void signInPageOpensFromItsPushSignsInAndLeadsOn() throws Exception {
        String uid = Host.signIn("13800001116");
        ActivityHolder.activity = null;
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        // push returns a notification whose contentIntent is sent, as a tap on it would. That
        // opens the sign-in page, which signs the reader in: 5 points on day 1.
        host.push("每日签到", "{\"meg_type\":8,\"content\":\"今天还没有签到哦\"}", 8).contentIntent.send();
        host.see(() -> host.top() instanceof SignInActivity && host.shows("连续签到7日后每日得35分") && host.shows("+35")
                && "5".equals(((TextView) host.find(R.id.tv_points)).getText().toString())
                && "1".equals(((TextView) host.find(R.id.tv_day)).getText().toString()));
        // The switch sends the reminder setting, and the pause lets that request finish. A
        // repeated addSign on the same day adds no points, as the last test shows, so here it only
        // reads sign_remind back.
        host.click(R.id.switch_button);
        host.waitFor(300);
        assertEquals(1, club().addSign("").blockingFirst().getData().getSign_remind());
        host.click(R.id.tv_info);
        host.see(() -> host.shows("签到规则"));
        host.click(R.id.iv_cancel);
        host.click(R.id.tv_my_sign);
        host.see(() -> host.top() instanceof SignDetailActivity);
        host.back();
        host.click(R.id.tv_mall);
        host.see(() -> host.top() instanceof PointsMallActivity);
    }

    @Test
    public void signInCalendarMarksTheDaysOfEachMonth() {
        Host.signIn("13800001117");
        // One sign-in today. tv_1 counts signed days and tv_2 the days of the month so far without
        // one. For example, on the 15th they show 1天 and 14天.
        club().addSign("").blockingFirst();
        LocalDate today = LocalDate.now();
        host.start(SignDetailActivity.class);
        host.see(() -> host.shows("我的签到") && host.shows(today.getYear() + "年" + today.getMonthValue() + "月")
                && "1天".equals(((TextView) host.find(R.id.tv_1)).getText().toString())
                && ((today.getDayOfMonth() - 1) + "天").equals(((TextView) host.find(R.id.tv_2)).getText().toString()));
        // The month before has no sign-in, so tv_2 equals its full length, for example 30天 for a
        // 30-day month.
        LocalDate before = today.minusMonths(1);
        host.click(R.id.iv_left);
        host.see(() -> host.shows(before.getYear() + "年" + before.getMonthValue() + "月")
                && "0天".equals(((TextView) host.find(R.id.tv_1)).getText().toString())
                && (before.lengthOfMonth() + "天").equals(((TextView) host.find(R.id.tv_2)).getText().toString()));
    }

    // ---- rules ----

    @Test
    public void stockAndQuantityBoundsHoldInTheSpecSheetTheCartAndTheOrders() {
        String uid = Host.signIn("13800001118");
        int address = address(uid, "13800001118");
        host.start(new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("id", "4"));
        openSpecSheet(R.id.tv_buy);
        // At the starting quantity of 1, minus is refused on the device.
        host.click(R.id.iv_minus);
        assertEquals("最少选择一件商品", Host.toast());
        host.clickText("墨绿");
        host.see(() -> host.shows("9.90-12.90"));
        // 墨绿 A5 has a stock of 0. Both buying and adding to the cart are then refused, as 546 and
        // 548 check.
        host.clickText("A5");
        host.see(() -> host.shows("库存0件"));
        host.click(R.id.tv_buy);
        assertEquals("库存不足", Host.toast());
        host.click(R.id.tv_cart);
        host.see(() -> "库存不足".equals(Host.toast()));
        // SKU 501 has a stock of 1. The server refuses adding 2 but takes 1, and refuses changing
        // the cart to 0 or to 2.
        assertEquals("库存不足", mall().addToCart(501, 2).blockingFirst().getErrmsg());
        assertEquals(0, mall().addToCart(501, 1).blockingFirst().getErrcode());
        assertEquals("最少选择一件商品", mall().changeCartNum(501, 0).blockingFirst().getErrmsg());
        assertEquals("库存不足", mall().changeCartNum(501, 2).blockingFirst().getErrmsg());
        // Ordering the one unit brings goods 5 down to a stock of 0. A second order is refused
        // with a message that ends in 库存不足.
        int id = order(address, 501, 1);
        assertEquals("0", mall().getGoodDetail("5").blockingFirst().getData().getStock());
        assertTrue(mall().createOrder(address, "[{\"sku_id\":501,\"num\":1}]", "").blockingFirst().getErrmsg()
                .endsWith("库存不足"));
        // Deleting the unpaid order puts its unit back, and the stock returns to 1.
        mall().deleteOrder(id).blockingFirst();
        assertEquals("1", mall().getGoodDetail("5").blockingFirst().getData().getStock());
    }

    @Test
    public void orderStatusChangesFollowTheStatusCodes() {
        String uid = Host.signIn("13800001119");
        int address = address(uid, "13800001119");
        State.get().awardScore(uid, "3", 800);
        // Two of SKU 201 take 600 of the 800 points, which leaves the 200 checked at 589.
        int id = order(address, 201, 2);
        // While unpaid, the order can be neither reminded nor confirmed. Once paid, at 570, it
        // cannot be deleted.
        assertEquals("当前订单不需要提醒发货", mall().remindOrder(id).blockingFirst().getErrmsg());
        assertEquals("当前订单不能确认收货", mall().confirmReceipt(id).blockingFirst().getErrmsg());
        State.get().payOrder(id);
        assertEquals("当前订单不能删除", mall().deleteOrder(id).blockingFirst().getErrmsg());
        // The detail is given both the id and the listed order; the reader's only order is the
        // first in the list.
        host.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", String.valueOf(id))
                .putExtra("order", mall().listOrders(0, 10).blockingFirst().getData().getList().get(0)));
        // While waiting for shipment, the delete button is hidden and tv_buy acts as 提醒发货.
        host.see(() -> host.shows("待发货") && host.shows("提醒发货") && host.find(R.id.tv_delete).getVisibility() == View.GONE);
        host.click(R.id.tv_buy);
        host.see(() -> "提醒发货成功".equals(Host.toast()));
        State.get().shipOrder(id);
        host.back();
        // The page is opened again with fresh extras so that it shows the shipped state.
        host.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", String.valueOf(id))
                .putExtra("order", mall().listOrders(0, 10).blockingFirst().getData().getList().get(0)));
        host.see(() -> host.shows("待收货") && host.shows("确认收货"));
        host.click(R.id.tv_buy);
        host.see(() -> "确认成功".equals(Host.toast()) && host.shows("待评价") && host.shows("去评价"));
        // After receipt is confirmed, the order still cannot be deleted. Only a review, which sets
        // status "9", lets the delete at 587 through.
        assertEquals("当前订单不能确认收货", mall().confirmReceipt(id).blockingFirst().getErrmsg());
        assertEquals("当前订单不能删除", mall().deleteOrder(id).blockingFirst().getErrmsg());
        review(id, "2", "201", "", 3);
        assertEquals("9", status(id));
        assertEquals(0, mall().deleteOrder(id).blockingFirst().getErrcode());
        assertTrue(mall().listOrders(0, 10).blockingFirst().getData().getList().isEmpty());
        assertEquals(200, club().getUserScore("").blockingFirst().getData().getScore());
    }

    @Test
    public void signingInTwiceADayGivesItsPointsOnce() {
        Host.signIn("13800001120");
        host.start(SignInActivity.class);
        // Opening the sign-in page signs the reader in: 5 points, shown as day 1.
        host.see(() -> "5".equals(((TextView) host.find(R.id.tv_points)).getText().toString()));
        host.back();
        host.start(SignInActivity.class);
        // A second opening on the same day still shows 5 points and day 1.
        host.see(() -> "5".equals(((TextView) host.find(R.id.tv_points)).getText().toString())
                && "1".equals(((TextView) host.find(R.id.tv_day)).getText().toString()));
        // The server keeps a single points record. addSign reports is_sign 1, and the balance
        // stays at 5.
        assertEquals(1, club().listPointsRecords(0, 10).blockingFirst().getData().getList().size());
        assertEquals(1, club().addSign("").blockingFirst().getData().getIs_sign());
        assertEquals(5, club().getUserScore("").blockingFirst().getData().getScore());
    }
}
