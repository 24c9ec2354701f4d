/*
 * Shows the user's invitation mission: labels for the target, invited and remaining counts, a red
 * bar whose width follows invited against target, a WebView, and a button that shares an
 * invitation link. initData requests the mission data and the growth text with argument 3. A
 * successful mission reply goes to updateInviteProgress, which fills the labels and sizes the bar,
 * while failures are shown through showError. showShareDialog maps the chosen share type to a
 * ShareSDK platform and shares shareUrl, which is built from the user's invitation code and
 * nickname when the activity instance is created.
 */
package com.velbelia.readingclub.ui.mine.mygrowth;

import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.RedRemainWebBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.InviteInfoEntity;
import com.velbelia.readingclub.data.entity.RemarkEntity;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.ui.mine.charge.MemberRemainDaysActivity;
import com.velbelia.readingclub.utils.ShareHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 成长任务页面
 */

public class GrowthMissionActivity extends BaseActivity<RedRemainWebBinding> {

    WebView webView;
    /**
     * Evaluated at construction, so a user must already be available from UserManager then, or
     * this initializer throws; only the nickname is URI-encoded.
     */
    String shareUrl = "http://dist.sharereading.example/#/?invitation_code=" + UserManager.getUser().getInvitation_code()
            + "&nickname=" + Uri.encode(UserManager.getUser().getNickname());

    @Override
    protected int getContentView() {
        return R.layout.activity_growth_mission;
    }

    String placeholderText="";
    @Override
    protected void initData() {
        loadInviteInfo();
        loadRemark();
    }
    @Override
    protected void initUI() {
        getTvTitle().setText("成长任务");
        // Each tap calls showShareDialog, which reuses a single dialog instance.
        mBinding.button.setOnClickListener(v-> showShareDialog());
        webView=mBinding.webView;
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置支持js
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // TEXT_AUTOSIZING exists from API 19 (KITKAT), so older devices fall back to
        // SINGLE_COLUMN.
        webSettings.setLayoutAlgorithm(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT?
                WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版适应屏幕

        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        // Cached resources are used even when they have expired; the network is used only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(28);//设置文字大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);
    }

    //    加载邀请任务相关内容
    private void loadInviteInfo(){
        // The progress indicator is closed in onComplete.
        showProgress("");
        ApiClient.create(ReadingClubApi.class)
                .getMission("")
                .compose(RxSchedulers.applySchedulers())
                .compose(GrowthMissionActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<InviteInfoEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<InviteInfoEntity> data) {
                        // errcode 0 means the payload is valid; otherwise the server message is
                        // shown and the labels keep the text from the layout.
                        if(data.getErrcodeJugde()==0){
                           updateInviteProgress(data.getData());
                        }else{
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void updateInviteProgress(InviteInfoEntity data){
        mBinding.totalText.setText("当前任务：邀请"+data.getInvite_number()+"人入驻三享读书");
        mBinding.nowText.setText("当前已邀请"+data.getHas_invite_number()+"人");
        mBinding.lessText.setText("邀请"+data.getLess_invite_number()+"人");
        int maxNum=data.getInvite_number();
        int nowNum=data.getHas_invite_number();
        // Float division gives the invited share of the target, e.g. 3 of 10 gives 0.3. With a
        // target of 0 the ratio is NaN (width 0) or Infinity (the int cast gives
        // Integer.MAX_VALUE), and more invites than the target give a ratio above 1.
        float progressNum=((float) nowNum)/((float) maxNum);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The full bar length is the screen width minus 30 dp converted by dpToPx; a 1080 px
        // screen with 90 px subtracted leaves 990, and 990 times 0.3 gives 297 px.
        float progressLength=(metric.widthPixels- MemberRemainDaysActivity.dpToPx(getContext(),30.0F))*progressNum;
        // The view must be a FrameLayout in the layout, or the cast throws; setting the params
        // back is what applies the new width.
        FrameLayout bar= (FrameLayout) findViewById(R.id.red_remain_bar);
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        params.width= (int) progressLength;
        bar.setLayoutParams(params);
    }

//    加载文字
    private void loadRemark() {
        // Requests the growth text with argument 3; the subscription ends at the activity's
        // DESTROY event.
        ApiClient.create(ReadingClubApi.class)
                .getGrowthText(3)
                .compose(RxSchedulers.applySchedulers())
                .compose(GrowthMissionActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RemarkEntity>>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(BaseData<RemarkEntity> data) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    ShareDialog shareDialog;
    private void showShareDialog() {
        // The dialog is created once and reused, and each call installs a fresh listener that
        // replaces the previous one.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
        }
        shareDialog.setShowPoster(false);
        // showAtBottom is skipped while the dialog is already visible.
        if (!shareDialog.isShowing()) {
            shareDialog.showAtBottom();
        }
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareTypeSelected(ShareTypeEntity shareTypeEntity) {
                showProgress("");
                if (UserManager.getUser() != null) {
                    UserManager.getUser().getNickname();
                }
                String shareTitle = "三享读书";
                String shareContent = "一起来读书";
                String platform = null;
                // Codes 1002, 1003, 1001 and 1000 map to WeChat friends, WeChat Moments, QQ and
                // Sina Weibo. Any other code leaves platform null, and the method returns after
                // hiding the progress without sharing.
                switch (shareTypeEntity.getShareType()) {
                    case 1002:
                        platform = Wechat.NAME;
                        break;
                    case 1003:
                        platform = WechatMoments.NAME;
                        break;
                    case 1001:
                        platform = QQ.NAME;
                        break;
                    case 1000:
                        platform = SinaWeibo.NAME;
                        break;
                }
                hideProgress();
                if (platform == null) return;
                // Shares shareUrl as a web page on the chosen platform, with the fixed title and
                // text.
                ShareHelper.shareWebPage(platform, shareTitle, shareContent,
                        null, shareUrl, null);
            }
        });
    }
}
