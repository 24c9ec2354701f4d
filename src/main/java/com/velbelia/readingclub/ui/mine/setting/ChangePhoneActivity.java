/*
 * Changes the account phone number in two server steps. sendCode requests an SMS code for the
 * number with purpose "updatephone", and submitPhone sends the number and code to updatePhone.
 * doClick checks the number format before either call, and checks that a code was typed before
 * submitting. A successful send starts a 60-second countdown that blocks new code requests until
 * it ends; onDestroy cancels it. Both requests show progress, hide it in onComplete, and are
 * dropped if the activity is destroyed.
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.PhoneCodeBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 更换手机号: a new number and the SMS code sent to it. On success the new number goes back to
 * UserCenterActivity with result code 57374 and extra "new_phone".
 */
public class ChangePhoneActivity extends BaseActivity<PhoneCodeBinding> {

    /**
     * Gates the get-code button. It is false from a successful send until the 60-second countdown
     * ends.
     */
    private boolean canRequestCode = true;

    /**
     * Kept so onDestroy can stop the ticks before they write to a destroyed view.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("更换手机号");
    }

    @Override
    protected void initData() {

    }

    /**
     * 发送验证码
     */
    private void sendCode(String phone) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class).sendSmsCode(phone, "updatephone")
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

                    // The server's errmsg is shown for every reply, including a successful one.
                    @Override
                    public void onNext(BaseData data) {
                        // Only errcode 0 starts the countdown.
                        showError(data.getErrmsg());
                        if (data.getErrcodeJugde() == 0) {
                            startCountdown();
                        }
                    }
                });
    }

    /**
     * 提交新手机号
     */
    private void submitPhone(final String phone, String code) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class).updatePhone(phone, code)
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
                        // On success the typed number is returned as it is, and "修改成功" is shown
                        // through showError.
                        if (data.getErrcodeJugde() == 0) {
                            showError("修改成功");
                            Intent intent = new Intent();
                            intent.putExtra("new_phone", phone);
                            // The result is set before finish so that the calling screen receives
                            // it.
                            setResult(57374, intent);
                            finish();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    /**
     * 倒计时: 60 s in 1 s ticks, "重新获取(59)" ... then the get-code text again.
     */
    private void startCountdown() {
        canRequestCode = false;
        // The timer runs 60000 ms with a tick every 1000 ms. Integer division shows whole seconds,
        // so a tick at 59998 ms left shows 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBinding.getCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Requests are re-enabled only here; a cancel in onDestroy skips this step.
                canRequestCode = true;
                mBinding.getCode.setText(R.string.modlogin_get_code);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // The number is read for either button.
        String phone = mBinding.number.getText().toString().trim();
        if (v.getId() == R.id.tv_getcode) {
            // Taps during the countdown are ignored without any message.
            if (!canRequestCode) {
                return;
            }
            if (ParseUtils.isMobile(phone)) {
                sendCode(phone);
            } else {
                showError("手机号码格式不正确");
            }
        } else if (v.getId() == R.id.btn_commit) {
            String code = mBinding.code.getText().toString().trim();
            // Checks run in order: the number format first, then an empty code. Either failure
            // stops the request.
            if (!ParseUtils.isMobile(phone)) {
                showError("手机号码格式不正确");
            } else if (code.isEmpty()) {
                showError("请输入手机验证码");
            } else {
                submitPhone(phone, code);
            }
        }
    }
}
