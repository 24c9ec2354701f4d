/*
 * Runs the screen for buying or renewing the leader role. On start it checks whether renewal is
 * allowed and fetches the role 3 price plans. It also loads a page into the WebView, adding
 * remaining days when the "xufei" extra is present. The pay button opens a bottom popup where the
 * user picks WeChat, Alipay or smart-coin payment, and each path asks the server for an order
 * using selectedPriceId. Alipay results return through payHandler and WeChat results arrive as a
 * WxPayEvent over EventBus. A success either way hides payOkView and finishes the activity.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.widget.ConfirmDialog;
import com.velbelia.baselibrary.widget.ProgressDialogUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.PayResultBinding2;
import com.velbelia.readingclub.data.alipay.AlipayAuthResult;
import com.velbelia.readingclub.data.alipay.AlipayResult;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RemainEntity;
import com.velbelia.readingclub.data.entity.membercard.MemberPriceEntity;
import com.velbelia.readingclub.data.entity.mine.ActivityBean;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

public class BecomeLeaderActivity extends BaseActivity<PayResultBinding2> implements CompoundButton.OnCheckedChangeListener {


    /**
     * Payment method picked in the popup: 0 none, 1 WeChat, 2 Alipay, 3 smart coin. The confirm
     * button switches on it, and it is cleared to 0 whenever the popup closes or the activity
     * resumes.
     */
    private int payType = 0;

    /**
     * Alias for mBinding.webView set in initUI; initData and loadRemainDays call loadUrl on it, so
     * it must be assigned before either of them runs.
     */
    WebView webView;

    boolean firstLoad = true;

    /**
     * Plan id sent with every order request; it stays empty until applyFirstPrice receives a
     * non-empty plan list.
     */
    String selectedPriceId = "";

    /**
     * Created and registered in initUI; payWithWechat checks the installed app through it and
     * sendWxPayRequest sends through it, so both need it set first.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    /**
     * 支付宝支付业务
     */

    private void startAlipayPay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts
        // the result map to payHandler with what = 1 instead of touching views here.
        final Runnable payRunnable = new Runnable() {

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
     * 微信支付方法
     */
    private void sendWxPayRequest(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, String appId) {
        // Copies the fields returned by the server one to one into a PayReq. wxApi.sendReq hands
        // it to the WeChat app, and the outcome comes back later through onWxPaySuccess, not from
        // this call.
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        wxApi.sendReq(req);
    }


    /**
     * Built with the no-argument constructor while the activity is constructed, so messages are
     * handled on that thread's looper and the toasts and finish() below run there rather than on
     * the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();

                    // Only the status string "9000" counts as success; any other status shows the
                    // failure toast and leaves the screen open for another attempt.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        dismissAndFinish();
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // Authorization succeeds only when the status is "9000" and the result code is
                    // "200" together; the auth code is shown in the toast in both branches.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Shared success exit for the Alipay handler and the WeChat event: hides payOkView, then
     * closes the activity.
     */
    private void dismissAndFinish() {
        mBinding.payOkView.setVisibility(View.GONE);
        finish();
    }

    /**
     * Gate for the popup's confirm button. It is set once a non-empty plan list arrives and is
     * never cleared, so a tap before plans load, or after an empty list, does nothing.
     */
    boolean hasPriceSelected = false;

    /**
     * Always takes the first plan in the list. For an empty list both selectedPriceId and
     * hasPriceSelected stay unchanged.
     */
    private void applyFirstPrice(List<MemberPriceEntity> list) {
        if (!list.isEmpty()) {
            selectedPriceId = list.get(0).getId();
            hasPriceSelected = true;
        }
    }

    /**
     * Fetches home index data to decide whether the commit button is enabled. In renewal mode an
     * active entry whose Xuqi_flag is "0" disables it; every other successful response enables it.
     */
    private void loadActivityInfo() {
        ApiClient.create(MineApi.class).getHomeIndex("").compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver() {

            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
            }

            @Override
            public void onComplete() {
                hideProgress();
            }

            // Not an override: onNext casts each emission to a raw BaseData and routes it here, so
            // the generic type is unchecked.
            public void handleData(BaseData<ActivityBean> data) {
                if (data.getErrcodeJugde() == 0) {

                    ActivityBean activityBean = data.getData();

                    if (getIntent().getStringExtra("xufei") != null) {
                        // With no active entry the renewal check is skipped and the button is
                        // enabled below.
                        if (activityBean.getActive() != null && activityBean.getActive().getXuqi_flag().equals("0")) {
                            mBinding.commitButton.setEnabled(false);
                            return;
                        }
                    }

                    mBinding.commitButton.setEnabled(true);

                } else {
                    showError(data.getErrmsg());
                }
            }

            @Override
            public void onNext(Object o) {
                handleData((BaseData) o);
            }

        });
    }


    /**
     * Requests the plans for role type 3; only the first returned plan is ever selected.
     */
    private void loadMemberPrices() {
        // Hidden again in onComplete; the WebChromeClient also shows and hides this same dialog
        // while the page loads.
        showProgress("");

        ApiClient.create(ReadingClubApi.class).listRolePlans(3).compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver() {

            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
            }

            @Override
            public void onComplete() {
                hideProgress();
            }

            public void handleData(BaseData<List<MemberPriceEntity>> data) {
                if (data.getErrcodeJugde() == 0) {
                    applyFirstPrice(data.getData());
                } else {
                    showError(data.getErrmsg());
                }
            }

            @Override
            public void onNext(Object o) {
                handleData((BaseData) o);
            }

        });
    }

    /**
     * Used only in renewal mode: computes remaining time from the role 3 detail and loads the page
     * with it, so the page is loaded here instead of in initData.
     */
    private void loadRemainDays() {
        showProgress("");

        ApiClient.create(ReadingClubApi.class).getRoleDetail("3")
                .compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {

                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();

                    }

                    public void handleData(BaseData<RemainEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            RemainEntity d = data.getData();
                            // Remaining is total minus used, for example total 365 and used 100
                            // gives 265. A used value above total yields a negative number in the
                            // query parameter.
                            int remain = d.getTotal_time() - d.getUsed_time();
                            webView.loadUrl("https://web.example/cdr.html?remain=" + remain);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleData((BaseData) o);
                    }

                });
    }


    /**
     * 弹出支付方式选择窗口
     */
    private void showPayDialog() {
        // A fresh popup and listeners are built on every tap, so each popup instance carries its
        // own click handlers while all of them write the shared payType field.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_identity, null);

        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView openTitle = contentView.findViewById(R.id.tv_open_identity_text);

        TextView openPrice = contentView.findViewById(R.id.tv_open_identity_price);


        openTitle.setText("开通会长");

        // The shown price is fixed text, not read from the selected plan; the smart-coin balance
        // check below compares against the same 3650.
        openPrice.setText("￥3650");

        TextView accountBalance = contentView.findViewById(R.id.tv_smart_coin);
        // Balance is read from the stored user info once, when the popup opens.
        accountBalance.setText("剩余智慧币" + UserManager.getUserInfo().getSmart_balance());


        contentView.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected plan the tap is ignored and the popup stays open.
                if (!hasPriceSelected) {
                    return;
                }
                // Case 0 and default return early and keep the popup open; the three payment cases
                // break out so the popup is dismissed after their request or dialog starts.
                switch (payType) {
                    case 0:
                        ToastUtil.showLong("请选择支付方式");
                        return;
                    case 1:
                        // 微信支付
                        payWithWechat();
                        break;
                    case 2:
                        // 支付宝支付
                        ToastUtil.showLong("支付宝支付");
                        payWithAlipay();
                        break;
                    case 3:
                        // 智慧币支付
                        if (Double.parseDouble(UserManager.getUserInfo().getSmart_balance()) >= 3650) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                            confirmDialog
                                    .setConfirmText("确定")
                                    .setCancelText("取消")
                                    .setContent("确认支付")
                                    .setOnConfirmClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Only the confirm button starts the order; by then
                                            // the popup has already been dismissed.
                                            payWithSmartCoin();
                                        }
                                    }).show();


                        } else {
                            ToastUtil.showLong("智慧币余额不足");
                        }
                        break;
                    default:
                        return;
                }
                popupWindow.dismiss();
            }
        });

        // Plain click listeners are used rather than checked-change listeners, so each tap on a
        // method simply overwrites payType.
        contentView.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payType = 2;
            }
        });
        contentView.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
            }
        });
        contentView.findViewById(R.id.rb_smart_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payType = 3;
            }
        });

        popupWindow.setContentView(contentView);

        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        // Focusable so the popup receives key events and the back key can dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.contentLayout, Gravity.BOTTOM, 0, 0);
        // Dims the whole activity window to half alpha while the popup is shown; the dismiss
        // listener restores full alpha.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);


        // Runs for the cancel icon, the back key and the dismiss after a payment choice. It
        // restores the window alpha and clears payType so the next popup starts with no method.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);

                payType = 0;
            }
        });

    }

    /**
     * Checks for the WeChat app before calling the server. buyPresident with the selected plan and
     * "0" returns prepay fields that go straight into sendWxPayRequest.
     */
    private void payWithWechat() {
        if (wxApi.isWXAppInstalled()) {
            showProgress("");
            ApiClient.create(ReadingClubApi.class).buyPresident(selectedPriceId, "0").compose(RxSchedulers.applySchedulers())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver() {

                @Override
                protected void onFailure(ApiException exception) {
                    showError(exception.getErrorMessage());
                }

                @Override
                public void onComplete() {
                    hideProgress();
                }

                public void handleData(BaseData<WXpayEntity> data) {
                    if (data.getErrcodeJugde() == 0) {
                        //发起微信支付
                        WXpayEntity wxpay = data.getData();
                        sendWxPayRequest(wxpay.getPartnerid(), wxpay.getPrepayid(),
                                wxpay.getPackagevalue(), wxpay.getNoncestr(),
                                wxpay.getTimestamp(), wxpay.getSign(), wxpay.getAppid());
                    } else {
                        showError(data.getErrmsg());
                    }
                }

                @Override
                public void onNext(Object o) {
                    handleData((BaseData) o);
                }

            });
        } else {
            showError("请先安装微信客户端");
        }
    }

    /**
     * Creates an order with method "3" for the selected plan; on success the activity finishes
     * directly, with no toast and no payOkView change.
     */
    private void payWithSmartCoin() {
        ApiClient.create(ReadingClubApi.class).createPayOrder(selectedPriceId, "3").compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver() {

            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
            }

            @Override
            public void onComplete() {
                hideProgress();
            }

            public void handleData(BaseData<String> data) {
                if (data.getErrcodeJugde() == 0) {
                    finish();
                } else {
                    showError(data.getErrmsg());
                }
            }

            @Override
            public void onNext(Object o) {
                handleData((BaseData) o);
            }

        });
    }

    /**
     * Creates an order with method "1"; the returned string is passed unchanged to startAlipayPay
     * as the order info.
     */
    private void payWithAlipay() {
        showProgress("");
        ApiClient.create(ReadingClubApi.class).createPayOrder(selectedPriceId, "1").compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver() {

            @Override
            protected void onFailure(ApiException exception) {
                showError(exception.getErrorMessage());
            }

            @Override
            public void onComplete() {
                hideProgress();
            }

            public void handleData(BaseData<String> data) {
                if (data.getErrcodeJugde() == 0) {
                    //发起支付宝支付
                    String str = data.getData();
                    startAlipayPay(str);
                } else {
                    showError(data.getErrmsg());
                }
            }

            @Override
            public void onNext(Object o) {
                handleData((BaseData) o);
            }

        });
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_become_leader;
    }

    /**
     * Plan and activity checks run in both modes. A non-null "xufei" extra selects renewal, which
     * sets the renewal labels and defers the page load to loadRemainDays; otherwise the page loads
     * at once without a remain value.
     */
    @Override
    protected void initData() {
        loadActivityInfo();
        loadMemberPrices();

        if (getIntent().getStringExtra("xufei") != null) {
            getTvTitle().setText("续费会长");
            mBinding.commitButton.setText("续费支付");
            loadRemainDays();
        } else {
            getTvTitle().setText("开通会长");
            mBinding.commitButton.setText("立即支付");
            webView.loadUrl("https://web.example/cdr.html");
        }
    }

    @Override
    protected void initUI() {
        webView = mBinding.webView;
        WebViewSettings.setup(webView);


        // Subscribes to WxPayEvent; the matching unregister in onDestroy stops EventBus from
        // keeping a reference to the destroyed activity.
        EventBus.getDefault().register(this);

        mBinding.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avoids showing the popup once the activity is closing.
                if (!isFinishing()) {
                    showPayDialog();
                }

            }
        });

        // Created with a null app id; registerApp on the next line supplies it before any request
        // is sent.
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        mBinding.webView.setWebChromeClient(new WebChromeClient() {

            // Drives the shared progress dialog from page load progress. Below 100 it shows and
            // updates the percentage, for example 40 gives a 40% message, and at 100 it hides the
            // dialog. Nothing is done once the activity is finishing.
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (isFinishing()) return;

                LogUtils.debug("进度" + progress);
                if (progress == 100) {
                    hideProgress();

                } else {
                    showProgress("已加载" + progress + "%");
                    ProgressDialogUtils.setMessage("已加载" + progress + "%");
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the chosen method every time the screen comes back to the foreground, for example
        // after returning from a payment app.
        payType = 0;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 微信支付微信状态返回
     */
    @Subscribe
    public void onWxPaySuccess(WxPayEvent activityEvent) {
        // Only codes 0, -1 and -2 are handled, and any other code is ignored, leaving the screen
        // open. Code 0 takes the same exit as a successful Alipay payment.
        if (activityEvent.getErrCode() == 0) {//表示支付成功
            dismissAndFinish();
        }
        if (activityEvent.getErrCode() == -1) {//表示支付失败
            showError("支付失败，请稍后再试");
        }
        if (activityEvent.getErrCode() == -2) {//表示用户取消
            showError("您取消了支付");
        }


    }
}
