/*
 * Registration screen: the user requests an SMS code for a phone number, fills in a nickname and
 * password twice, and the form is checked locally before the register request is sent. A
 * successful registration goes straight into a password login and then a user-info fetch. That
 * fetch stores the token with its uid, binds push if enabled, posts a LoginHolder event and pops
 * the stack back to ThirdSmsLoginActivity. sentPhone ties the submitted number to the one that
 * received the code, and canGetCode with a 60-second CountDownTimer blocks repeat code requests.
 * Both password fields strip special characters as they are typed.
 */
package com.velbelia.modlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.ActivityStack;
import com.velbelia.baselibrary.common.AppStatusPrefs;
import com.velbelia.baselibrary.common.DialogUtils;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.PushAccount;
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
import com.velbelia.baselibrary.data.entity.AgreementEntity;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.LoginInfo;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.modlogin.data.api.UserApi;
import com.velbelia.modlogin.data.holder.LoginHolder;
import com.velbelia.modlogin.databinding.RegisterBinding;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseActivity<RegisterBinding> {

    /**
     * Set on every get-code click, before the number is validated; submit refuses any mobile that
     * differs from it. It starts empty, so a non-empty mobile submitted before any code request
     * never matches.
     */
    private String sentPhone ="";//收到验证码的手机号

    /**
     * Read only by the tv_agreement click; while it is null that click does nothing.
     */
    private AgreementEntity agreement;
    /**
     * False from startCountdown until the timer finishes; while false, get-code clicks return at
     * once.
     */
    private boolean canGetCode =true;//是否可以获取验证码

    /**
     * Kept so onDestroy can cancel it; each startCountdown replaces the reference with a new
     * timer.
     */
    private CountDownTimer countDownTimer;

    // 用户名密码登录 (username, password, clientType)
    private void loginWithPassword(final String username, final String password, String clientType){
        // Runs after a successful registration. On errcode 0 it records the username with an empty
        // password, stores the returned token and hands the token to fetchUserInfo, which
        // completes the login; onComplete hides the progress shown here.
        showProgress("");
        // The device id goes with every login request; the stream is subscribed through
        // RxSchedulers.io() and is disposed when the activity is destroyed.
        ApiClient.create(UserApi.class).login(username, password, clientType, PhoneInfoUtils.getDeviceId(this))
                .compose(RxSchedulers.io())
                .compose(this.<BaseData<AccessToken>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<AccessToken>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<AccessToken> t) {
                        LogUtils.log("用户名密码登录返回数据："+t.getErrcode() +","+t.getErrmsg());
                        if (t.getErrcode()==0){
                            LoginInfoStore.saveLoginInfo(new LoginInfo(username, ""));

                            // Saved here without a uid so the next request can use it;
                            // fetchUserInfo later overwrites it with a token that carries the uid.
                            TokenStore.saveToken(t.getData());
                            // 用户信息
                            fetchUserInfo(t.getData().getToken());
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

    //注册 phone, pwd,yzm,name
    private void register(final String phone,final String password,String yzm, String name){
        showProgress("");
        // On errcode 0 it shows a toast and the welcome dialog, records the phone, and logs in
        // with the same password, so the user does not have to sign in by hand.
        ApiClient.create(UserApi.class).register(phone, password, yzm, name)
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
                            ToastUtil.showText("注册成功");
                            DialogUtils.show("新用户注册","欢迎您进入墨香书苑，送您7天体验会员时间，尽情遨游在知识的海洋中吧！",null);

                            LoginInfoStore.saveLoginInfo(new LoginInfo(phone, ""));
                            // The register path passes client type "1"; the SMS login screen
                            // passes "0" to the same login call.
                            loginWithPassword(phone,password,"1");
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

    /**
     * Binds the push account only when push is enabled in AppStatusPrefs; called once the profile
     * and the token with its uid are saved.
     */
    private void handleLoginState(){

        // 注册推送账号
        if (AppStatusPrefs.isPushEnabled()) {
            PushAccount.bindPushAccount();
        }
    }

    //发送
    private void sendCode(String username){
        showProgress("");
        // Requests a code with purpose "register". On errcode 0 the server message is shown and
        // the 60-second lockout starts.
        ApiClient.create(AccountApi.class).sendSmsCode(username, "register")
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
                            showError(t.getErrmsg());
                            startCountdown();
                        }else if (t.getErrcode() == 9999) {
                            return;
                        }else{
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
        // Cleared before the timer starts so that taps arriving before the first tick are already
        // blocked.
        canGetCode =false;
        // 60000 ms in total with 1000 ms ticks; the label shows whole seconds, e.g.
        // millisUntilFinished 42300 gives 42300 / 1000 = 42, so "(42)".
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // If code requests were enabled again elsewhere, the timer cancels itself on its
                // next tick instead of overwriting the label.
                if(canGetCode){
                    this.cancel();
                    return;
                }
                // Skips the update if the view is no longer bound.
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
                // Code requests are enabled again and the default label restored only when the
                // full minute runs out.
                canGetCode =true;
                mBinding.tvGetCode.setText(R.string.modlogin_get_code);
            }
        }.start();
    }


    /**
     * Second step of login; the request relies on the token already saved by the login call. On
     * success it saves the profile, rewrites the token with the profile's uid, binds push, posts
     * LoginHolder on the default EventBus, pops back to ThirdSmsLoginActivity and finishes.
     */
    protected void fetchUserInfo(final String token) {
        ApiClient.create(AccountApi.class).getUserInfo(1)
                .compose(RxSchedulers.io())
                .compose(this.<BaseData<UserDataEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        showError(ex.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<UserDataEntity> resultModel) {
                        if (resultModel.getErrcodeJugde() == 0){
                            UserInfoEntity userInfo = resultModel.getData().getData();
                            UserManager.saveUserInfo(userInfo);
                            AccessToken accessToken = new AccessToken();
                            accessToken.setToken(token);
                            accessToken.setUid(userInfo.getUid());
                            TokenStore.saveToken(accessToken);
                            handleLoginState();
                            LoginHolder loginHolder =new LoginHolder();
                            EventBus.getDefault().post(loginHolder);
                            // Activities above ThirdSmsLoginActivity are removed, and finish also
                            // closes this one.
                            ActivityStack.getInstance().popTo(ThirdSmsLoginActivity.class);
                            finish();
                        }else{
                            showError(resultModel.getErrmsg());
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
        return R.layout.modlogin_activity_register;
    }

    @Override
    protected void initData() {

    }

    /**
     * Attaches character filters to both password fields and builds the tappable agreement text.
     */
    @Override
    protected void initUI() {


        // 限制密码输入特殊符号
        mBinding.etPassword.addTextChangedListener(new TextWatcher() {
            // 当输入框输入前时候触发
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            // 当输入框内容改变时触发
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field is read directly rather than through charSequence. When filtering
                // removed anything, the text is replaced and the cursor moved to its end. setText
                // fires this watcher again, but the filtered text then passes unchanged, so it
                // settles after one extra pass.
                String input = mBinding.etPassword.getText().toString();
                String ret = ParseUtils.filterSpecialChars(input);// 过滤输入的特殊符号
                if (!input.equals(ret)) {
                    mBinding.etPassword.setText(ret);
                    showError("不能输入特殊符号");
                    int len = ret.length();
                    mBinding.etPassword.setSelection(len);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // 限制密码输入特殊符号
        mBinding.etPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Same filter as the first password field, except that the error is shown before
                // the text is replaced.
                String input = mBinding.etPasswordAgain.getText().toString();
                //过滤输入的特殊符号
                String ret = ParseUtils.filterSpecialChars(input);
                if (!input.equals(ret)) {
                    showError("不能输入特殊符号");
                    mBinding.etPasswordAgain.setText(ret);
                    int len = ret.length();
                    mBinding.etPasswordAgain.setSelection(len);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // 注册协议部分
        String agreementText = getResources().getString(R.string.modlogin_register_agreement);
        // Characters at indices 11 to 14 (end index 15 is exclusive) get a click handler, a colour
        // and an underline; if the string resource changes, these offsets must move with it.
        SpannableString registerProtocol = new SpannableString(agreementText);
        registerProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 打开H5页面
                Intent intent = new Intent(RegisterActivity.this, BaseWebviewActivity.class);
                // Opens the agreement in BaseWebviewActivity with webview_type 2 and a fixed page
                // address as its content.
                intent.putExtra("webview_type", 2);
                intent.putExtra("webview_content","http://web.example/#/agreement");
                startActivity(intent);
            }
        }, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerProtocol.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_brown)), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerProtocol.setSpan(new UnderlineSpan(), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.tvRegisterAgreement.setText(registerProtocol);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        mBinding.tvRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // Closing opens ThirdSmsLoginActivity explicitly instead of relying on what is below on
        // the back stack.
        if (view.getId()==R.id.iv_close){
            ActivityNavigator.navigate(RegisterActivity.this, ThirdSmsLoginActivity.class);
            finish();
        }else if (view.getId()==R.id.bt_confirm){

            String mobile = mBinding.etMobile.getText().toString();
            String code = mBinding.etCode.getText().toString();
            // Only the nickname is trimmed; the other fields are checked exactly as typed.
            String name = mBinding.etNickname.getText().toString().trim();
            String password = mBinding.etPassword.getText().toString();
            String passwordAgain = mBinding.etPasswordAgain.getText().toString();

            // Checks run in order and stop at the first failure, so only one tip is shown; e.g.
            // with both code and nickname empty, only the code tip appears. Length, phone-format
            // and sentPhone checks all run before the two passwords are compared.
            String tip =null;
            if (TextUtils.isEmpty(mobile)) {
                tip = "请先输入手机号码";
            }else if (TextUtils.isEmpty(code)) {
                tip = "请先输入验证码";
            } else if (TextUtils.isEmpty(name)) {
                tip = "请先输入昵称";
            } else if (TextUtils.isEmpty(password)) {
                tip = "请先输入密码";
            } else if (password.length() < 6) {
                tip = "密码长度最小为6位";
            } else if (TextUtils.isEmpty(passwordAgain)) {
                tip = "请先输入确认密码";
            } else if (passwordAgain.length() < 6) {
                tip = "确认密码长度最小为6位";
            } else if (!ParseUtils.isValidPhone(mobile)) {
                tip = "请输入正确的手机号码";
            }else if (!mobile.equals(sentPhone)){
                tip = "请输入获取验证码的手机号";
            }
            else {
                //相等判断
                if (password.equals(passwordAgain)){
                    register(mobile,password,code, name);
                }else {
                    tip = "两次密码输入不一致";
                }
            }
            if (tip!=null){
                ToastUtil.showText(tip);
            }
        }else if (view.getId()==R.id.tv_agreement){
            if (agreement!=null){
                Bundle bundle = null;
                String content = null;
                // link_type 2 sends getParam with webview_type 2, 3 sends getContent with type 3;
                // any other value returns without opening anything.
                if (ParseUtils.toInt(agreement.getLink_type()) ==2) {
                    bundle = new Bundle();
                    bundle.putString("webview_title", getString(R.string.modlogin_terms_of_service));
                    bundle.putInt("webview_type", 2);
                    content = agreement.getParam();
                } else if (ParseUtils.toInt(agreement.getLink_type()) == 3) {
                    bundle = new Bundle();
                    bundle.putString("webview_title", getString(R.string.modlogin_terms_of_service));
                    bundle.putInt("webview_type", 3);
                    content = agreement.getContent();
                }else {
                    return;
                }
                bundle.putString("webview_content", content);
                ActivityNavigator.navigate(RegisterActivity.this, BaseWebviewActivity.class, bundle);
            }
        }else if (view.getId()==R.id.tv_get_code){
            // Ignored while the countdown runs.
            if (!canGetCode)return;

            String mobile = mBinding.etMobile.getText().toString();
            // Overwritten before validation, so even an invalid number replaces an earlier
            // matching one.
            sentPhone =mobile;
            if (ParseUtils.isValidPhone(sentPhone)){
                sendCode(sentPhone);
            }else {
                showError("手机号码格式不正确");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from touching the binding after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, ThirdSmsLoginActivity is opened and this screen
        // finished.
        super.onBackPressed();
        ActivityNavigator.navigate(RegisterActivity.this, ThirdSmsLoginActivity.class);
        finish();
    }
}
