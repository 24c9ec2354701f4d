/*
 * Binds a phone number to an account after a third-party login. initData reads the login type,
 * user id and third-party name from the intent extras. doClick checks the form and either requests
 * an SMS code, which starts a 60-second resend lock, or calls bindPhone. A successful bind stores
 * the returned token and calls loginWithToken, which fetches the user info, stores it with a token
 * rebuilt from the uid, and closes this screen and ThirdSmsLoginActivity. Each request is bound to
 * DESTROY, so it stops delivering callbacks once the activity is destroyed.
 */
package com.velbelia.modlogin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityStack;
import com.velbelia.baselibrary.common.AppStatusPrefs;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.PushAccount;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.api.AccountApi;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.AccessToken;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.modlogin.data.api.UserApi;
import com.velbelia.modlogin.databinding.PhoneRegisterBinding;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class BindPhoneActivity extends BaseActivity<PhoneRegisterBinding> {

    /**
     * These are set only from intent extras in initData and stay null when the intent has no
     * extras.
     */
    private String thirdName;
    private String loginType;
    private String loginUserId;
    /**
     * Gates clicks on tv_get_code. It is false from a successful code request until the countdown
     * finishes.
     */
    private boolean canGetCode = true;
    private CountDownTimer countDownTimer;

    @Override
    protected void initUI() {

    }

    /**
     * 开启绑定手机号
     */
    private void bindPhone(final String phone, String code, String thirdName) {

        showProgress("");
        // Sends the phone, code, login type, login user id and third-party name. The code is
        // checked locally only for being non-empty.
        ApiClient.create(UserApi.class).bindPhone(phone, code, loginType, loginUserId, thirdName).compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<AccessToken>>() {
                    @Override
                    public void onNext(BaseData<AccessToken> dataBaseData) {
                        // An errcode of 0 marks success. Any other value shows the server message
                        // and keeps the user on this screen.
                        if (dataBaseData.getErrcode() == 0) {
                            showError("手机号绑定成功");
                            // The token is saved before loginWithToken runs, and it is saved again
                            // there with the uid filled in.
                            TokenStore.saveToken(dataBaseData.getData());
                            loginWithToken(dataBaseData.getData().getToken());
                        } else {
                            showError(dataBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    protected void onFailure(ApiException t) {
                        showError(t.getErrorMsg());
                    }
                });
    }

    private void clearLoginState() {
        // Calls PushAccount.logout only when AppStatusPrefs reports push as enabled.
        if (AppStatusPrefs.isPushEnabled()) {
            PushAccount.logout();
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode(String phone) {
        showProgress("");
        // Passes the fixed "bindphone" value with the number. Only an errcode 0 reply starts the
        // countdown, so a rejected request leaves the button usable.
        ApiClient.create(AccountApi.class).sendSmsCode(phone, "bindphone")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    public void onNext(BaseData baseData) {
                        if (baseData.getErrcode() == 0) {
                            startCountDown();
                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    protected void onFailure(ApiException t) {
                        showError(t.getErrorMsg());
                    }
                });
    }

    /**
     * 60s倒计时,60s后才能重新获取验证码
     */
    public void startCountDown() {
        // Set before the timer starts, so clicks during the countdown are ignored at once.
        canGetCode = false;

        // Runs 60 000 ms in total with a tick every 1 000 ms. For example, 45 300 ms left shows 45
        // in the label through integer division.
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stops the timer early if the flag has been set back to true.
                if (canGetCode) {
                    cancel();
                } else {
                    if (mBinding.tvGetCode != null) {
                        String str = "重新获取(" + millisUntilFinished / 1000 + ")";
                        mBinding.tvGetCode.setText(str);
                    }
                }

            }

            @Override
            public void onFinish() {
                if (!canGetCode) {
                    // If the binding has no label, the method returns with canGetCode still false.
                    if (mBinding.tvGetCode == null)
                        return;
                    canGetCode = true;
                    mBinding.tvGetCode.setText(R.string.modlogin_get_code);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops the timer from updating views after the activity is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The prompt appears on each launch, before the extras are read.
        ToastUtil.showText("请先绑定手机号码");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loginType = bundle.getString("login_type");
            loginUserId = bundle.getString("login_user_id");
            thirdName = bundle.getString("login_third_name");
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.bt_login) {
            String phone = mBinding.etMobile.getText().toString();
            String code = mBinding.etCode.getText().toString();
            String psw = mBinding.etPassword.getText().toString();
            String pswAgain = mBinding.etPasswordAgain.getText().toString();
            // The checks run in this order and stop at the first failure: empty phone, empty code,
            // invalid phone, missing login type, missing login user id. The third-party name is
            // not required.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showText("请先输入手机号码");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.showText("请先输入验证码");
            } else if (!ParseUtils.isMobile(phone)) {
                ToastUtil.showText("请输入正确的手机号码");
            } else if (TextUtils.isEmpty(loginType)) {
                ToastUtil.showText("未知登录来源");
            } else if (TextUtils.isEmpty(loginUserId)) {
                ToastUtil.showText("位置登录用户");
            } else {
                bindPhone(phone, code, thirdName);
            }
        } else if (v.getId() == R.id.tv_get_code) {
            // Ignored while the resend countdown runs.
            if (!canGetCode) {
                return;
            }
            String phone = mBinding.etMobile.getText().toString();
            if (ParseUtils.isMobile(phone)) {
                sendCode(phone);
            } else {
                showError("请输入正确的手机号码");
            }
        }
    }

    protected void loginWithToken(final String token) {
        // The token argument is not sent with this request. It is used only to rebuild the stored
        // AccessToken together with the uid from the response.
        ApiClient.create(AccountApi.class).getUserInfo(1).compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    public void onNext(BaseData<UserDataEntity> dataBaseData) {
                        // Success is read through getErrcodeJugde here, unlike the errcode checks
                        // in the other requests.
                        if (dataBaseData.getErrcodeJugde() == 0) {
                            UserInfoEntity userData = dataBaseData.getData().getData();
                            UserManager.saveUserInfo(userData);
                            AccessToken accessToken = new AccessToken();
                            accessToken.setToken(token);
                            accessToken.setUid(userData.getUid());
                            TokenStore.saveToken(accessToken);
                            clearLoginState();
                            // Asks ActivityStack to finish ThirdSmsLoginActivity, then finishes
                            // this screen.
                            ActivityStack.getInstance().finishActivity(ThirdSmsLoginActivity.class);
                            finish();
                        } else {
                            showError(dataBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    protected void onFailure(ApiException t) {
                        showError(t.getErrorMsg());
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.modlogin_activity_bind_wechat;
    }
}
