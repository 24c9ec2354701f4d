/*
 * Lets the user buy the book whose id arrives in the intent, using one of three pay types picked
 * through the rl_pay_* rows, and finishes with result code 1005 on success. initUI reads the id
 * and sets payType to "3", initData loads the book details into the binding, and the pay button
 * sends the order for the chosen type. Type "0" goes through payByWechat, whose outcome returns as
 * a WxPayEvent on EventBus, so the registration in onCreate and the unregistration in onDestroy
 * must bracket the screen's life. All other types go through submitOrder, which finishes at once
 * for "3" and hands off to AlipayHelper for "1".
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.VirtualKeyUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BookDetailsBinding;
import com.velbelia.readingclub.data.alipay.AlipayHelper;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.read.BookDetailsEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.data.wxpay.WxPayUtils;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookBuyActivity extends BaseActivity<BookDetailsBinding> implements AlipayHelper.PayCallback {

    /**
     * Book to buy, from the "book_id" extra; it is passed unchanged to the detail, order and
     * WeChat order requests.
     */
    private String bookId;
    /**
     * Pay type code sent to the server: "0" selects WeChat, "1" Alipay, and "3" is the starting
     * choice from initUI.
     */
    private String payType;

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                // Leaving by the back icon shows the cancel message and finishes without setting a
                // result.
                showError("您取消了支付");
                finish();
                break;
            case R.id.tv_pay_now:
                // payType is set in initUI, so it is not null here; "0" goes to the WeChat order
                // request and every other value to submitOrder.
                if(payType.equals("0")) {
                    payByWechat();
                } else {
                    submitOrder();
                }
                break;
            case R.id.rl_pay_wechat:
                payType = "0";
                // In each of the three row cases, the chosen row's divider gets the red background
                // and the other two get the outlined white one, so exactly one row appears
                // selected.
                mBinding.moneyDivider.setBackgroundResource(R.drawable.bg_radius10_solid_white_stroke97);
                mBinding.wechatDivider.setBackgroundResource(R.drawable.bg_radius10_solid_red4b);
                mBinding.alipayDivider.setBackgroundResource(R.drawable.bg_radius10_solid_white_stroke97);
                break;
            case R.id.rl_pay_alipay:
                payType = "1";
                mBinding.moneyDivider.setBackgroundResource(R.drawable.bg_radius10_solid_white_stroke97);
                mBinding.wechatDivider.setBackgroundResource(R.drawable.bg_radius10_solid_white_stroke97);
                mBinding.alipayDivider.setBackgroundResource(R.drawable.bg_radius10_solid_red4b);
                break;
            case R.id.rl_pay_money:
                payType = "3";
                mBinding.moneyDivider.setBackgroundResource(R.drawable.bg_radius10_solid_red4b);
                mBinding.wechatDivider.setBackgroundResource(R.drawable.bg_radius10_solid_white_stroke97);
                mBinding.alipayDivider.setBackgroundResource(R.drawable.bg_radius10_solid_white_stroke97);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_book_buy;
    }

    @Override
    protected void initData() {
        loadBookDetails();
    }

    @Override
    protected void initUI() {
        if(getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            bookId = bundle.getString("book_id");

        }
        payType = "3";


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both branches add FLAG_FULLSCREEN on KitKat and later; only a device without virtual
        // keys also gets FLAG_LAYOUT_NO_LIMITS, which lets the window extend past the screen
        // bounds.
        if (VirtualKeyUtils.getVirtualKeyCount() > 0) {
            LogUtils.info("存在虚拟按键");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            LogUtils.info("没有虚拟按键");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
        // Registered before super.onCreate and unregistered in onDestroy, so WxPayEvent posts
        // reach onWxPaySuccess for as long as the screen exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadBookDetails() {
        // The spinner is hidden in onFailure or onComplete; bindUntilEvent(DESTROY) ends the
        // request if the activity is destroyed first.
        showProgress("");
        ApiClient.create(ReadingService.class)
                .getBookDetail(bookId, 0)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        LogUtils.error("ERROR:" + e.getMessage());
                        hideProgress();
                    }

                    public void handleData(BaseData<BookDetailsEntity> data) {
                        // errcode 0 binds the entity into the layout through setBookDetails; any
                        // other code shows the server's errmsg.
                        if (data.getErrcode() == 0) {
                            showBookDetails(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext receives an Object here, so each response is cast to BaseData
                        // before handling.
                        handleData((BaseData) o);
                    }
                });
    }
    private void showBookDetails(BookDetailsEntity details){
        mBinding.setBookDetails(details);
    }
    /**
     * Sends the purchase for bookId with the payType currently selected.
     */
    private void submitOrder(){
        showProgress("");
        ApiClient.create(ReadingService.class)
                .buyBook(bookId,payType)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        LogUtils.error("ERROR:" + e.getMessage());
                    }

                    public void handleData(BaseData data) {
                        if (data.getErrcode() == 0) {
                            // "3" finishes at once with result 1005. "1" hands
                            // data.getData().toString() to AlipayHelper, which reports back
                            // through onSuccess or onFailure. Any other type does nothing
                            // here.
                            if(!payType.equals("3")) {
                                if(payType.equals("1")) {
                                    LogUtils.info("支付宝返回的数据：" + data.getData());
                                    // The server's order data is turned into a string and handed
                                    // to AlipayHelper, with this activity as both host and
                                    // callback.
                                    AlipayHelper.pay(data.getData().toString(), BookBuyActivity.this, BookBuyActivity.this);
                                }
                            } else {
                                showError("购买成功");
                                setResult(1005);
                                finish();
                            }
                        } else if(data.getErrcode() == 300000){
                            finish();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleData((BaseData) o);
                    }
                });

    }

    /**
     * Reached only with payType "0". On errcode 0 the server's WXpayEntity goes to WxPayUtils, and
     * the outcome is handled in onWxPaySuccess once a WxPayEvent is posted.
     */
    private void payByWechat(){
        showProgress("");
        ApiClient.create(ReadingService.class)
                .createWxPayOrder(bookId,payType)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        hideProgress();
                        LogUtils.error("ERROR:" + e.getMessage());
                    }

                    public void handleData(BaseData<WXpayEntity> data) {
                        if (data.getErrcode() == 0) {
                            WxPayUtils.pay(BookBuyActivity.this,data.getData());
                        } else if(data.getErrcode() == 300000){
                            setResult(1005);
                            finish();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleData((BaseData) o);
                    }
                });
    }

    /**
     * Runs on the main thread. Code 0 finishes with 1005; -1 and -2 show the failure and cancel
     * messages and keep the screen open; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPaySuccess(WxPayEvent event){
        if(event.getCode() == 0) {
            showError("支付成功");
            setResult(1005);
            finish();
        }
        if(event.getCode() == -1) {
            showError("支付失败，请稍后再试");
        }
        if(event.getCode() == -2) {
            showError("您取消了支付");
        }
    }

    @Override
    public void onSuccess(String ext) {
        showError("支付成功");
        setResult(1005);
        finish();
    }

    /**
     * A failed Alipay payment leaves the screen open with no message.
     */
    @Override
    public void onFailure(String ext) {

    }
}
