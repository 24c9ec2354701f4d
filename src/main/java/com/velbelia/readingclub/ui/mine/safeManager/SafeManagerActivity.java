/*
 * Shows which WeChat, QQ and Weibo accounts are linked to the user's account and lets the user
 * link or unlink each one. On start it fetches the link status from the server and paints each
 * row. Tapping a row stores that party's type code in bindType, then either opens a confirm dialog
 * to unlink or starts a ShareSDK authorization. When authorization completes, the platform user id
 * is sent to the server together with bindType. A successful bind or unbind reloads the status, so
 * bindInfo and the rows always come from the server's latest answer.
 */
package com.velbelia.readingclub.ui.mine.safeManager;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BindStatusBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.BindInfoEntity;
import com.velbelia.readingclub.ui.find.dialog.ClearSearchHistoryDialog;
import com.velbelia.readingclub.ui.mine.setting.ChangPasswordActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class SafeManagerActivity extends BaseActivity<BindStatusBinding> implements PlatformActionListener {

    /**
     * Created on the first unlink request and reused for every later one.
     */
    private ClearSearchHistoryDialog unbindDialog;

    /**
     * Party type code that doClick sets before any dialog or authorization: "3" for WeChat, "4"
     * for QQ, "2" for Weibo. It is parsed with Integer.parseInt in bindAccount and unbindAccount,
     * so it must hold one of these codes before either runs.
     */
    private String bindType;
    /**
     * Platform most recently handed to ShareSDK for authorization.
     */
    private Platform platform;
    /**
     * Latest status from the server. It stays null until loadBindInfo succeeds, and while it is
     * null every row tap starts a bind rather than an unlink.
     */
    private BindInfoEntity bindInfo;

    @Override
    protected int getContentView() {
        return R.layout.activity_safe_manager;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText(getResources().getString(R.string.safe_manager));
        getBackImage().setImageResource(R.drawable.ic_back_gray);
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // Each row sets bindType before branching, so the dialog text and the later server call
        // use the matching code. A flag value of 1 in bindInfo means the party is already linked
        // and routes to unlinking; any other value routes to binding.
        switch (view.getId()) {
            case R.id.rl_change_password:
                ActivityNavigator.start(this, ChangPasswordActivity.class);
                break;
            case R.id.ll_wechat_bind_status:
                bindType = "3";
                if (bindInfo != null && bindInfo.getWeixin() == 1) {
                    showUnbindDialog();
                } else {
                    bindWechat();
                }
                break;
            case R.id.ll_qq_bind_status:
                bindType = "4";
                if (bindInfo != null && bindInfo.getQq() == 1) {
                    showUnbindDialog();
                } else {
                    bindQq();
                }
                break;
            case R.id.ll_sina_bind_status:
                bindType = "2";
                if (bindInfo != null && bindInfo.getWeibo() == 1) {
                    showUnbindDialog();
                } else {
                    bindWeibo();
                }
                break;
        }
    }

    private void bindWechat() {
        platform = ShareSDK.getPlatform(Wechat.NAME);
        // Any stored authorization is cleared first, so authorize() runs a fresh login instead of
        // reusing a cached account.
        if (platform.isAuthValid()) {
            LogUtils.info("已经有授权信息了");
            platform.getDb().removeAccount();
            platform.removeAccount(true);
        }
        // isClientValid checks that the WeChat client is available. Without it only an error is
        // shown, and no progress indicator or listener is set up.
        if (platform.isClientValid()) {
            showProgress("");
            platform.setPlatformActionListener(this);
            platform.authorize();
        } else {
            showError(getString(R.string.modlogin_please_install_wechat));
        }
    }

    /**
     * Unlike WeChat, the QQ and Weibo paths neither clear stored authorization nor check for an
     * installed client before authorizing.
     */
    private void bindQq() {
        bindType = "4";
        platform = ShareSDK.getPlatform(QQ.NAME);
        showProgress("");
        platform.setPlatformActionListener(this);
        platform.authorize();
    }

    private void bindWeibo() {
        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        showProgress("");
        platform.SSOSetting(false);
        platform.setPlatformActionListener(this);
        platform.authorize();
    }

    /**
     * The confirm listener is set again on each call. It dismisses the dialog and unlinks
     * whichever party bindType names at that moment. The title is built from a per-party prefix
     * followed by the shared reminder string, at text size 14.
     */
    private void showUnbindDialog() {
        if (unbindDialog == null) {
            unbindDialog = new ClearSearchHistoryDialog(this);
        }
        unbindDialog.show();
        unbindDialog.setListener(new ClearSearchHistoryDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                unbindDialog.dismiss();
                unbindAccount();
            }
        });
        StringBuilder sb = new StringBuilder();
        if (bindType.equals("3")) {
            sb.append("解绑微信账号后");
        } else if (bindType.equals("4")) {
            sb.append("解绑QQ账号后");
        } else if (bindType.equals("2")) {
            sb.append("解绑微博账号后");
        }
        sb.append(getResources().getString(R.string.unbind_remind_info));
        unbindDialog.setTitleText(sb.toString(), 14);
        unbindDialog.setSubtitle(true, getResources().getString(R.string.confirm_unbind));
    }

    @Override
    protected void initData() {
        loadBindInfo();
    }

    /**
     * 加载绑定情况
     */
    private void loadBindInfo() {
        showProgress("");
        // The request is bound to the DESTROY event, so its callbacks stop once the activity is
        // destroyed. This method also runs after every successful bind or unbind to refresh the
        // rows.
        ApiClient.create(MineApi.class)
                .getPartyStatus("default")
                .compose(this.<BaseData<BindInfoEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<BaseData<BindInfoEntity>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<BindInfoEntity>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        hideProgress();
                        showError("请求出错：" + exception.getMessage() + "请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<BindInfoEntity> data) {
                        // An errcode of 0 means success. Any other code shows the server's errmsg
                        // and leaves the rows unchanged.
                        if (data.getErrcode() == 0) {
                            updateBindStatus(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Caches info for doClick, then gives each row a coloured icon and the "已绑定" label when its
     * flag is 1. Any other value gets the grey icon and the "未绑定" label.
     */
    private void updateBindStatus(BindInfoEntity info) {
        this.bindInfo = info;
        if (info.getQq() == 1) {
            mBinding.ivQqBindStatus.setImageResource(R.mipmap.icon_qq);
            mBinding.tvQqBindStatus.setText("已绑定");
        } else {
            mBinding.ivQqBindStatus.setImageResource(R.mipmap.icon_qq_gray);
            mBinding.tvQqBindStatus.setText("未绑定");
        }
        if (info.getWeixin() == 1) {
            mBinding.ivWechatBindStatus.setImageResource(R.mipmap.icon_wechat);
            mBinding.tvWechatBindStatus.setText("已绑定");
        } else {
            mBinding.ivWechatBindStatus.setImageResource(R.mipmap.icon_wechat_gray);
            mBinding.tvWechatBindStatus.setText("未绑定");
        }
        if (info.getWeibo() == 1) {
            mBinding.ivSinaBindStatus.setImageResource(R.mipmap.icon_sina);
            mBinding.tvSinaBindStatus.setText("已绑定");
        } else {
            mBinding.ivSinaBindStatus.setImageResource(R.mipmap.icon_sina_gray);
            mBinding.tvSinaBindStatus.setText("未绑定");
        }
    }

    @Override
    public void onComplete(final Platform authPlatform, int i, HashMap<String, Object> hashMap) {
        // The ShareSDK completion callback is handled through runOnUiThread, because the toast and
        // the network call below touch the UI.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(authPlatform.getName() + "授权成功");
                // If the platform database still has no user id, authorization is started again
                // instead of sending an empty id to the server.
                if (TextUtils.isEmpty(authPlatform.getDb().getUserId())) {
                    authPlatform.authorize();
                    return;
                }
                bindAccount(authPlatform.getDb().getUserId());
            }
        });
    }

    private void bindAccount(String uid) {
        showProgress("");
        LogUtils.info("请求绑定情况：" + bindType + "," + uid);
        // Sends the party code as an int together with the platform user id. A success reloads the
        // status, so the tapped row switches to linked.
        ApiClient.create(MineApi.class)
                .bindParty(Integer.parseInt(bindType), uid)
                .compose(SafeManagerActivity.this.<BaseData<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<BaseData<Object>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<Object>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        hideProgress();
                        showError("请求出错：" + exception.getMessage() + "，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<Object> data) {
                        if (data.getErrcode() == 0) {
                            loadBindInfo();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showError(platform.getName() + "授权失败，请重试");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showError("您取消了授权");
    }

    /**
     * 解绑对象
     */
    private void unbindAccount() {
        showProgress("");
        // Only the party code is sent. On success the status is reloaded, so the row reflects the
        // server's new state.
        ApiClient.create(MineApi.class)
                .unbindParty(Integer.parseInt(bindType))
                .compose(SafeManagerActivity.this.<BaseData<Object>>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.<BaseData<Object>>applySchedulers())
                .subscribe(new BaseObserver<BaseData<Object>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(BaseData<Object> data) {
                        if (data.getErrcode() == 0) {
                            loadBindInfo();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }
}
