/*
 * Shows the user's smart-coin balance, an HTML note from the server and a three-column grid of
 * recharge plans, and lets the user buy the selected plan with Alipay or WeChat Pay. initUI loads
 * the note and plans and registers with EventBus and the WeChat API, while initData and onResume
 * refresh the balance from the server and cache it through UserManager. Tapping a grid item stores
 * its id in selectedCoinId, and a click routed to doClick opens a bottom popup where payType is
 * chosen and confirm requests an order for that id. Alipay results return through payHandler on
 * the main thread, WeChat results arrive as a WxPayEvent, and a WeChat success reloads the
 * balance.
 */
package com.velbelia.readingclub.ui.mine.account;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BalanceBinding;
import com.velbelia.readingclub.binding.SmartCoinItemBinding;
import com.velbelia.readingclub.data.alipay.AlipayAuthResult;
import com.velbelia.readingclub.data.alipay.AlipayResult;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.SmartCoinEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FixedAccountActivity extends BaseActivity<BalanceBinding> {

    WebView webView;

    /**
     * Same list the adapter is given once plans load; it stays null while no non-empty plan list
     * has arrived.
     */
    List<SmartCoinEntity> coinList;
    RecyclerView recyclerView;
    BaseRViewAdapter<SmartCoinEntity, BaseViewHolder> adapter;
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Zero means no method chosen yet; the radio buttons set ALI_PAY_TYPE or WX_PAY_TYPE, and
     * dismissing the popup resets it to zero so each dialog needs a fresh choice.
     */
    private int payType = 0;
    public final int ALI_PAY_TYPE = 5;
    public final int WX_PAY_TYPE = 6;
    private int selectedIndex = 0;
    /**
     * Id of the selected plan, and also the amount sent when ordering. It stays empty while no
     * plan list has loaded, and showPayDialog refuses to open in that case.
     */
    private String selectedCoinId = "";
    private List<LinearLayout> layoutList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 1 carries is the map returned by PayTask.payV2 in requestAliPay; only
                // status "9000" is reported as a successful top-up and any other status as
                // failure.
                case 1: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getContext(), "充值成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // What 2 carries is read as an Alipay auth result, and the auth code is shown in
                // the toast whether or not the check passes.
                case 2: {
                    @SuppressWarnings("unchecked")
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(), "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "授权失败" +
                                String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void doClick(View view) {
        // After the base class handles the click, every click routed here opens the payment popup,
        // which itself checks that a plan is selected.
        super.doClick(view);
        showPayDialog();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fixed_account;
    }

    @Override
    protected void initData() {
        // The cached user is shown at once so the balance is not blank, then loadUserInfo replaces
        // it with server data.
        showBalance(UserManager.getUserInfo());
        loadUserInfo();
    }

    @Override
    protected void initUI() {
        //加载HTML文本
        webView = mBinding.webView;
        WebViewSettings.setup(webView);
        // Both loads run asynchronously, so the adapter created by initCoinList is in place before
        // loadCoinPlans' result touches it on the main thread.
        loadRichText();
        //加载智能币数据
        loadCoinPlans();
        initCoinList();
        //初始化微信支付
        EventBus.getDefault().register(this);
        getTvTitle().setText("我的账户");
        ((TextView) findViewById(R.id.tv_setting)).setText("交易记录");
        ((TextView) findViewById(R.id.tv_setting)).setTextColor(Color.parseColor("#707070"));
        ((TextView) findViewById(R.id.tv_setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.start(getContext(), DealRecordActivity.class);
            }
        });
        //微信支付初始化
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 加载富文本信息
     */
    private void loadRichText() {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // callback touches webView afterwards; a failure is ignored and the view is left as it is.
        ApiClient.create(ReadingClubApi.class).getRemark(7)
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                    }

                    public void handleResult(BaseData<RichTextEntity> objectBaseData) {
                        if (objectBaseData.getErrcodeJugde() == 0) {
                            // A null base URL loads the formatted content as a standalone page in
                            // UTF-8.
                            webView.loadDataWithBaseURL(null, HtmlUtils.formatContent(objectBaseData.getData().getContent()), "text/html", "UTF-8", null);
                        } else {
                            // A non-zero error code hides the note entirely rather than leaving an
                            // empty web view.
                            webView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData<RichTextEntity>) o);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 微信支付
     */
    private void requestWxPay(int mepayAccount, int money) {
        // Checked before any network call so no server order is created when WeChat cannot take
        // the request.
        if (!wxApi.isWXAppInstalled()) {
            showError("请先安装微信客户端");
            return;
        }
        showProgress("");
        // The server returns the signed prepay fields; the client only forwards them to WeChat and
        // does no signing itself.
        ApiClient.create(ReadingClubApi.class).smartRechargePay(money, mepayAccount)
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleResult(BaseData<WXpayEntity> objectBaseData) {
                        // On success the fields go straight to sendWxPayRequest; the payment
                        // outcome arrives later as a WxPayEvent, not here.
                        if (objectBaseData.getErrcodeJugde() == 0) {
                            WXpayEntity pay = objectBaseData.getData();
                            sendWxPayRequest(pay.getPartnerid(), pay.getPrepayid(), pay.getPackagevalue(),
                                    pay.getNoncestr(), pay.getTimestamp(), pay.getSign(), pay.getAppid());
                        } else {
                            showError(objectBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData<WXpayEntity>) o);
                    }

                    @Override
                    public void onComplete() {
                        // The spinner is hidden on completion, after onNext has handled the
                        // response.
                        hideProgress();
                    }
                });
    }

    private void showBalance(UserInfoEntity userInfo) {
        // A null balance leaves whatever the view already shows, for example the cached value from
        // initData.
        String coin = userInfo.getSmart_balance();
        if (coin != null) {
            mBinding.tvBalance.setText(coin);
        }
    }

    /**
     * 支付宝充值
     */
    private void requestAliPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map
        // is handed to payHandler as message 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 发起微信支付请求
     */
    private void sendWxPayRequest(String partnerid, String prepayid, String packagevalue,
                                  String noncestr, String timestamp, String sign, String appid) {
        // Each server field is copied one to one into the WeChat pay request; a wrong or missing
        // field shows up only in the WxPayEvent code.
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packagevalue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        wxApi.sendReq(request);
    }

    /**
     * 获取智能币充值计划
     */
    private void loadCoinPlans() {
        showProgress("");
        // The spinner shown here is hidden in onComplete.
        ApiClient.create(ReadingClubApi.class).listSmartCoinPlans("").compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleResult(BaseData<List<SmartCoinEntity>> objectBaseData) {
                        if (objectBaseData.getErrcodeJugde() == 0) {
                            // An empty list leaves coinList, the adapter and selectedCoinId
                            // untouched, so the user cannot open the pay dialog.
                            if (!objectBaseData.getData().isEmpty()) {
                                // 默认选中最后一项
                                coinList = objectBaseData.getData();
                                adapter.setData(objectBaseData.getData());
                                // The last item is preselected: with four plans, index 3 gets
                                // selected and its id becomes selectedCoinId.
                                adapter.getItem(adapter.getItemCount() - 1).setSelected(true);
                                selectedCoinId = adapter.getItem(adapter.getItemCount() - 1).getId();
                                // Redraws the grid so the preselected item shows the highlight
                                // colour.
                                refreshCoinList();
                            }
                        } else {
                            showError(objectBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData<List<SmartCoinEntity>>) o);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }


    /**
     * 请求支付宝订单
     */
    private void requestAlipayOrder(final int mepayAccount, int money) {
        showProgress("");
        // The first argument is passed to the server as the second parameter, and the response is
        // the order string given to the Alipay SDK.
        ApiClient.create(ReadingClubApi.class).smartRecharge(money, mepayAccount)
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleResult(BaseData<String> objectBaseData) {
                        if (objectBaseData.getErrcodeJugde() == 0) {
                            final String orderInfo = objectBaseData.getData();
                            // The order string is used only when this call was made with 1, which
                            // is what the pay dialog passes for Alipay.
                            if (mepayAccount == 1) {
                                requestAliPay(orderInfo);
                            }
                        } else {
                            showError(objectBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData<String>) o);
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 初始化充值金额列表
     */
    private void initCoinList() {
        recyclerView = mBinding.recyclerView;
        // Three columns per row, so six plans fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(
                adapter = new BaseRViewAdapter<SmartCoinEntity, BaseViewHolder>(getContext()) {
                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_coin_plan_list;
                    }

                    @Override
                    public BaseViewHolder holderInstance(ViewDataBinding binding) {
                        return new BaseViewHolder(binding) {
                            @Override
                            public void bindData(Object binding) {
                                // The binding is taken from the holder before the base bind, and
                                // each item's colour is set from its own selected flag because
                                // views are reused.
                                SmartCoinItemBinding viewBinding = (SmartCoinItemBinding) getBinding();
                                super.bindData(binding);
                                // Selected items get red number and price; the others are grey and
                                // near-black, so a recycled view never keeps a stale highlight.
                                if (getItem(position).isSelected()) {
                                    viewBinding.coinNum.setTextColor(Color.parseColor("#db4239"));
                                    viewBinding.coinPrice.setTextColor(Color.parseColor("#db4239"));
                                } else {
                                    viewBinding.coinNum.setTextColor(Color.parseColor("#A9A9A9"));
                                    viewBinding.coinPrice.setTextColor(Color.parseColor("#ff1f1f1f"));
                                }
                            }

                            @Override
                            public void doClick(View view) {
                                // Clearing every flag first keeps at most one item selected, so
                                // the grid and selectedCoinId agree.
                                for (SmartCoinEntity item : adapter.getItems()) {
                                    item.setSelected(false);
                                }
                                getItem(position).setSelected(true);
                                refreshCoinList();
                                selectedCoinId = getItem(position).getId();
                            }
                        };
                    }
                }
        );
    }

    private void refreshCoinList() {
        // The handler is bound to the calling thread's looper, and the 1 ms delay pushes the
        // redraw to a later message instead of running it inside the current callback.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 1);
    }

    /***
     * 支付方式选择
     */
    private void showPayDialog() {
        // Blocks the dialog while no plan has been chosen, which also covers a plan list that
        // failed to load or came back empty.
        if(TextUtils.isEmpty(selectedCoinId)){
            showError("请选择购买数量");
            return;
        }

        final View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_schemas, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        contentView.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = ALI_PAY_TYPE;
            }
        });
        contentView.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = WX_PAY_TYPE;
            }
        });
        final RadioButton aliBtn = (RadioButton) contentView.findViewById(R.id.rb_ali);
        final RadioButton wxBtn = (RadioButton) contentView.findViewById(R.id.rb_wx);
        // Tapping the row container forwards to the radio button, so the button's own listener
        // sets payType; this row maps to WeChat and the next one to Alipay.
        contentView.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxBtn.performClick();
            }
        });
        contentView.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliBtn.performClick();
            }
        });

        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirm needs a method: with plan id "30" and Alipay chosen, it calls
        // requestAlipayOrder(1, 30), while WeChat calls requestWxPay(0, 30). The id must be a
        // decimal integer string, since parseInt throws otherwise.
        contentView.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payType == 0) {
                    showError("请选择支付方式");
                    return;
                }
                if (payType == ALI_PAY_TYPE) {
                    requestAlipayOrder(1, Integer.parseInt(selectedCoinId));
                } else if (payType == WX_PAY_TYPE) {
                    requestWxPay(0, Integer.parseInt(selectedCoinId));
                } else {
                    return;
                }
                // The popup closes only after an order request has started; a missing choice keeps
                // it open.
                popupWindow.dismiss();
            }
        });

        // Elevation is only available from Lollipop on, so older devices show the popup without a
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }

        //点击空白处时，隐藏掉pop窗口
        popupWindow.setFocusable(true);

        // Anchored to the bottom of the content layout with no offset, spanning the full width.
        popupWindow.showAtLocation(mBinding.llContent, Gravity.BOTTOM, 0, 0);


        // The window is dimmed to half opacity while the popup is shown; the dismiss listener
        // restores full opacity.
        final WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getActivity().getWindow().setAttributes(attributes);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()

        {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getActivity().getWindow().setAttributes(attributes);
                // Resetting here means cancelling, tapping outside or confirming all clear the
                // choice for the next dialog.
                payType = 0;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initUI.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by initData, onResume and onWxPaySuccess so overlapping refreshes do not start
     * parallel requests.
     */
    boolean loading = false;

    /**
     * 加载我的账户，账户余额
     */
    private void loadUserInfo() {
        // A call made while a request is in flight is dropped, for example when onResume follows
        // the initData refresh at start-up.
        if (this.loading) {
            return;
        }
        showProgress("");
        this.loading = true;
        ApiClient.create(ReadingClubApi.class).getUserDetail(1)
                .compose(RxSchedulers.ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                        loading = false;
                    }

                    public void handleResult(BaseData<UserDataEntity> objectRespond) {
                        // Cleared before any early return, and again in onFailure and onComplete,
                        // so a later refresh is never blocked.
                        loading = false;
                        if (objectRespond == null) {
                            return;
                        }
                        if (objectRespond.getErrcodeJugde() == 0) {
                            // The user object is nested one level inside the response data; it is
                            // cached locally before the balance is shown.
                            if (objectRespond.getData() != null) {
                                //更新本地用户数据信息
                                UserInfoEntity user = objectRespond.getData().getData();
                                UserManager.saveUserInfo(user);
                                showBalance(user);
                            } else {
                                showError(objectRespond.getErrmsg());
                            }
                        } else {
                            // A server error code is reported with a long toast rather than the
                            // activity's error display used for missing data.
                            ToastUtil.showLong(objectRespond.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        loading = false;
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData<UserDataEntity>) o);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance on every return to this screen, for example after the WeChat or
        // Alipay app hands control back.
        loadUserInfo();
    }

    @Subscribe
    public void onWxPaySuccess(WxPayEvent event) {
        // Code 0 reloads the balance after a 1 ms post; -1 reports a failure and -2 a
        // cancellation, and any other code is ignored.
        if (event.getCode() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            }, 1);
        }
        if (event.getCode() == -1) {
            showError("支付失败，请稍后再试");
        }
        if (event.getCode() == -2) {
            showError("您取消了支付");
        }
    }
}
