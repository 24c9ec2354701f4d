/*
 * Drives the password-reset screen: the user requests an SMS code for a phone number, then submits
 * that number with the code and a new password typed twice. Tapping the code label runs
 * requestResetCode; on success, startCountdown locks the label for 60 seconds. Tapping confirm
 * validates the form, then runs resetPassword, which closes the screen on success. Three fields
 * tie the steps together: lastRequestedPhone, which confirm must match; canRequestCode, which both
 * the label handler and the timer read; and countDownTimer, which onDestroy cancels. Both password
 * fields strip special characters as the user types.
 */
package com.velbelia.modlogin;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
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
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.modlogin.data.api.UserApi;
import com.velbelia.modlogin.databinding.PasswordResetBinding;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity<PasswordResetBinding> {

    /**
     * Number from the latest code tap. It starts empty, so confirm is refused until a code has
     * been requested for the same number.
     */
    private String lastRequestedPhone = "";
    /**
     * False while a countdown runs. The get-code handler returns early while it is false, and
     * onFinish sets it back to true.
     */
    private boolean canRequestCode = true;
    /**
     * Timer from the latest startCountdown call, kept so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Asks AccountApi for a code with purpose "reset". The request is bound to DESTROY, so
     * callbacks stop once the activity is destroyed.
     */
    private void requestResetCode(String mobile) {
        showProgress("");
        ApiClient.create(AccountApi.class).requestCode(mobile, "reset")
                .compose(RxSchedulers.<BaseData<Object>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Object>>() {
                    @Override
                    protected void onError(ApiException apiException) {
                        showError(apiException.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<Object> objectBaseData) {
                        // Only errcode 0 starts the countdown. The server's errmsg is then shown
                        // as a toast, whether it reports success or failure.
                        if (objectBaseData.getErrcode() == 0) {
                            startCountdown();
                        } else {
                            showError(objectBaseData.getErrmsg());
                            // Returning here keeps a failure message from appearing twice, once
                            // through showError and again through the toast below.
                            return;
                        }
                        ToastUtil.showText(objectBaseData.getErrmsg());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Sends phone, new password and code to UserApi.forgetPassword. On errcode 0 it shows a toast
     * and finishes; any other code shows errmsg and keeps the form open.
     */
    private void resetPassword(String phone, String password, String code) {
        showProgress("");
        ApiClient.create(UserApi.class).forgetPassword(phone, password, code)
                .compose(RxSchedulers.<BaseData<Object>>ioMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Object>>() {
                    @Override
                    protected void onError(ApiException apiException) {
                        showError(apiException.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<Object> objectBaseData) {
                        if (objectBaseData.getErrcode() == 0) {
                            ToastUtil.showText("密码重置成功，请牢记！");
                            finish();
                        } else {
                            showError(objectBaseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }






    /**
     * Clears canRequestCode, then starts a 60-second timer that ticks each second and rewrites the
     * label with the seconds left.
     */
    public void startCountdown() {

        canRequestCode = false;

        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // If the flag is already true again, the timer cancels itself instead of writing
                // the label.
                if (canRequestCode) {
                    cancel();
                    return;
                }
               if ( mBinding.tvGetCode!=null){
                   // Integer division rounds down: a tick at 59999 ms shows 59, and one at 1500 ms
                   // shows 1.
                   String text = "重新获取(" + (millisUntilFinished / 1000)+")";
                   mBinding.tvGetCode.setText(text);
               }

            }

            // Sets the flag back to true and restores the default label text, so the next tap can
            // request a new code.
            public void onFinish() {
                if (!canRequestCode) {
                    if (mBinding.tvGetCode==null){
                        return;
                    }
                    canRequestCode = true;
                    mBinding.tvGetCode.setText(R.string.modlogin_get_code);
                }
            }
        }.start();

    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.bt_confirm) {
            // The checks run in a fixed order and stop at the first failure, each with its own
            // toast. The order is: empty phone, empty code, empty password, password under 6
            // characters, empty confirmation, invalid phone, phone different from the requested
            // one, and passwords that do not match.
            String phone = mBinding.etPhone.getText().toString();
            String code = mBinding.etCode.getText().toString();
            String password = mBinding.etPassword.getText().toString();
            String passwordAgain = mBinding.etPasswordAgain.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showText("请先输入手机号码");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showText("请先输入验证码");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showText("请先输入密码");
                return;
            }
            if (password.length() < 6) {
                ToastUtil.showText("密码长度最小为6位");
                return;
            }
            if (TextUtils.isEmpty(passwordAgain)) {
                ToastUtil.showText("请先输入确认密码");
                return;
            }
            if (!ParseUtils.isValidPhone(phone)) {
                ToastUtil.showText("请输入正确的手机号码");
                return;
            }
            // Example: a code requested for number A, with the field then edited to B, stops here
            // even if B is valid.
            if (!phone.equals(lastRequestedPhone)) {
                ToastUtil.showText("请输入获取验证码的手机号");
                return;
            }
            if (!password.equals(passwordAgain)) {
                ToastUtil.showText("两次密码输入不一致");
                return;
            }

            resetPassword(phone, password, code);
        } else if (view.getId() == R.id.tv_get_code) {
            // Ignores taps while a countdown is running.
            if (!canRequestCode) return;
            String mobile = mBinding.etPhone.getText().toString();
            // The number is saved before it is checked for validity, so an invalid entry still
            // replaces the previous one. The confirm path rejects it anyway, because its
            // isValidPhone check comes earlier.
            lastRequestedPhone = mobile;
            if (ParseUtils.isValidPhone(mobile)) {
                requestResetCode(mobile);
            } else {
                showError("请输入正确的手机号码");
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.modlogin_activity_forget_pass;
    }

    @Override
    protected void initUI() {

        // Removes special characters while the user types. When the filter changes the text, it is
        // rewritten and the cursor moves to the end. The setText call runs this watcher again, and
        // that nested call changes nothing once the filtered text comes back unchanged.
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

        // The confirmation field gets the same filtering, so both entries can still match after
        // characters are stripped.
        mBinding.etPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String content = mBinding.etPasswordAgain.getText().toString();
                String content_s = ParseUtils.filterSpecialChars(content);
                if (!content.equals(content_s)) {
                    showError("不能输入特殊符号");
                    mBinding.etPasswordAgain.setText(content_s);
                    mBinding.etPasswordAgain.setSelection(content_s.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from reaching the binding after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
