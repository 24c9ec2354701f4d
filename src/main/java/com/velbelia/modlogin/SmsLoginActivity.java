/*
 * SMS-code login screen: the user requests a login code for a phone number, then submits the
 * number and code. The code goes to the same login endpoint in the password position with client
 * type "0". On success the token and number are saved and fetchUserInfo finishes the login by
 * storing the profile, rewriting the token with the uid, posting a LoginHolder event, binding push
 * and popping back to ThirdLoginActivity. canGetCode and a 60-second CountDownTimer block repeat
 * code requests, and other taps lead to registration, password reset or account login.
 */
package com.velbelia.modlogin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.ActivityStack;
import com.velbelia.baselibrary.common.AppStatusPrefs;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.PushAccount;
import com.velbelia.baselibrary.common.StatusBarUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.api.AccountApi;
import com.velbelia.baselibrary.data.store.LoginInfoStore;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.AccessToken;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.LoginInfo;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.modlogin.data.api.UserApi;
import com.velbelia.modlogin.data.holder.LoginHolder;
import com.velbelia.modlogin.databinding.CodeLoginBinding;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信登录
 */

public class SmsLoginActivity extends BaseActivity<CodeLoginBinding> {


    /**
     * False from startCountdown until the timer runs out; get-code taps are ignored meanwhile.
     */
    private boolean canGetCode = true;
    private String phone ="";
    /**
     * Kept so onDestroy can cancel it; replaced by each startCountdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * Binds the push account only when push is enabled; called after the token with its uid is
     * saved.
     */
    private void handleLoginState(){
        // 注册推送账号
        if (AppStatusPrefs.isPushEnabled()) {
            PushAccount.bindPushAccount();
        }
    }
    //发送验证码
    private void sendCode(String username){
        showProgress("");
        // Requests a code with purpose "login"; unlike registration, success starts the countdown
        // without showing any message.
        ApiClient.create(AccountApi.class).sendSmsCode(username, "login")
                .compose(RxSchedulers.io())
                .compose(this.<BaseData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    @Override
                    public void onNext(BaseData t) {
                        if (t.getErrcode()==0){
                            startCountdown();
                        }else {
                            showError(t.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    // 验证码倒计时
    public void startCountdown() {
        // Cleared before the timer starts so that taps before the first tick are already blocked.
        canGetCode =false;
        // 60 seconds with 1-second ticks; e.g. 15800 ms left shows "(15)" because of integer
        // division.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The timer stops itself if code requests were enabled again elsewhere.
                if(canGetCode){
                    this.cancel();
                    return;
                }
                if(mBinding.tvGetCode == null){
                    return;
                }
                String str = "重新获取" + "(" + millisUntilFinished / 1000 + ")";
                mBinding.tvGetCode.setText(str);
            }

            @Override
            public void onFinish() {
                if(canGetCode){
                    return;
                }
                if(mBinding.tvGetCode == null){
                    return;
                }
                // Enabled again and the label restored only when the full minute has run.
                canGetCode =true;
                mBinding.tvGetCode.setText(R.string.modlogin_get_code);
            }
        }.start();
    }

    //请求用户信息
    protected void fetchUserInfo(final String token) {
        // Relies on the token saved by loginWithCode. Unlike registration, LoginHolder is posted
        // before push is bound, and the stack is popped to ThirdLoginActivity.
        ApiClient.create(AccountApi.class).getUserInfo(1)
                .compose(RxSchedulers.io())
                .compose(this.<BaseData<UserDataEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<UserDataEntity> userData) {
                        if (userData.getErrcodeJugde() == 0){
                            UserInfoEntity userInfo = userData.getData().getData();
                            UserManager.saveUserInfo(userInfo);
                            AccessToken accessToken = new AccessToken();
                            accessToken.setToken(token);
                            accessToken.setUid(userInfo.getUid());
                            TokenStore.saveToken(accessToken);
                            LoginHolder loginHolder =new LoginHolder();
                            EventBus.getDefault().post(loginHolder);
                            handleLoginState();
                            ActivityStack.getInstance().popTo(ThirdLoginActivity.class);
                            finish();
                        }else{
                            showError(userData.getErrmsg());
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
        return R.layout.modlogin_activity_sms_login;
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // Close only finishes; no other screen is opened.
        if (view.getId()==R.id.iv_close){
            finish();
        }else if (view.getId()==R.id.bt_login){
            // 登录
            String username = mBinding.etMobile.getText().toString();
            String password = mBinding.etCode.getText().toString();
            String tip = null;
            // Checks stop at the first failure: empty number, then empty code, then phone format.
            if (TextUtils.isEmpty(username)) {
                tip = "请先输入手机号码";
            }else if (TextUtils.isEmpty(password)) {
                tip = "请先输入验证码";
            }else if (ParseUtils.isValidPhone(username)){
                // Returns at once so the tip toast below is skipped.
                loginWithCode(username, password,"0");
                return;
            }else{
                tip = "请输入正确的手机号码";
            }
            if (tip!=null){
                ToastUtil.showText(tip);
            }
        }else if (view.getId()==R.id.tv_go_register){
            ActivityNavigator.navigate(SmsLoginActivity.this, RegisterActivity.class);
            // Finishing here lets the registration screen replace this one.
            finish();

        }else if (view.getId()==R.id.tv_get_code){
            // Ignored while the countdown runs.
            if (!canGetCode)return;

            String mobile = mBinding.etMobile.getText().toString();
            if (ParseUtils.isValidPhone(mobile)){
                sendCode(mobile);
            }else {
                showError("请输入正确的手机号码");
            }

        }else if (view.getId()==R.id.tv_forget_pwd){
            ActivityNavigator.navigate(SmsLoginActivity.this, ForgetPassActivity.class);
        }else if (view.getId()==R.id.tv_account_login){
            ActivityNavigator.navigate(SmsLoginActivity.this, ThirdLoginActivity.class);
        }
    }

   //验证码登录
    public void loginWithCode(final String username, String yzm, String clientType){
        // The code is passed where the password login passes a password, with client type "0" and
        // the device id.
        showProgress("");
        LogUtils.log("请求数据："+username+","+clientType);
        ApiClient.create(UserApi.class).login(username, yzm, clientType, PhoneInfoUtils.getDeviceId(this))
                .compose(RxSchedulers.io())
                .compose(this.<BaseData<AccessToken>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<AccessToken>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<AccessToken> t) {
                        LogUtils.log("返回数据："+t.getErrcode() +","+t.getErrmsg());
                        if (t!=null&&t.getErrcode()==0){
                            LogUtils.log("data:"+t.getData());
                            // The token is saved before the login info, which keeps the phone with
                            // a null password; fetchUserInfo then uses the token's value.
                            TokenStore.saveToken(t.getData());
                            LoginInfoStore.saveLoginInfo(new LoginInfo(username, null));

                            // 用户信息
                            fetchUserInfo(t.getData().getToken());
                        }else if (t!=null){
                            showError(t.getErrmsg());
                        }else {
                            LogUtils.log("data为空");
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar is set to black after the base onCreate has run.
        StatusBarUtils.setColor(this, getResources().getColor(com.velbelia.baselibrary.R.color.black));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops timer callbacks from reaching the binding after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

}
