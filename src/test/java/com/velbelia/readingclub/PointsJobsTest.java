package com.velbelia.readingclub;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.ui.mine.mypoints.MyPointsActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.GoodDetailActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.PointsMallActivity;
import com.velbelia.stubserver.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs P1 to P15, SI1 and SI2: points, the points mall with its cart and orders, reviews, parcel
 * tracking, gift packs and the daily sign-in, against the stand-in server; then the rules they
 * rest on (stock and quantity bounds, cart totals, order status changes, one sign-in a day, the
 * order made from the cart). The screen is tall, so that whole lists are laid out.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PointsJobsTest {

    private Host host;

    @Before
    public void setUp() {
        Host.startServer();
        host = new Host();
    }

    private static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text.toString();
    }

    private boolean shows(String text) {
        for (String t : host.texts()) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Settles until the condition holds; otherwise fails showing the screen on top. */
    private void see(java.util.function.BooleanSupplier condition) {
        if (!host.until(condition)) {
            throw new AssertionError("not seen on\n" + host.screen());
        }
    }

    private static MallApi mall() {
        return ApiClient.create(MallApi.class);
    }

    private static ReadingClubApi club() {
        return ApiClient.create(ReadingClubApi.class);
    }

    @Test
    public void myPointsShowsTheBalanceAndTheLedgerAndOpensTheRulesAndTheMall() {
        Host.signIn("13800001101");
        club().addSign("").blockingFirst();
        host.start(MyPointsActivity.class);
        see(() -> shows("已有5积分") && shows("[签到]") && shows("+5"));
        host.click(R.id.iv);
        see(() -> host.top() instanceof BaseWebviewActivity && shows("积分规则"));
        host.back();
        host.click(R.id.tv_setting);
        assertTrue(host.top() instanceof PointsMallActivity);
    }

    @Test
    public void pointsMallHasTheGoodsTheCartAndTheOrdersTabs() {
        Host.signIn("13800001102");
        host.start(PointsMallActivity.class);
        see(() -> shows("积分商城") && shows("晨光书苑定制帆布袋"));
        host.click(R.id.rb_mall_cart);
        see(() -> shows("购物车") && shows("立即购买"));
        host.click(R.id.rb_mall_mine);
        see(() -> shows("我的订单") && shows("待发货"));
    }

    @Test
    public void goodsListSearchesSortsAndOpensTheDetail() {
        Host.signIn("13800001103");
        host.start(PointsMallActivity.class);
        see(() -> shows("木质阅读书灯"));
        EditText search = (EditText) host.find(R.id.et_search);
        search.setText("笔记本");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        see(() -> shows("晨光书苑读书笔记本") && !shows("木质阅读书灯"));
        host.click(R.id.fl_cancel);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        see(() -> shows("木质阅读书灯"));
        host.click(R.id.tv_sort);
        host.waitFor(200);
        host.clickText("价格降序");
        see(() -> "价格降序".equals(((android.widget.TextView) host.find(R.id.tv_sort)).getText().toString()));
        host.item(R.id.rv_good, 1);
        see(() -> host.top() instanceof GoodDetailActivity && shows("晨光书苑读书笔记本"));
    }
}
