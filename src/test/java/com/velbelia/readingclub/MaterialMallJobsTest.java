package com.velbelia.readingclub;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs MM1 to MM12: the material mall (物料商城) with its goods, cart, orders, wallet and ledger,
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
    private void see(BooleanSupplier condition) {
        if (!host.until(condition)) {
            throw new AssertionError("not seen on\n" + host.screen());
        }
    }

    private boolean clicked(int id) {
        host.click(id);
        return false;
    }

    /** Taps the detail page's button until its spec sheet (loaded after the detail) opens. */
    private void openSpecSheet(int buttonId, String spec) {
        see(() -> shows(spec) || clicked(buttonId));
    }

    /** A default address for the signed-in reader, through the app's own call; its id. */
    private static int address(String uid, String phone) {
        club().addUserAddress(Integer.parseInt(uid), 440000, 440300, 440305, "科技园1号", "张三", phone, 1).blockingFirst();
        return Integer.parseInt(mall().getDefaultAddress("").blockingFirst().getData().getId());
    }

    /** A material order of the signed-in reader for the SKU, through the app's own call; its id. */
    private static int order(int addressId, int skuId, int num) {
        return mall().createMaterielOrder(addressId, "[{\"sku_id\":" + skuId + ",\"num\":" + num + "}]", "")
                .blockingFirst().getData().getOrder_id();
    }

    private static OrderDetailEntity info(int orderId) {
        return mall().getMaterielOrderInfo(orderId).blockingFirst().getData();
    }

    private static String balance() {
        return club().getUserDetail(1).blockingFirst().getData().getData().getMaterial_balance();
    }

    private static List<MaterialRecordEntity> ledger() {
        return club().getMaterialDetails("0", "10").blockingFirst().getData().getList();
    }

    /** The list of the order tab on show. */
    private RecyclerView orderPage() {
        ViewPager pager = (ViewPager) host.find(R.id.vp);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        return (RecyclerView) pages.getItem(pager.getCurrentItem()).getView();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    /** The row at adapter position n of a list (XRecyclerView rows start at 1). */
    private View row(RecyclerView rv, int n) {
        return laidOut(rv).findViewHolderForAdapterPosition(n).itemView;
    }

    /** The visible texts of the order tab on show. */
    private List<String> orderTexts() {
        List<String> out = new ArrayList<>();
        collect(laidOut(orderPage()), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static Intent detail(String spuId) {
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
        State.get().setMaterialBalance(uid, 120.5);
        // The mall sits in the presidents' section of the Mine tab.
        State.get().setPresident(uid, 30);
        ActivityHolder.activity = null;
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        see(() -> ActivityHolder.activity != null);
        host.click(R.id.rb_mine);
        see(() -> shows("物料商城"));
        host.click(R.id.ll_material);
        see(() -> host.top() instanceof MateriaMallActivity && shows("物料专区") && shows("读书会宣传海报（10张）")
                && !shows("晨光书苑定制帆布袋"));
        host.click(R.id.rb_mall_cart);
        see(() -> shows("物料商城") && shows("编辑") && shows("立即购买"));
        host.click(R.id.rb_mall_mine);
        see(() -> shows("我的订单") && shows("￥120.50"));
    }
}
