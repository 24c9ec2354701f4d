/*
 * Adds third-party sign-in to the login screen. A tap on a platform icon chooses a ShareSDK
 * platform and a type string, then starts authorization with this activity as the callback. Once
 * authorized, the platform user id, the type and the device id are sent to getOtherUserInfo. A
 * returned token is stored and passed to loginWithToken. A success without a token opens the
 * bind-phone dialog, which hands the type, user id and name to BindPhoneActivity, so doClick and
 * onComplete must set those fields before the dialog is confirmed.
 */
package com.velbelia.modlogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.AccessToken;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.modlogin.data.api.UserApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

/**
 * @describe  第三方登录界面
 */
public class ThirdLoginActivity extends LoginActivity implements PlatformActionListener {

    //第三方登录提示绑定手机号的对话框
    private RemindBindPhoneDialog bindPhoneDialog;
    /**
     * User id and display name from the last authorization that carried an id; they are bundled
     * for BindPhoneActivity.
     */
    private String loginUserId;
    private String loginThirdName;
    //第三方类型
    private String loginType;
    /**
     * Set by the most recent icon tap; the listener and authorize are called on it.
     */
    private Platform platform;
    private String emptyText = "";


    @Override
    protected int getContentView() {
        return super.getContentView();
    }

    @Override
    protected void initUI() {
        super.initUI();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * 第三方登录
     */
    public void thirdPartyLogin(String userId){
        showProgress(emptyText);
        // The device id is "" without the phone-state permission. bindUntilEvent(DESTROY) stops
        // results from arriving after the activity is destroyed, and the progress shown above is
        // closed by onFailure or onComplete.
        ApiClient.create(UserApi.class).getOtherUserInfo(userId,loginType, PhoneInfoUtils.getDeviceId(this))
                 .compose(RxSchedulers.applySchedulers())
                 .compose(bindUntilEvent(ActivityEvent.DESTROY))
                 .subscribe(new BaseObserver() {


                     @Override
                     protected void onFailure(ApiException apiException) {
                         hideProgress();
                     }

                     public void handleResult(BaseData<AccessToken> data) {
                         // Only errcode 0 counts as success; any other code shows the server's
                         // errmsg. For example, errcode 0 with token "abc" stores the token and
                         // logs in, while errcode 0 with null data or an empty token opens the
                         // bind-phone prompt.
                         if (data.getErrcode() == 0){

                            if (data.getData() != null && !TextUtils.isEmpty(data.getData().getToken())){

                                //保存用户token
                                TokenStore.saveToken(data.getData());
                                loginWithToken(data.getData().getToken());


                            }else {
                                clearStaleSession();
                            }

                         }else {
                             showError(data.getErrmsg());
                         }
                     }

                     @Override
                     public void onComplete() {
                         hideProgress();
                     }

                     @Override
                     public void onNext(Object o) {
                         handleResult((BaseData) o);
                     }
                 });

    }



    /**
     * 处理登录状态
     */
    private void clearStaleSession() {
        // The dialog is created once and reused, and show is skipped while it is visible, so
        // repeated token-less responses do not stack dialogs.
        if (bindPhoneDialog==null){
            bindPhoneDialog = new RemindBindPhoneDialog(this);
        }
        if (!bindPhoneDialog.isShowing()){
            bindPhoneDialog.show();

        }
        // The listener is replaced on every call. Confirming closes the dialog and bundles the
        // current type, user id and name under fixed keys.
        bindPhoneDialog.setListener(new RemindBindPhoneDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

                bindPhoneDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("login_type",loginType);
                bundle.putString("login_user_id",loginUserId);
                bundle.putString("login_third_name",loginThirdName);
                ActivityNavigator.startActivity(getContext(),BindPhoneActivity.class,bundle);

            }
        });
    }




    @Override
    public void doClick(View view) {
        // The parent handles its clicks first. Any id other than the three icons returns before a
        // platform is touched.
        super.doClick(view);
        //微信登录
        if (view.getId() == R.id.iv_login_wechat){

            showProgress(emptyText);
            platform = ShareSDK.getPlatform(Wechat.NAME);
            //判断之前是否是第三方授权过
            if (platform.isAuthValid()){
                LogUtils.log("已经有授权信息了");
                platform.getDb().removeAccount();
                platform.removeAccount(true);
            }

            //客户端是否安装
            if (!platform.isClientValid()){

                showError(getString(R.string.modlogin_please_install_wechat));
                return;
            }
            loginType = "3";


        }else if (view.getId() == R.id.iv_login_qq){

            showProgress(emptyText);
            loginType = "4";
            platform = ShareSDK.getPlatform(QQ.NAME);


        }else if (view.getId() == R.id.iv_login_sina){

            showProgress(emptyText);
            loginType  = "2";
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);

        }else {
            return;
        }
        // Every path that reaches here has set both platform and loginType.
        platform.setPlatformActionListener(this);//回调接口
        platform.authorize();//获取授权信息
    }



    @Override
    public void onCancel(Platform platform, int i) {
        showError("您取消了授权");

        hideProgress();
    }

    @Override
    public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtils.log("第三方登录授权成功");
        hideProgress();
        // The authorization result is handled inside runOnUiThread, which starts the request and
        // any dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //获取授权后的用户数据
                PlatformDb platformDb = platform.getDb();
                /*返回的用户id为空，重新执行一次授权操作*/
                if (TextUtils.isEmpty(platformDb.getUserId())) {
                    LogUtils.log("第三方登录返回的数据：" + platformDb.getUserId());
                    platform.authorize();
                } else {
                    // The id and name are kept so that a token-less response can still pass them
                    // on to BindPhoneActivity.
                    loginUserId = platformDb.getUserId();
                    loginThirdName = platformDb.getUserName();
                    thirdPartyLogin(platformDb.getUserId());
                }
            }
        });

    }

    @Override
    public void onError(Platform platform, int i, final Throwable throwable) {
        // The exception message is only logged; the user sees a fixed retry prompt.
        LogUtils.log("第三方登录授权失败："+throwable.getMessage());
        hideProgress();
        showError("授权失败，请重试！");
    }
}
