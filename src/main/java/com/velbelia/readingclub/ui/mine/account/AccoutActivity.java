/*
 * Lets a user top up an account balance by picking one of six recharge plans and paying through
 * Alipay or WeChat Pay. Tapping a plan tile in doClick records a plan index and amount and
 * highlights that tile. The commit button opens a bottom popup where a payment method is chosen,
 * and confirming sends the plan index to the server. For Alipay the server returns an order string
 * that PayTask runs on a worker thread, and the outcome is posted back through payHandler to show
 * a toast. For WeChat the server returns signed fields that are packed into a PayReq and handed to
 * the registered IWXAPI. The balance is first shown from locally cached user info, then refreshed
 * from the server on start and on every resume.
 */
package com.velbelia.readingclub.ui.mine.account;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BalanceRechargeBinding;
import com.velbelia.readingclub.data.alipay.AlipayAuthResult;
import com.velbelia.readingclub.data.alipay.AlipayResult;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.wxpay.WXpayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccoutActivity extends BaseActivity<BalanceRechargeBinding> {


    /**
     * 0 means no payment method has been chosen yet. The popup sets it to aliPayType or wxPayType,
     * and its dismiss listener puts it back to 0, so each opening of the dialog starts unselected.
     */
    private int selectedPayType = 0;
    public final int aliPayType = 5;
    public final int wxPayType = 6;

    /**
     * Created and registered in initUI, and used by sendWxPayRequest, so initUI must have run
     * before any WeChat order response arrives.
     */
    private IWXAPI wxApi;

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Each plan tile case does the same three things. It clears the highlight on every layout
        // in priceLayouts, outlines the tapped view, and records the amount and a plan index from
        // 1 to 6 that showPayDialog later forwards to the server. The tapped view is cast to
        // LinearLayout, so each of these ids must belong to a LinearLayout.
        switch (v.getId()) {
            case R.id.ll_12:
                for (LinearLayout layout : priceLayouts){
                    layout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_rectangle_white));
                }
                ((LinearLayout)v).setBackground(ContextCompat.getDrawable(getContext(),R.drawable.tv_bg_white_stroke_red));
                this.selectedAmount = 12;
                this.selectedPlanIndex = 1;
                break;
            case R.id.ll_30:

                for (LinearLayout layout : priceLayouts){
                    layout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_rectangle_white));
                }
                ((LinearLayout)v).setBackground(ContextCompat.getDrawable(getContext(),R.drawable.tv_bg_white_stroke_red));
                this.selectedAmount = 30;
                this.selectedPlanIndex = 2;
                break;
            case R.id.ll_108:
                for (LinearLayout layout : priceLayouts){
                    layout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_rectangle_white));
                }
                ((LinearLayout)v).setBackground(ContextCompat.getDrawable(getContext(),R.drawable.tv_bg_white_stroke_red));
                this.selectedAmount = 108;
                this.selectedPlanIndex = 3;
                break;
            case R.id.ll_158:
                for (LinearLayout layout : priceLayouts){
                    layout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_rectangle_white));
                }
                ((LinearLayout)v).setBackground(ContextCompat.getDrawable(getContext(),R.drawable.tv_bg_white_stroke_red));
                this.selectedAmount = 158;
                this.selectedPlanIndex = 4;
                break;
            case R.id.ll_208:
                for (LinearLayout layout : priceLayouts){
                    layout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_rectangle_white));
                }
                ((LinearLayout)v).setBackground(ContextCompat.getDrawable(getContext(),R.drawable.tv_bg_white_stroke_red));
                this.selectedAmount = 208;
                this.selectedPlanIndex = 5;
                break;
            case R.id.ll_388:
                for (LinearLayout layout : priceLayouts){
                    layout.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.ic_rectangle_white));
                }
                ((LinearLayout)v).setBackground(ContextCompat.getDrawable(getContext(),R.drawable.tv_bg_white_stroke_red));
                this.selectedAmount = 388;
                this.selectedPlanIndex = 6;
                break;
            case R.id.bt_commit:
                //显示支付方式
                showPayDialog();
                break;
        }
    }


    /**
     * 显示选择支付方式
     */
    private void showPayDialog() {
        // A fresh layout is inflated on every call, so the radio buttons start unchecked each
        // time, which matches the reset of selectedPayType in the dismiss listener.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View menuHidden= inflater.inflate(R.layout.dialog_pay_schemas, null);
        final PopupWindow popupWindow=new PopupWindow(menuHidden, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(menuHidden);
        //添加各种监听
        menuHidden.findViewById(R.id.rb_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPayType = aliPayType;
            }
        });
        menuHidden.findViewById(R.id.rb_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPayType = wxPayType;
            }
        });
        menuHidden.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        menuHidden.findViewById(R.id.tv_configure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming with no method picked keeps the popup open. Only plan indexes 1 to 6
                // start a request; index 0, the value before any plan is tapped, returns without
                // dismissing. Alipay requests use operation type 1 and WeChat uses 0, and the plan
                // index passes through unchanged, e.g. the 108 tile (index 3) with Alipay calls
                // requestAlipayOrder(1,3).
                if (selectedPayType == 0){
                    showError("请选择支付方式");
                    return;
                } else if (selectedPayType == aliPayType){
                    switch (selectedPlanIndex){
                        case 1:
                            requestAlipayOrder(1,1);
                            break;
                        case 2:
                            requestAlipayOrder(1,2);
                            break;
                        case 3:
                            requestAlipayOrder(1,3);
                            break;
                        case 4:
                            requestAlipayOrder(1,4);
                            break;
                        case 5:
                            requestAlipayOrder(1,5);
                            break;
                        case 6:
                            requestAlipayOrder(1,6);
                            break;
                        default:
                            return;
                    }
                } else if (selectedPayType == wxPayType){
                    switch (selectedPlanIndex){
                        case 1:
                            requestWxPay(0,1);
                            break;
                        case 2:
                            requestWxPay(0,2);
                            break;
                        case 3:
                            requestWxPay(0,3);
                            break;
                        case 4:
                            requestWxPay(0,4);
                            break;
                        case 5:
                            requestWxPay(0,5);
                            break;
                        case 6:
                            requestWxPay(0,6);
                            break;
                        default:
                            return;
                    }
                } else {
                    return;
                }
                // Reached only after a request was started, so the popup closes once an order is
                // on its way.
                popupWindow.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(5.0f);
        }
        // Focusable is set before showAtLocation so the popup receives key events such as back,
        // which dismisses it and fires the listener below.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(mBinding.containerLayout, Gravity.BOTTOM, 0, 0);

        // Dims the whole activity window to half opacity while the popup shows. The dismiss
        // listener restores alpha to 1, so every way of closing the popup undoes the dimming.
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


    private void requestWxPay(int operationType,int planIndex) {
        showProgress("");
        // The server call takes the plan index first and the operation type second, the reverse of
        // this method's parameter order. The request is dropped when the activity is destroyed,
        // and the progress indicator opened above is hidden in onComplete.
        ApiClient.create(ReadingClubApi.class)
                .smartRechargePay(planIndex,operationType)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<WXpayEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<WXpayEntity> entityBaseData) {
                        // A non-zero error code shows the server message. On zero, the returned
                        // prepay fields are passed to sendWxPayRequest, with appid last to match
                        // that method's parameter order.
                        if (entityBaseData.getErrcodeJugde() != 0){
                            showError(entityBaseData.getErrmsg());
                        } else {
                            WXpayEntity reday = entityBaseData.getData();
                            sendWxPayRequest(reday.getPartnerid(),
                                    reday.getPrepayid(),
                                    reday.getPackagevalue(),
                                    reday.getNoncestr(),
                                    reday.getTimestamp(),
                                    reday.getSign(),
                                    reday.getAppid());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account;
    }

    @Override
    protected void initData() {
        // Cached user info fills in the balance at once, before loadUserInfo replaces it with the
        // server copy.
        showBalance(UserManager.getUserInfo());
        loadUserInfo();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("我的账户");
        ((TextView)findViewById(R.id.tv_setting)).setText("交易记录");
        ((TextView)findViewById(R.id.tv_setting)).setTextColor(Color.parseColor("#707070"));
        ((TextView)findViewById(R.id.tv_setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(),DealRecordActivity.class);
            }
        });
        //储存所有的套餐layout
        priceLayouts.add(mBinding.layout12);
        // Every plan tile goes into priceLayouts so doClick can clear all highlights before
        // outlining the tapped one; the order of the list does not matter there.
        priceLayouts.add(mBinding.layout30);
        priceLayouts.add(mBinding.layout108);
        priceLayouts.add(mBinding.layout158);
        priceLayouts.add(mBinding.layout388);
        priceLayouts.add(mBinding.layout208);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(getContext(), null);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Set in doClick. selectedPlanIndex (1 to 6, or 0 for none) decides which request
     * showPayDialog sends.
     */
    private int selectedAmount = 0;
    private int selectedPlanIndex = 0;
    private List<LinearLayout> priceLayouts = new ArrayList<>();
    /**
     * Created without an explicit Looper while the activity is being constructed, so it handles
     * messages on that thread. This lets payAlipay's worker thread hand results back for the
     * toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: { //支付
                    // Message 1 carries the result map from payV2 in payAlipay. Only resultStatus
                    // is checked, and any value other than the success code shows the failure
                    // toast.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 2:
                    // Message 2 expects an authorization result map. Both the status and the
                    // result code must match for the success toast, and either toast includes the
                    // auth code.
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String
                                        .format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        ;
    };


    @Override
    protected void onResume() {
        super.onResume();
        //复位
        selectedAmount = 0;
        // Each resume clears the plan, then simulates a tap on the 388 tile, so the screen always
        // comes back with that plan (amount 388, index 6) highlighted. It also reloads the
        // balance, for example after returning from a payment app.
        selectedPlanIndex = 0;
        mBinding.layout388.performClick();
        loadUserInfo();
    }

    /**
     * 显示用户余额
     */
    private void showBalance(UserInfoEntity userInfoEntity) {
        // A null balance leaves whatever text is already shown.
        String balance = userInfoEntity.getSmart_balance();
        if (balance != null) {
            mBinding.balanceText.setText(userInfoEntity.getSmart_balance());
        }
    }

    /**
     * 请求支付信息
     */
    private void payAlipay(final String payInfo) {
        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread. The result map
        // is sent as message 1 to payHandler, which shows the outcome on the handler's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void sendWxPayRequest(String partnerID, String prepayid, String packagevalue, String noncestr, String timestamp, String sign,String appId) {
        // Copies the server-signed fields into a PayReq unchanged and passes it to the IWXAPI
        // registered in initUI.
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId  = partnerID;
        request.prepayId  = prepayid;
        request.packageValue  = packagevalue;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign  = sign;
        wxApi.sendReq(request);
    }

    /**
     * 请求用户余额
     */
    private void loadUserInfo() {
        // Asks for user detail with argument 1, and the reply nests the user info two levels deep.
        // On success the info is saved through UserManager and shown. A null reply is ignored, a
        // non-zero error code gives a long toast, and a success with no data shows the error
        // message.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getUserDetail(1)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<UserDataEntity> userInfoEntity) {
                        if (userInfoEntity != null) {
                            if (userInfoEntity.getErrcodeJugde() == 0) {
                                if (userInfoEntity.getData() != null) {
                                    UserInfoEntity userInfo = userInfoEntity.getData().getData();
                                    UserManager.saveUserInfo(userInfo);
                                    showBalance(userInfo);
                                } else {
                                    showError(userInfoEntity.getErrmsg());
                                }
                            } else {
                                ToastUtil.showLong(userInfoEntity.getErrmsg());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 请求支付宝支付充值
     */
    private void requestAlipayOrder(int operationType,int planIndex) {
        // Requests an order string for the plan; as in requestWxPay, the plan index goes first. A
        // non-zero error code shows the server message.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .smartRecharge(planIndex,operationType)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<String> entityBaseData) {
                        if (entityBaseData.getErrcodeJugde() != 0){
                            showError(entityBaseData.getErrmsg());
                        } else {
                            String payInfo = entityBaseData.getData();
                            // Only operation type 1 starts the Alipay payment with the returned
                            // order string, and showPayDialog always passes 1 here.
                            if (operationType == 1){
                                payAlipay(payInfo);
                            } else if (operationType == 0){
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
}
