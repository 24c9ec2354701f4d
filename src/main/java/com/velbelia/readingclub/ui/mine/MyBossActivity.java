/*
 * Shows the current user's superior. On start it requests the superior record from ReadingClubApi,
 * and on a successful reply fills the avatar, nickname and invitation code into the bound card
 * layout. The request runs through the shared schedulers and is tied to the activity's DESTROY
 * event, and the progress shown before it is hidden in onComplete.
 */
package com.velbelia.readingclub.ui.mine;

import android.graphics.Color;
import android.text.TextUtils;

import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.UserCardBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.sign.UpLevelEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class MyBossActivity extends BaseActivity<UserCardBinding> {
    @Override
    protected int getContentView() {
        return R.layout.activity_my_boss;
    }

    @Override
    protected void initData() {
        loadUpLevel("");
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("我的上级");
    }

    /**
     * Shows progress, then subscribes; the bindUntilEvent step drops the subscription at DESTROY
     * so the callbacks below stop reaching the views of a finished activity.
     */
    private void loadUpLevel(String inviteCode) {
        showProgress("");
        ApiClient.create(ReadingClubApi.class).getSuperior(inviteCode).compose(RxSchedulers.applySchedulers()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getMessage());
                    }

                    // Called from onNext with the cast reply. Data is applied only when
                    // getErrcodeJugde is 0 and the payload is non-null; otherwise the server's
                    // errmsg is shown. An empty head URL skips the image load and leaves the
                    // view's existing image.
                    public void onResult(BaseData<UpLevelEntity> baseData) {
                        if(baseData.getErrcodeJugde() == 0 && baseData.getData() != null){
                            UpLevelEntity entity = baseData.getData();
                            if(!TextUtils.isEmpty(entity.getHead_url())){
                                ImageLoader.loadWithCorner(getContext(),entity.getHead_url(),mBinding.ivHead,2, Color.parseColor("#ffffff"),R.drawable.bg_brank);
                            }
                            mBinding.tvName.setText(entity.getNickname());
                            mBinding.tvCode.setText(entity.getInvitation_code());
                        }else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((BaseData) o);
                    }
                });
    }
}
