/*
 * Edits the user's email. The field is prefilled from the "email" extra, and a clear icon follows
 * whether the field has text. The commit button validates the address before addEmail sends it. On
 * success the screen closes and an EmailEvent carrying the new address is posted on the default
 * EventBus for any subscriber.
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.NickNameBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

public class ChangeEmailActivity extends BaseActivity<NickNameBinding> {

    /**
     * Email passed in by the caller; when it is null, the field starts empty.
     */
    String email;

    @Override
    protected int getContentView() {
        return R.layout.activity_change_email;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        email = getIntent().getStringExtra("email");
        if (email != null) {
            mBinding.etEmail.setText(email);
        }
        getTvTitle().setText("个人邮箱");
        mBinding.etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is added after the prefill, so the initial text does not run this
                // toggle.
                if (s.length() == 0) {
                    mBinding.ivCancel.setVisibility(View.GONE);
                } else {
                    mBinding.ivCancel.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    public void doClick(View mView) {
        super.doClick(mView);
        String errorMessage;
        if (mView.getId() == R.id.iv_cancel) {
            mBinding.etEmail.setText("");
        } else if (mView.getId() == R.id.bt_commit) {
            String string = mBinding.etEmail.getText().toString();
            // Empty input and a bad format each set their own message. Only a valid address
            // reaches addEmail, which returns before showError.
            if (TextUtils.isEmpty(string)) {
                errorMessage = "请输入邮箱";
            } else {
                if (ParseUtils.isEmail((CharSequence) string)) {
                    addEmail(string);
                    return;
                } else {
                    errorMessage = "请输入合法的邮箱地址";
                }
            }

            showError(errorMessage);
        }
    }


    /**
     * The parameter is final so the observer can put it into the event after success.
     */
    private void addEmail(final String email) {

        showProgress("");
        ApiClient.create(ReadingClubApi.class).addEmail(email)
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
                            // Success is reported through showError with a fixed text, then the
                            // screen closes and the event is posted.
                            showError("添加成功");
                            finish();
                            EventBus.getDefault().post(new EmailEvent(email));
                        } else {
                            showError(data.getErrmsg());
                        }

                    }
                });
    }

    /**
     * Event payload holding the address the server accepted.
     */
    public static class EmailEvent {
        public String email;

        public EmailEvent(String email) {
            this.email = email;
        }
    }


}
