/*
 * Runs the screen where a user opens, renews or activates a membership, pays by Alipay, WeChat Pay
 * or an in-app coin balance, or redeems a membership code. initData picks one of three modes from
 * the intent extras and loads the matching web page. loadActivityInfo decides whether the pay
 * button is enabled. doClick opens a bottom payment sheet whose confirm button calls the order
 * endpoint that matches the mode and the chosen method. Alipay results return through a
 * main-thread Handler and WeChat results through an EventBus subscriber, which needs registration
 * from initUI until onDestroy. Each successful payment shows a two-second banner and then
 * refreshMemberInfo saves the user, may open the gift page and finishes with result 1001; a
 * redeemed code only shows the banner.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.widget.ConfirmDialog;
import com.velbelia.baselibrary.widget.ProgressDialogUtils;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.PayResultBinding;
import com.velbelia.readingclub.event.GiftPackageEvent;
import com.velbelia.readingclub.ui.mine.account.AccoutActivity;
import com.velbelia.readingclub.data.alipay.AlipayAuthResult;
import com.velbelia.readingclub.data.alipay.AlipayResult;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RemainEntity;
import com.velbelia.readingclub.data.entity.mine.ActivityBean;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Map;

/**
 * 开通会员
 */
public class BecomeClubMemberActivity extends BaseActivity<PayResultBinding> {

    /**
     * True when the intent carries a "type" extra. It makes every payment method use the
     * activateRole endpoints instead of the buyMember ones, and it sets the label on the payment
     * sheet.
     */
    private boolean isActivation;
    /**
     * Created and registered in initUI. sendWxPayRequest depends on it, so initUI must run before
     * any WeChat order is placed.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
    /**
     * Filled asynchronously by loadActivityInfo. It stays null if that request fails or has not
     * returned yet, and refreshMemberInfo then skips gift handling.
     */
    private ActivityBean activityBean;
    /**
     * Set in beforeTextChanged to the offset where the current edit of the member-code field
     * begins. onTextChanged uses it to cut out exactly the inserted characters.
     */
    private int inputStart;
    /**
     * The member-code text as it was before the current edit. It is written back when the inserted
     * characters are rejected.
     */
    private String lastInput;
    /**
     * Raised just before the rejected input is undone with setText. The watcher then neither
     * records nor checks the change that setText causes, and onTextChanged lowers the flag on that
     * same pass.
     */
    private boolean ignoreTextChange;
    @Override
    protected int getContentView() {
        return R.layout.activity_become_club_member;
    }

    @Override
    protected void initData() {
        // Started first in every mode, because only its response enables the pay button and
        // supplies the gift data that is used after payment.
        loadActivityInfo();
        // A "type" extra wins and selects activation. Without it, a "xufei" extra selects that
        // mode, and otherwise the opening mode applies. For example, an intent carrying both
        // extras ends in activation mode, since "xufei" is read only when "type" is null.
        if (getIntent().getStringExtra("type") == null){
            if (getIntent().getStringExtra("xufei") != null){
                getTvTitle().setText("续费会员");
                mBinding.codeText.setVisibility(View.GONE);
                mBinding.payText.setText("续费支付");
                // The page for this mode is not loaded here. loadRemainTime loads it after the
                // remaining time arrives, so the web view stays blank if that request fails.
                loadRemainTime();
            }else {
                getTvTitle().setText("开通会员");
                mBinding.codeText.setVisibility(View.VISIBLE);
                mBinding.payText.setText("立即支付");
                mBinding.webView.loadUrl("https://web.club.example/member.html");
            }

            isActivation = false;
        }
        else {
            isActivation = true;
            getTvTitle().setText("激活身份");
            mBinding.codeText.setVisibility(View.GONE);
            mBinding.payText.setText("立即支付");
            mBinding.webView.loadUrl("https://web.club.example/activation.html");
        }

        //设置webView样式
        WebViewSettings.setup(mBinding.webView);

        //webView进度条监听
        mBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress callbacks can still arrive while the activity is finishing. Returning
                // early keeps them from showing a dialog on a closing screen.
                if (isFinishing()){
                    return;
                }
                LogUtils.debug("进度"+newProgress);
                // Any value below 100 shows or updates the dialog text, e.g. 40 gives "已加载40%".
                // Only 100 hides the dialog.
                if (newProgress == 100) {
                    // 网页加载完成
                    hideProgress();
                } else {
                    // 加载中
                    showProgress("已加载" + newProgress + "%");
                    ProgressDialogUtils.setMessage("已加载" + newProgress + "%");
                }
            }
        });

    }

    @Override
    protected void initUI() {
        // Registration has to be in place before a WeChat payment is sent, or onWxPaySuccess never
        // receives the result. onDestroy undoes it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        getTvTitle().setText("开通会员");
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // The code entry is visible only in opening mode, because initData hides it in the other
        // two modes.
        mBinding.codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberCodeDialog();
            }
        });

    }


    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Only the tv_pay view reacts here. The isFinishing check stops the sheet from opening on
        // an activity that is closing.
        if (v.getId() == R.id.tv_pay){
            if (isFinishing()){
                return;
            }
            // Each click inflates a new sheet, and each new sheet starts with no payment method
            // selected.
            showPayDialog();

        }

    }

    @Override
    protected void onDestroy() {
        // Hides any progress dialog left open by a request that has not finished, before the
        // window goes away. The requests themselves are cut off at DESTROY by bindUntilEvent.
        hideProgress();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Accepts NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD. Everything else
     * returns false, including the other control characters below 0x20, the surrogate block
     * 0xD800–0xDFFF, and 0xFFFE and 0xFFFF.
     */
    private static boolean isValidXmlChar(char c) {
        return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                || (0x20 <= c && c <= 0xD7FF)
                || (0xE000 <= c && c <= 0xFFFD)
                || (0x10000 <= c && c <= 0x10FFFF);
    }

    /**
     * Walks the string one char at a time and stops at the first char that isValidXmlChar rejects.
     * An emoji outside the Basic Multilingual Plane is stored in UTF-16 as two surrogate chars in
     * 0xD800–0xDFFF, so the first of them already returns true. An empty string returns false, and
     * a null string throws on length().
     */
    public static boolean hasInvalidChar(String text) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            if (!isValidXmlChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }



    //===================================支付宝充值===========================================
    public final int MSG_ALIPAY_RESULT = 1;
    /**
     * handleMessage switches on these what values. payWithAlipay sends MSG_ALIPAY_RESULT.
     */
    public final int MSG_ALIPAY_AUTH = 2;
    public final int MSG_WX_PAY_RESULT = 3;
    public final int MSG_COIN_PAY_RESULT = 4;
    /**
     * 0 means no method is chosen, which showPayDialog names NONE. The radio clicks set one of the
     * PAY_TYPE values, and dismissing either popup puts it back to 0.
     */
    private int selectedPayType = 0;
    /**
     * These values only need to differ from one another and from 0, because the confirm button
     * compares selectedPayType against each of them.
     */
    public final int PAY_TYPE_ALI = 5;
    public final int PAY_TYPE_WX = 6;
    public final int PAY_TYPE_SMART_COIN = 7;

    /**
     * A Handler built without arguments binds to the looper of the thread that constructs it. This
     * field is built when the activity is constructed on the main thread, so the Alipay worker
     * thread can post results here and the UI work runs on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT: {
                    // 支付宝支付结果
                    @SuppressWarnings("unchecked")
                    AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);
                    // Read before the status check because only the failure branch shows it.
                    String memo = result.getMemo();
                    // 判断resultStatus为9000则代表支付成功，即该订单支付完成
                    String resultStatus = result.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the banner appears at once. Member info is refreshed 200 ms
                        // later through a new Handler, which binds to the main looper because
                        // handleMessage already runs there.
                        showGiftHint();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshMemberInfo();
                            }
                        }, 200);
                    } else {
                        // After the failure toast, two error messages are posted on this handler.
                        // Both delays count from now, so the memo message at 1000 ms appears
                        // before the status message at 2000 ms, even though it is posted second.
                        Toast.makeText(BecomeClubMemberActivity.this.getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                        // 判断resultStatus为非“9000”则代表可能支付失败
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showError(resultStatus + "错误信息");
                            }
                        },2000);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showError(memo + "错误");
                            }
                        },1000);

                    }
                    break;
                }
                case MSG_ALIPAY_AUTH: {
                    // 支付宝授权登录结果
                    @SuppressWarnings("unchecked")
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // Both values must match. For example, status "9000" with any result code
                    // other than "200" still shows the failure toast. Both toasts include the
                    // authCode.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(
                                getActivity(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //===================================微信支付===========================================
    private void sendWxPayRequest(String partnerid, String prepayid, String packageValue, String noncestr, String timestamp, String sign, String appid) {
        // Copies the order fields returned by the server one to one into a PayReq and hands it to
        // the WeChat app. The payment outcome is not returned here; onWxPaySuccess receives it
        // later as a WxPayEvent.
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packageValue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        wxApi.sendReq(request);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onWxPaySuccess(WxPayEvent event){
        // The three checks are separate ifs, but the codes differ, so at most one branch runs. 0
        // shows the banner and refreshes after 200 ms, -1 reports failure, -2 reports
        // cancellation, and any other code is ignored.
        if (event.getErrCode() == 0){
            showGiftHint();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMemberInfo();
                }
            },200);
        }if (event.getErrCode() == -1){
            showError("支付失败，请稍后再试");
        }if (event.getErrCode() == -2){
            showError("您取消了支付");
        }
    }

    //支付成功后,弹出赠送礼包样式
    private void showGiftHint() {
        mBinding.payOkView.setVisibility(View.VISIBLE);
        // The banner stays up for 2000 ms. onTick does nothing, so only onFinish, which hides the
        // view, has an effect.
        new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mBinding.payOkView.setVisibility(View.GONE);
            }
        }.start();
    }


    //显示付款弹出框
    private void showPayDialog() {
        // Matches the 0 that selectedPayType starts from and returns to on dismiss, so a newly
        // opened sheet always asks for a method before paying.
        final int NONE = 0;


        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_identity, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvOpenIdentityPrice = view.findViewById(R.id.tv_open_identity_price);
        TextView tvOpenIdentityText = view.findViewById(R.id.tv_open_identity_text);
        tvOpenIdentityText.setText(isActivation ? "激活身份" : "开通会员");

        // The 365 shown here is the same amount the coin branch checks below. The order endpoints
        // receive no amount, only the "2" type and a channel code.
        tvOpenIdentityPrice.setText("￥" + 365);

        ((TextView) view.findViewById(R.id.tv_smart_coin)).setText("剩余智慧币" + UserManager.getUser().getSmart_balance());
        // The balance line opens the top-up tiles, whose largest (388) covers the 365 asked here.
        view.findViewById(R.id.tv_smart_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance text is set once, when the sheet is built, and opening the account
                // screen leaves this sheet open.
                ActivityNavigator.start(getContext(), AccoutActivity.class);
            }
        });

        popupWindow.setContentView(view);
        // The method rows only record a choice. Nothing is charged until tv_configure_pay is
        // pressed.
        view.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPayType = PAY_TYPE_ALI;
            }
        });
        view.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPayType = PAY_TYPE_WX;
            }
        });
        view.findViewById(R.id.rb_smart_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPayType = PAY_TYPE_SMART_COIN;
            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every path sends "2" as the type. The channel code is "1" for Alipay, "0" for
                // WeChat and "3" for coin, and isActivation chooses the activateRole endpoints
                // over the buyMember ones.
                if (selectedPayType == NONE) {
                    showError("请选择支付方式");
                } else if (selectedPayType == PAY_TYPE_ALI) {
                    if (isActivation) {
                        requestAlipayRenewOrder("2");
                    } else {
                        requestAlipayOrder("2");
                    }
                    // Dismissing resets selectedPayType, but by this point the branch has already
                    // been chosen. Alipay dismisses after starting its request and WeChat
                    // dismisses before, and both orders behave the same.
                    popupWindow.dismiss();
                } else if (selectedPayType == PAY_TYPE_WX) {
                    popupWindow.dismiss();
                    if (isActivation) {
                        requestWxRenewOrder("2");
                    } else {
                        requestWxOrder("2");
                    }
                } else if (selectedPayType == PAY_TYPE_SMART_COIN) {

                    // The balance string is parsed with Double.parseDouble. For example, "400.5"
                    // passes, "300" shows the shortage toast, and a null or non-numeric balance
                    // throws. The sheet stays open on this path, and a confirm dialog must be
                    // accepted before any charge.
                    if (Double.parseDouble(UserManager.getUser().getSmart_balance()) >= 365) {
                        new ConfirmDialog(getContext()).
                            setConfirmText("确定").
                            setCancelText("取消").
                            setContent("确认支付").setOnConfirmClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (isActivation) {
                                        payBySmartCoinRenew("2");
                                    } else {
                                        payBySmartCoin("2");
                                    }
                                }
                            }).show();

                    } else {
                        ToastUtil.showLong("智慧余额不足");
                    }

                }
            }
        });
        // setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0);

        // Dims the activity window to half while the sheet is shown. The dismiss listener restores
        // full opacity and clears the selection, so these two steps must stay paired.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                selectedPayType = NONE;
            }
        });
    }


    /**
     * 开通会员支付宝支付
     */
    private void requestAlipayOrder(String type) {
        // The dialog opened here is closed in onComplete.
        showProgress("");
        // Channel "1" on buyMemberResult. A successful response carries an Alipay order string,
        // which goes to payWithAlipay; its outcome comes back through the handler.
        ApiClient.create(ReadingClubApi.class)
                .buyMemberResult(type, "1")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    // Reached only through the onNext cast below. The generic type is not checked
                    // at that cast, so the data must really be a String when it is assigned.
                    public void handleData(BaseData<String> entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            String orderInfo = entityData.getData();
                            payWithAlipay(orderInfo);
                        } else {
                            showError(entityData.getErrmsg());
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

    //激活身份支付宝支付
    private void requestAlipayRenewOrder(String type) {
        showProgress("");
        // Same flow as requestAlipayOrder, but through activateRoleResult, because the screen is
        // in activation mode.
        ApiClient.create(ReadingClubApi.class)
                .activateRoleResult(type, "1")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData<String> entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            String orderInfo = entityData.getData();
                            payWithAlipay(orderInfo);
                        } else {
                            showError(entityData.getErrmsg());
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

    //智慧币支付
    private void payBySmartCoin(String type) {
        showProgress("");
        // The coin payment completes on the server, so success goes straight to the banner and
        // refreshMemberInfo, without a round trip through another app.
        ApiClient.create(ReadingClubApi.class)
                .buyMemberResult(type, "3")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData<String> entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            showGiftHint();
                            refreshMemberInfo();
                        } else {
                            showError(entityData.getErrmsg());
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


    //激活身份智慧币支付
    private void payBySmartCoinRenew(String type) {
        showProgress("");
        // Activation-mode counterpart of payBySmartCoin, through activateRoleResult with channel
        // "3".
        ApiClient.create(ReadingClubApi.class)
                .activateRoleResult(type, "3")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData<String> entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            showGiftHint();
                            refreshMemberInfo();
                        } else {
                            showError(entityData.getErrmsg());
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
     * 开通会员微信支付
     */
    private void requestWxOrder(String type) {
        showProgress("");
        // buyMember with channel "0" returns the WXpayEntity fields that sendWxPayRequest needs.
        // The progress dialog closes when this request completes, while the WeChat flow may still
        // be running.
        ApiClient.create(ReadingClubApi.class)
                .buyMember(type, "0")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData<WXpayEntity> entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            WXpayEntity result = entityData.getData();

                            sendWxPayRequest(result.getPartnerid(),
                                    result.getPrepayid(),
                                    result.getPackagevalue(),
                                    result.getNoncestr(),
                                    result.getTimestamp(),
                                    result.getSign(),
                                    result.getAppid());

                        } else {
                            showError(entityData.getErrmsg());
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

    //激活身份微信支付
    private void requestWxRenewOrder(String type) {
        showProgress("");
        // Activation-mode counterpart of requestWxOrder, through activateRole.
        ApiClient.create(ReadingClubApi.class)
                .activateRole(type, "0")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData<WXpayEntity> entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            WXpayEntity result = entityData.getData();

                            sendWxPayRequest(result.getPartnerid(),
                                    result.getPrepayid(),
                                    result.getPackagevalue(),
                                    result.getNoncestr(),
                                    result.getTimestamp(),
                                    result.getSign(),
                                    result.getAppid());

                        } else {
                            showError(entityData.getErrmsg());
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
     * 支付宝支付接口
     *
     * @param orderInfo 服务端返回的订单信息
     */
    private void payWithAlipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // wrapped in a MSG_ALIPAY_RESULT message and handed to the main-thread handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    //===================会员码===================
    private void showMemberCodeDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.window_member_code, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setContentView(view);
        view.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows an error and keeps the popup open. Otherwise the code is sent
                // and the popup closes at once, without waiting for the server's answer.
                if (TextUtils.isEmpty(((EditText) view.findViewById(R.id.et)).getText().toString())) {
                    showError("请输入会员码");
                    return;
                }
                EditText et = view.findViewById(R.id.et);
                redeemMemberCode(et.getText().toString());
                popupWindow.dismiss();
            }
        });

        // Watches the member-code field and rejects pasted or multi-char input that contains
        // characters hasInvalidChar refuses.
        final EditText et = (EditText) view.findViewById(R.id.et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the starting offset and the previous text only for user edits; nothing
                // is recorded during the restore pass.
                if (!ignoreTextChange) {
                    inputStart = start;
                    lastInput = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreTextChange) {
                    // Only insertions of two or more chars are checked. For example, pasting "ab😀"
                    // inserts 4 chars (a, b and a surrogate pair), hasInvalidChar finds a
                    // surrogate, and the whole paste is undone. A single typed char is never
                    // checked.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // inputStart equals start here, so subSequence(start, start + count) is
                        // exactly the inserted text.
                        CharSequence input = s.subSequence(inputStart, inputStart + count);
                        if (hasInvalidChar(input.toString())) {//统一用这个方法判断是否含有表情和文字
                            ignoreTextChange = true;
                            //提示用户
                            showError("不支持输入Emoji表情符号");
                            // setText calls the watcher again. Because ignoreTextChange is set,
                            // beforeTextChanged records nothing on that pass and onTextChanged
                            // only clears the flag, so the restored text is not checked again.
                            et.setText(lastInput);
                            CharSequence text = et.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Puts the cursor at the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    ignoreTextChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.rootLayout, Gravity.BOTTOM, 0, 0);

        // Dims the window the same way as the payment sheet. Its dismiss listener restores opacity
        // and also resets selectedPayType to 0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                selectedPayType = 0;
            }
        });
    }

    //兑换会员码
    private void redeemMemberCode(String code) {
        // Success only shows the banner. It does not refresh the user, set a result or finish, so
        // the screen stays open.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .useVipCard(code)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            showGiftHint();
                        } else {
                            showError(entityData.getErrmsg());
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


    //===================获取接口，加载用户信息=============

    private void refreshMemberInfo() {
        // Called 200 ms after an Alipay or WeChat success and directly after a coin success.
        // Nothing shows a progress dialog here, but onComplete still calls hideProgress.
        ApiClient.create(ReadingClubApi.class)
                .getUserDetail(1)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData<UserDataEntity> entityData) {
                        // A null response does nothing. A non-zero code shows errmsg as a long
                        // toast, and a zero code with null data shows errmsg through showError.
                        if (entityData != null) {
                            if (entityData.getErrcodeJugde() == 0) {
                                if (entityData.getData() != null) {
                                    //保存数据
                                    UserManager.saveUser(entityData.getData().getData());

                                    // Gift handling is skipped in renewal mode ("xufei" extra
                                    // present), or when activityBean from loadActivityInfo or its
                                    // active entry is missing. Otherwise the entry's gift and
                                    // id must be integer strings, or parseInt throws
                                    // NumberFormatException.
                                    if (getIntent().getStringExtra("xufei") == null && activityBean != null && activityBean.getActive() != null){
                                        //如果礼包数量大于0
                                        int gift = Integer.parseInt(activityBean.getActive().getGift());
                                        // Any gift value of 1 or more opens the gift page, and 0
                                        // or a negative value skips it.
                                        if (gift > 0){//打开礼包页面
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("gift_package_model",Integer.parseInt(activityBean.getActive().getId()));
                                            // The event is posted before the gift page starts.
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new GiftPackageEvent());
                                            ActivityNavigator.start(getActivity(),MyGiftPackageActivity.class,bundle);
                                        }
                                    }

                                    // Result 1001 is set and the screen closes after any refresh
                                    // that saved the user, whether or not the gift page was
                                    // opened.
                                    setResult(1001);
                                    finish();

                                } else {
                                    showError(entityData.getErrmsg());
                                }
                            } else {
                                ToastUtil.showLong(entityData.getErrmsg());
                            }
                        }
                    }

                    /**
                     * 完成
                     */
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
     * 获取剩余时间
     */
    private void loadRemainTime() {
        // Used only in xufei mode. The page for that mode waits for this response.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getRoleDetail("1")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData<RemainEntity> entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            RemainEntity remainEntity = entityData.getData();
                            // For example, total_time 365 and used_time 100 give 265, which loads
                            // member.html?remain=265.
                            int remainTime = remainEntity.getTotal_time() - remainEntity.getUsed_time();
                            //加载续费user页面
                            mBinding.webView.loadUrl("https://web.club.example/member.html?remain=" + remainTime);
                        } else {
                            showError(entityData.getErrmsg());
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
     *  社群活动信息
     */
    private void loadActivityInfo() {
        // Called in every mode. Until it succeeds, the pay button keeps whatever enabled state the
        // layout gives it.
        ApiClient.
                create(MineApi.class)
                .getHomeIndex("")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData<ActivityBean> entityData) {
                        if (entityData.getErrcodeJugde() == 0) {
                            activityBean = entityData.getData();
                            // In xufei mode the button is disabled only when an active entry
                            // exists and its xuqi_flag equals "0". No active entry, or any other
                            // flag such as "1", enables it. An active entry with a null flag
                            // throws on equals. The other modes always enable the button.
                            if (getIntent().getStringExtra("xufei") != null){
                                if (activityBean.getActive() == null || !activityBean.getActive().getXuqi_flag().equals("0")){
                                    mBinding.payText.setEnabled(true);
                                }else {
                                    mBinding.payText.setEnabled(false);
                                }
                            }else {
                                mBinding.payText.setEnabled(true);
                            }

                        } else {
                            showError(entityData.getErrmsg());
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

}
