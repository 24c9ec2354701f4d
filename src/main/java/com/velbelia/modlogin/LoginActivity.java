/*
 * Signs in with phone number and password. doClick validates the input, then performLogin sends
 * the credentials, type "1" and the device id to UserApi.login. On errcode 0 it saves the token
 * and the phone number, then calls loginWithToken. loginWithToken fetches the user's info, saves
 * it, saves a rebuilt token that includes the uid, binds push if enabled, posts a LoginHolder
 * event and closes the login screens. onResume fills the phone field from the stored login info,
 * so a number saved by an earlier login reappears.
 */
package com.velbelia.modlogin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.velbelia.baselibrary.data.event.LoginSuccessEvent;
import com.velbelia.baselibrary.data.entity.AccessToken;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.LoginInfo;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.modlogin.data.api.UserApi;
import com.velbelia.modlogin.data.holder.LoginHolder;
import com.velbelia.modlogin.databinding.PasswordLoginBinding;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户名密码登录
 */
public class LoginActivity extends BaseActivity<PasswordLoginBinding> {

    private String phoneNumber = "";



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar to the base library's black color once the activity is created.
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(com.velbelia.baselibrary.R.color.black));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored login each time the screen resumes, and leaves the field alone when
        // nothing is stored.
        if (!TextUtils.isEmpty(LoginInfoStore.getLoginInfo().getLogin())){
            mBinding.etPhone.setText(LoginInfoStore.getLoginInfo().getLogin());
        }
    }

    /**
     * Returns false at the first failing check, after a toast. The order is: empty phone, empty
     * password, password under 6 characters, invalid phone. A 5-character password is rejected
     * before the phone format is checked.
     */
    private boolean validateLoginInput(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showText("请先输入手机号码");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showText("请先输入密码");
            return false;
        }
        if (password.length() < 6) {
            ToastUtil.showText("密码长度最小为6位");
            return false;
        }
        if (!ParseUtils.isValidPhone(phone)) {
            ToastUtil.showText("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * 拉取用户信息并保存登录状态
     */
    protected void loginWithToken(final String token) {
        // Requests user info with argument 1, bound to DESTROY. Success is judged by
        // getErrcodeJugde, not by getErrcode as in performLogin.
        ApiClient.create(AccountApi.class).getUserInfo(1).compose(RxSchedulers.<BaseData<UserDataEntity>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    protected void onError(ApiException apiException) {
                        showError(apiException.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<UserDataEntity> data) {
                        // On success it saves the user info, then replaces the stored token with a
                        // new AccessToken that holds the same token string plus the uid from that
                        // info.
                        if (data.getErrcodeJugde() == 0) {
                            UserInfoEntity userInfo = data.getData().getData();
                            UserManager.saveUserInfo(userInfo);
                            AccessToken accessToken = new AccessToken();// 重新构造一下token
                            accessToken.setToken(token);
                            accessToken.setUid(userInfo.getUid());
                            TokenStore.saveToken(accessToken);
                            // Push binding comes after the token is saved, so it runs with the new
                            // session already stored.
                            clearStaleSession();
                            EventBus.getDefault().post(new LoginHolder());
                            // Closes the other screens in the stack through ThirdSmsLoginActivity,
                            // then finishes this one.
                            ActivityStack.getInstance().finishUntil(ThirdSmsLoginActivity.class);
                            finish();
                            return;
                        }
                        showError(data.getErrmsg());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Binds the push account only when push is enabled in AppStatusPrefs. Otherwise it does
     * nothing.
     */
    private void clearStaleSession() {
        if (AppStatusPrefs.isPushEnabled()) {
            PushAccount.bindPushAccount();
        }
    }

    /**
     * The code parameter carries the password from doClick, and type "1" is the value sent for
     * this login mode.
     */
    public void performLogin(final String phoneNumber, final String code, String type) {
        showProgress("");
        ApiClient.create(UserApi.class).login(phoneNumber, code, type,
                PhoneInfoUtils.getDeviceId(this))
                .compose(RxSchedulers.<BaseData<AccessToken>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<AccessToken>>() {
                    @Override
                    protected void onError(ApiException apiException) {
                        showError(apiException.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<AccessToken> accessTokenBaseData) {
                        LogUtils.log("用户名密码登录返回数据："+accessTokenBaseData.getErrcode() + "," + accessTokenBaseData.getErrmsg());
                        if (accessTokenBaseData.getErrcode() == 0) {
                            // The token from the response is stored before the user-info request
                            // starts. The phone number is stored as well, for the onResume
                            // prefill.
                            TokenStore.saveToken(accessTokenBaseData.getData());
                            LoginInfo loginInfo = new LoginInfo(phoneNumber, "");
                            LoginInfoStore.saveLoginInfo(loginInfo);
                            loginWithToken(accessTokenBaseData.getData().getToken());
                            // LoginSuccessEvent is posted right after loginWithToken is called,
                            // without waiting for its result.
                            EventBus.getDefault().post(new LoginSuccessEvent());
                        } else {
                            showError(accessTokenBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // The close button and the phone-login link both just finish this screen.
        if (v.getId() == R.id.iv_close || v.getId() == R.id.tv_phone_login) {
            finish();

        } else if (v.getId() == R.id.tv_forget_pwd) {
            ActivityNavigator.navigateTo(this, ForgetPassActivity.class);
        } else if (v.getId() == R.id.tv_go_register) {
            // Register replaces this screen, while forgot-password opens on top of it, so back
            // returns to login.
            ActivityNavigator.navigateTo(this, RegisterActivity.class);
            finish();
        } else if (v.getId() == R.id.bt_login) {
            String phoneNumber = mBinding.etPhone.getText().toString();
            String password = mBinding.etPassword.getText().toString();
            // The local phoneNumber shadows the field of the same name; only the local value is
            // validated and sent.
            if (validateLoginInput(phoneNumber, password)) {
                performLogin(phoneNumber, password, "1");
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.modlogin_activity_login;
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
        // Filters special characters from the password as the user types, the same way the reset
        // screen does. The corrected text is written back with the cursor at the end.
        mBinding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String content = mBinding.etPassword.getText().toString();
                String content_s = ParseUtils.filterSpecialChars(content);
                if (!content.equals(content_s)) {
                    showError("不能输入特殊符号");
                    mBinding.etPassword.setText(content_s);
                    mBinding.etPassword.setSelection(content_s.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

}
