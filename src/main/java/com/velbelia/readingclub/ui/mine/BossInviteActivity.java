/*
 * Shows the user's superior-invite form and decides whether it is needed at all. On start,
 * loadInviteInfo asks the server for the current superior. If one already has an invitation code,
 * the user is sent on to MyBossActivity and this screen closes; otherwise the llContainer form is
 * shown or hidden depending on the reply. Pressing the commit button sends the typed code through
 * submitInviteCode, which on success also moves to MyBossActivity and finishes. Both requests show
 * a progress indicator first and hide it in onComplete.
 */
package com.velbelia.readingclub.ui.mine;

import android.text.TextUtils;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.VerifyCodeBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.sign.UpLevelEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class BossInviteActivity extends BaseActivity<VerifyCodeBinding> {
    @Override
    protected void initData() {
        // The superior check runs as soon as data is initialised, so a user who already has a
        // superior never has to use the form.
        loadInviteInfo();
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("我的上级");
    }

    @Override
    public void doClick(View view) {
        // The base class handles the click first; only the commit button is handled here.
        super.doClick(view);
        if (view.getId() == R.id.bt_commit) {
            // The field text is passed as typed; the emptiness check happens inside
            // submitInviteCode.
            submitInviteCode(mBinding.etInviteCode.getText().toString());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_boss_invite;
    }

    private void loadInviteInfo() {
        showProgress("");
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so a late
        // reply cannot reach a destroyed binding or call finish().
        ApiClient.create(ReadingClubApi.class)
                .getSuperior("").compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UpLevelEntity>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<UpLevelEntity> data) {
                        // A success code with data gives two outcomes: an invitation code means a
                        // superior exists, so skip ahead; no code hides llContainer. An error code
                        // or null data shows llContainer instead.
                        if (data.getErrcodeJugde() == 0 && data.getData() != null) {
                            if (data.getData().getInvitation_code() != null) {
                                ActivityNavigator.startActivity(getContext(), MyBossActivity.class);
                                finish();
                            } else {
                                mBinding.llContainer.setVisibility(View.GONE);
                            }
                        } else {
                            mBinding.llContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void submitInviteCode(String inviteCode) {
        // An empty field stops here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(inviteCode)) {
            showError("请输入邀请码");
            return;
        }
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .addSuperior(inviteCode).compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData data) {
                        // On success, finish() removes this screen after MyBossActivity starts, so
                        // going back does not return to the form.
                        if (data.getErrcodeJugde() == 0) {
                            showError("添加成功");
                            ActivityNavigator.startActivity(getContext(), MyBossActivity.class);
                            finish();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }
}
