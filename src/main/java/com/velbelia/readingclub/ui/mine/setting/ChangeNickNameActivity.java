/*
 * Edits the user's nickname and saves it to the server through updateUserInfo, with every other
 * profile field left null. The field starts with the cached nickname from UserManager, and a clear
 * icon follows whether it has text. On success the cached user is updated, and the new name goes
 * back to the caller as result code 101 under "new_nick_name".
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.NickNameEditBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ChangeNickNameActivity extends BaseActivity<NickNameEditBinding> {
    @Override
    protected int getContentView() {
        return R.layout.activity_change_nick_name;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        // With no nickname the field stays empty and the clear icon starts hidden. The watcher
        // below is added after this, so the prefill does not run it.
        if (!TextUtils.isEmpty(UserManager.getUser().getNickname())) {
            mBinding.etNickname.setText(UserManager.getUser().getNickname());
        }else{
            mBinding.ivCancel.setVisibility(View.GONE);
        }
        getTvTitle().setText("修改昵称");
        mBinding.etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the clear icon on empty text and shows it otherwise.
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
            mBinding.etNickname.setText("");
        } else if (mView.getId() == R.id.bt_commit) {
            // Input is trimmed, so a name made only of spaces counts as empty and shows the
            // prompt.
            String string = mBinding.etNickname.getText().toString().trim();
            if (!TextUtils.isEmpty(string)) {
                // Only the nickname is sent; avatar, phone, sex and birthday are passed as null.
                updateProfile(null, string, null, null,null);
                return;
            } else {
                errorMessage = "请输入昵称";
            }

            showError(errorMessage);
        }
    }

    /**
     * 更新个人信息
     *  @param avatar
     * @param nickname
     * @param phone
     * @param sex
     * @param birthday
     */
    private void updateProfile(String avatar, final String nickname, String phone, String sex, String birthday) {

        // nickname is final so the observer can still use it after the response arrives.
        showProgress("");
        ApiClient.create(ReadingClubApi.class).updateUserInfo(avatar, nickname, phone, sex, birthday)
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
                            // A null nickname would succeed without updating the cache or closing
                            // the screen. This screen always passes a non-empty one.
                            if (nickname != null){
                                UserManager.getUser().setNickname(nickname);
                                Intent intent = new Intent();
                                intent.putExtra("new_nick_name", nickname);
                                // Callers that check for RESULT_OK will not match this code.
                                setResult(101,intent);
                                finish();
                            }
                        } else {
                            // A non-zero judged code shows a fixed failure toast instead of the
                            // server's errmsg. Transport failures go to onFailure.
                            ToastUtil.showLong("服务器响应失败");
                        }
                    }
                });


    }
}
