/*
 * Lets the user pay for the plan shown on this screen. On start it loads the plan list and shows
 * the first plan's price and duration, while the form collects name, phone, SMS code, job and a
 * reason picked from a popup. Pressing commit opens a payment popup whose choice sets payType.
 * Confirming validates the form and asks the server for an order, then pays through WeChat, whose
 * result arrives later as a WxPayEvent on EventBus, or through Alipay, which runs on a worker
 * thread and posts its result to payResultHandler. Either success path shows payOkView for two
 * seconds and then closes the activity. The EventBus registration made in initUI is paired with
 * the unregister in onDestroy, which also cancels the SMS countdown.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.OrderFormBinding;
import com.velbelia.readingclub.data.alipay.AlipayAuthResult;
import com.velbelia.readingclub.data.alipay.AlipayResult;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.membercard.MemberPriceEntity;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.velbelia.readingclub.wxapi.WxPayEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BecomeExpleaderActivity extends BaseActivity<OrderFormBinding> {

    /**
     * Id of the plan picked in showMemberPrice and sent with either order request; it stays null
     * until a non-empty plan list arrives.
     */
    String priceId ;
    /**
     * Reason chosen in the popup; it is cleared on resume and whenever that popup closes, so the
     * submit methods read the reason from reasonText rather than from this field.
     */
    private String reason = "";
    /**
     * It is reset to 0 every time the payment popup closes, so each opening needs a fresh choice.
     */
    private int payType = 0 ;//0为没选 1为微信 2为支付宝
    /**
     * Created and registered in initUI; both the install check in submitWxPay and sendWxPayRequest
     * depend on it.
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI wxApi;

    WebView webView ;

    @Override
    protected int getContentView() {
        return R.layout.activity_become_exp_leader;
    }

    @Override
    protected void initUI() {
        // The plan request starts here, and the EventBus registration is matched by the unregister
        // in onDestroy; onWxPaySuccess only receives events while the activity is registered.
        webView = mBinding.webView ;
        WebViewSettings.setup(webView);
        loadMemberPrices();
        getTvTitle().setText("开通体验会长");
        EventBus.getDefault().register(this);
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(getContext(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Cancels the SMS countdown so its ticks stop writing to the binding once the activity is
        // gone; the timer is null if no code was ever sent successfully.
        if (verifyCountDown != null) {
            verifyCountDown.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stored reason each time the activity returns to the foreground; the text
        // already shown in reasonText is left as it is.
        reason = "";
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Reason picker: a new popup is built on every tap and anchored below anchorView. Tapping
        // any label sets the reason and closes the popup, and so does rb_first_time, while rb_try
        // and rb_other only set the reason and leave the popup open.
        if (v.getId() == R.id.tv_choose) {
            View popView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_leader_reason, null);
            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            popView.findViewById(R.id.rb_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reason = "申请体验一下";
                    mBinding.reasonText.setText(reason);
                }
            });
            popView.findViewById(R.id.label_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reason = "申请体验一下";
                    mBinding.reasonText.setText(reason);
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.rb_first_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reason = "初次了解";
                    mBinding.reasonText.setText(reason);
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.label_first_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reason = "初次了解";
                    mBinding.reasonText.setText(reason);
                    popupWindow.dismiss();
                }
            });
            popView.findViewById(R.id.rb_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reason = "其他原因";
                    mBinding.reasonText.setText(reason);
                }
            });
            popView.findViewById(R.id.label_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reason = "其他原因";
                    mBinding.reasonText.setText(reason);
                    popupWindow.dismiss();
                }
            });

            popupWindow.setContentView(popView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(5.0f);
            }
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(mBinding.anchorView);

            // Dims the activity window to half opacity while the popup is shown; the dismiss
            // listener restores alpha to 1.
            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            layoutParams.alpha = 0.5f;
            getActivity().getWindow().setAttributes(layoutParams);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                    layoutParams.alpha = 1;
                    getActivity().getWindow().setAttributes(layoutParams);
                    // Clears the field on every close, including right after a pick; the chosen
                    // text stays visible in reasonText, which is what the submit methods read.
                    reason = "";
                }
            });
        }
        if (v.getId() == R.id.tv_vercode) {
            // Taps are ignored while the countdown runs, so no second code can be requested until
            // it ends.
            if (!codeSendEnabled) return;
            String phone = mBinding.phoneEdit.getText().toString();
            sendVerifyCode(phone);
        }
        if (v.getId() == R.id.bt_commit) {
            // This only opens the payment chooser; the form is validated later, inside submitWxPay
            // or submitAlipayPay.
            showPayDialog();
        }
    }

    /**
     * Set to false when a code is sent successfully and back to true only when the countdown
     * finishes.
     */
    boolean codeSendEnabled = true;
    private CountDownTimer verifyCountDown;
    private void sendVerifyCode(String phone) {
        // The number is checked locally before any request, so a bad number never shows the
        // progress indicator.
        if (!ParseUtils.isPhoneNumber(phone)) {
            showError("请输入正确的手机号码");
            return;
        }
        showProgress("");
        // Progress is hidden in onComplete; a response with a non-zero code shows the server
        // message and leaves sending enabled, because the countdown is never started.
        ApiClient.create(ReadingClubApi.class).sendSmsCode(phone, "sup_commander")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if (data.getErrcodeJugde() == 0) {
                            startVerifyCountdown();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void startVerifyCountdown() {
        codeSendEnabled = false;
        // Runs for 60 s in 1 s steps. onTick shows the whole seconds left, so l = 45300 gives
        // 45300 / 1000 = 45, and onFinish restores the label and re-enables sending.
        verifyCountDown = new CountDownTimer(60000, 1000) { //倒计时器
            @Override
            public void onTick(long l) {
                mBinding.vercodeText.setText(l / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                mBinding.vercodeText.setText("获取验证码");
                codeSendEnabled = true;
            }
        }.start();
    }

    /**
     * Set only once a plan arrives; until then the confirm button in the payment popup does
     * nothing.
     */
    boolean priceLoaded = false ;
    private void loadMemberPrices() {
        showProgress("");
        // Requests the plan list with the argument 2; the first plan returned becomes the one that
        // is paid for.
        ApiClient.create(ReadingClubApi.class).listRolePlans(2)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<MemberPriceEntity>>>() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<List<MemberPriceEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            showMemberPrice(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void showMemberPrice(List<MemberPriceEntity> list) {
        // An empty list leaves priceId null and priceLoaded false, so payment stays blocked.
        if (list.isEmpty()) {
            return;
        }
        // Only the first plan is used, and any further entries are ignored.
        MemberPriceEntity entity = list.get(0);
        priceId = entity.getId() ;
        priceLoaded = true ;
        mBinding.priceText.setText("￥"+entity.getPrice());
        // Maps the unit code to a label. A code outside 0–5 leaves the label empty, so only the
        // number is shown; for time 3 and unit 2 the text reads 3月.
        String unit = "";
        if (entity.getUnit().equals("0")) {
            unit = "天";
        }
        if (entity.getUnit().equals("1")) {
            unit = "周";
        }
        if (entity.getUnit().equals("2")) {
            unit = "月";
        }
        if (entity.getUnit().equals("3")) {
            unit = "季度";
        }
        if (entity.getUnit().equals("4")) {
            unit = "年";
        }
        if (entity.getUnit().equals("5")) {
            unit = "永久";
        }
        // Unit 5 shows the label on its own, with no count in front of it.
        if (entity.getUnit().equals("5")) {
            mBinding.timeText.setText("永久");
        } else{
            mBinding.timeText.setText(entity.getTime()+unit);
        }
    }

    private void showSuccessAndExit(){
        // Shows the success view for two seconds and then closes the activity; onTick is empty, so
        // only onFinish does any work.
        mBinding.payOkView.setVisibility(View.VISIBLE);
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                mBinding.payOkView.setVisibility(View.GONE);
                finish();
            }
        }.start() ;
    }

    private void payWithAlipay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
        // map is handed to payResultHandler with what = 1, and the UI work then happens on the
        // main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1; // 支付宝支付结果
                msg.obj = result;
                payResultHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void sendWxPayRequest(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign,String appId) {
        // Copies the server-signed fields into a PayReq and hands it to the WeChat app. The
        // outcome does not come back from this call; it arrives later as a WxPayEvent handled in
        // onWxPaySuccess.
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

    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: { // 支付宝支付结果
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showSuccessAndExit();
                    } else {
                        // Any status other than 9000 shows the raw status together with a failure
                        // toast and keeps the screen open.
                        showError(resultStatus);
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 2: { // 支付宝授权结果
                    // Handles what = 2 by reporting the auth code in a toast on success or
                    // failure; it changes no state of this screen.
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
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

    @Subscribe
    public void onWxPaySuccess(WxPayEvent payEvent) {
        if (payEvent.getErrCode() == 0) {
            showSuccessAndExit();
        }
        if (payEvent.getErrCode() == -1) {
            showError("支付失败，请稍后再试");
        }
        if (payEvent.getErrCode() == -2) {
            showError("您取消了支付");
        }
    }

    private void showPayDialog() {
        // Payment chooser shown at the bottom of the screen: the radio buttons set payType and the
        // confirm button dispatches on it.
        View popView = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_schemas, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a plan has loaded, because priceId would still be null.
                if (!priceLoaded) {
                    return ;
                }
                // With no method chosen, a toast appears and the popup stays open. Otherwise the
                // order request starts and the popup closes at once, before the form is validated
                // or the server answers; the dismiss listener also resets payType to 0.
                switch (payType) {
                    case 0:
                        ToastUtil.showLong("请选择支付方式");
                        return ;
                    case 1:
                        submitWxPay();
                        break ;
                    case 2:
                        submitAlipayPay();
                        break ;
                    default:
                        return ;
                }
                popupWindow.dismiss();
            }
        });

        popView.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 2 ;
            }
        });

        popView.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1 ;
            }
        });

        RadioButton alipayButton = popView.findViewById(R.id.rb_ali) ;
        RadioButton wxButton = popView.findViewById(R.id.rb_wx) ;
        // The row containers forward taps to their radio buttons, so a tap anywhere on a row runs
        // the listener that sets payType: fl1 selects WeChat and fl2 selects Alipay.
        popView.findViewById(R.id.fl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxButton.performClick();
            }
        });
        popView.findViewById(R.id.fl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipayButton.performClick();
            }
        });
        popupWindow.setContentView(popView);

        popView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.payOkLayout, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getActivity().getWindow().setAttributes(layoutParams);

        // Restores full window opacity and forgets the chosen method, so the next popup starts
        // with payType 0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1;
                getActivity().getWindow().setAttributes(layoutParams);
                payType = 0 ;
            }
        });
    }


    private void submitWxPay(){
        String name = mBinding.nameEdit.getText().toString();
        String phone  = mBinding.phoneEdit.getText().toString();
        String code  = mBinding.codeEdit.getText().toString();
        String position  = mBinding.jobEdit.getText().toString();

        // The checks run in this order and stop at the first failure: name, phone format, code,
        // job, then whether the WeChat app is installed.
        if (TextUtils.isEmpty(name)) {
            showError("请先输入姓名");
            return;
        }
        if (!ParseUtils.isPhoneNumber(phone)) {
            showError("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showError("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(position)) {
            showError("请输入工作职位");
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            showError("请先安装微信客户端");
            return;
        }

        // 转为参数
        int reasonValue =  0;
        // This local variable shadows the field. The reason is read from the displayed text and
        // mapped to 1, 2 or 3, or to 0 when none of the three texts is shown.
        String reason = mBinding.reasonText.getText().toString().trim();
        if (reason.equals("申请体验一下")) {
            reasonValue = 1;
        }
        if (reason.equals("初次了解")) {
            reasonValue = 2;
        }
        if (reason.equals("其他原因")) {
            reasonValue = 3;
        }

        showProgress("");
        // Takes the same arguments as the Alipay request except the seventh, which is "0" here and
        // "1" there; the response carries the signed payment parameters instead of an order
        // string.
        ApiClient.create(ReadingClubApi.class)
                .buyTryPresident(name, phone, position,  reasonValue + "", "", priceId,"0",code)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<WXpayEntity>>() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<WXpayEntity> data) {
                        // On success the returned fields go straight to sendWxPayRequest, and
                        // nothing else happens until the WxPayEvent arrives.
                        if (data.getErrcodeJugde() == 0) {
                            WXpayEntity wxpay = data.getData();
                            sendWxPayRequest(wxpay.getPartnerid(), wxpay.getPrepayid(), wxpay.getPackagevalue(),
                                    wxpay.getNoncestr(), wxpay.getTimestamp(), wxpay.getSign(), wxpay.getAppid());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void submitAlipayPay(){
        String name = mBinding.nameEdit.getText().toString();
        String phone  = mBinding.phoneEdit.getText().toString();
        String code  = mBinding.codeEdit.getText().toString();
        String position  = mBinding.jobEdit.getText().toString();

        // Runs the same checks as submitWxPay, minus the app-installed check, which this path does
        // not make.
        if (TextUtils.isEmpty(name)) {
            showError("请先输入姓名");
            return;
        }
        if (!ParseUtils.isPhoneNumber(phone)) {
            showError("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showError("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(position)) {
            showError("请输入工作职位");
            return;
        }

        // 转为参数
        int reasonValue =  0;
        String reason = mBinding.reasonText.getText().toString().trim();
        if (reason.equals("申请体验一下")) {
            reasonValue = 1;
        }
        if (reason.equals("初次了解")) {
            reasonValue = 2;
        }
        if (reason.equals("其他原因")) {
            reasonValue = 3;
        }

        showProgress("");
        // Expects an order string as the data and passes it unchanged to payWithAlipay, whose
        // result comes back through payResultHandler.
        ApiClient.create(ReadingClubApi.class)
                .buyTryPresidentResult(name, phone, position,  reasonValue + "", "", priceId,"1",code)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onFailure(ApiException exception) {
                        showError(exception.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<String> data) {
                        if (data.getErrcodeJugde() == 0) {
                            final String orderInfo = data.getData();
                            payWithAlipay(orderInfo);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
}
