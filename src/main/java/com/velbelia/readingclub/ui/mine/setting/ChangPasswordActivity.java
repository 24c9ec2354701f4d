/*
 * Lets the signed-in user set a new password, confirmed by an SMS code sent to the stored phone
 * number. initData fills the phone field from UserManager and locks it, and both password fields
 * strip special characters as they are typed. Tapping get-code validates the phone and calls
 * sendResetCode; its success starts a 60-second countdown, and canRequestCode blocks more requests
 * until it ends. Tapping save checks the inputs in order and calls submitNewPassword, which closes
 * the screen on success.
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.api.AccountApi;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.RegisterBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ChangPasswordActivity extends BaseActivity<RegisterBinding> {

    /**
     * False while a countdown runs, so doClick ignores code requests. onFinish sets it back to
     * true.
     */
    private boolean canRequestCode = true;

    private String phone;

    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initData() {
        // The phone comes from the cached user rather than from typing, and the field is disabled
        // so it cannot be edited.
        phone = UserManager.getUser().getPhone();
        mBinding.etPhone.setText(phone);
        mBinding.etPhone.setEnabled(false);
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("修改密码");
        mBinding.etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = mBinding.etConfirmPassword.getText().toString();
                String replace = ParseUtils.filterSpecialChars(string);
                // Any character removed by filterSpecialChars triggers a warning and a rewrite of
                // the field, with the cursor moved to the end. The rewrite fires this callback
                // again, and the loop stops once the text equals its filtered form.
                if (!string.equals(replace)) {
                    showError("不能输入特殊符号");
                    mBinding.etConfirmPassword.setText(replace);
                    mBinding.etConfirmPassword.setSelection(replace.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mBinding.etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = mBinding.etNewPassword.getText().toString();
                String replace = ParseUtils.filterSpecialChars(string);
                // Same filtering and cursor handling as the confirmation field.
                if (!string.equals(replace)) {
                    showError("不能输入特殊符号");
                    mBinding.etNewPassword.setText(replace);
                    mBinding.etNewPassword.setSelection(replace.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 发送忘记密码验证码
     * @param phone
     */
    private void sendResetCode(String phone) {

        showProgress("");
        // Requests a code of kind "resetpwd" for the locked phone number.
        ApiClient.create(AccountApi.class).sendSmsCode(phone,"resetpwd")
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        showError(ex.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData data) {
                        // On code 0 the server's message is shown and the countdown starts. Code
                        // 9999 shows nothing and starts no countdown.
                        if (data.getErrcode() == 0) {
                            showError(data.getErrmsg());
                            startCountdown();
                        }else if (data.getErrcode() == 9999){
                            // no message for errcode 9999
                        }else {
                            showError(data.getErrmsg());
                        }

                    }
                });
    }
    /**
     * 提交新密码
     * @param newPass
     * @param code
     */
    private void submitNewPassword(String newPass, String code) {

        showProgress("");
        // The phone sent is the one filled in by initData, alongside the new password and the
        // code.
        ApiClient.create(ReadingClubApi.class).resetPassword(newPass,code,phone)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException ex) {
                        showError(ex.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if (data.getErrcodeJugde() == 0) {
                            ToastUtil.showText("修改成功， 请牢记新密码");
                            finish();
                        }else {
                            showError(data.getErrmsg());
                        }

                    }
                });
    }
    /**
     * 倒计时
     */
    public void startCountdown() {
        // The flag is cleared first so taps during the countdown are ignored. Each tick shows the
        // seconds left by integer division, e.g. 45999 ms shows 45.
        canRequestCode = false;
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // If the flag is already true, the next tick cancels the timer instead of updating
                // the label.
                if (canRequestCode) {
                    cancel();
                    return;
                }

                String text = "重新获取(" + millisUntilFinished / 1000 + ")";
                if (mBinding.tvGetCode != null) {
                    mBinding.tvGetCode.setText(text);
                }
            }

            @Override
            public void onFinish() {

                // Restores the label and re-enables requests only if nothing reset the flag
                // earlier. If the view is null, the flag stays false.
                if (!canRequestCode) {

                    if (mBinding.tvGetCode == null) {
                        return;
                    }

                    canRequestCode = true;
                    mBinding.tvGetCode.setText(R.string.modlogin_get_code);
                }
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Stops timer callbacks from touching views after the activity is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    @Override
    public void doClick(View mView) {
        super.doClick(mView);

        String message = "";
        // Checks run in order and only the first failure is shown. For example, "abc" and "abd"
        // stop at the mismatch message before the code is checked. When every check passes, the
        // password is submitted and the method returns without a message.
        if (mView.getId() == R.id.btn_save) {


            String newPass = mBinding.etNewPassword.getText().toString();
            String renewPass = mBinding.etConfirmPassword.getText().toString();
            String verifyCode = mBinding.etCode.getText().toString();

            if (newPass.isEmpty()) {
                message = "请先输入新密码";
            } else if (renewPass.isEmpty()) {
                message = "请再次输入新密码";
            } else if (!newPass.equals(renewPass)) {
                message = "两次密码输入不一致！";
            } else if (verifyCode.isEmpty()) {
                message = "请输入手机验证码";
            } else {
                submitNewPassword(newPass,verifyCode);
                return;
            }

            showError(message);
        } else if (mView.getId() == R.id.tv_get_code) {

            // Ignored while a countdown is running.
            if (!canRequestCode) {
                return;
            }

            // The stored phone is validated before any request. A bad format shows a message and
            // no code is sent.
            if (ParseUtils.isMobile(phone)) {
                sendResetCode(phone);
            }else {
                message = "手机号码格式不正确";
                showError(message);
            }

        }
    }
}
