/*
 * Shows a WebView page for the mission medal, with a button that opens a share sheet for an
 * invitation link. initData wires the button to showShareDialog, and initUI configures the WebView
 * and requests the growth text with argument 2. The share listener maps the chosen share type to a
 * ShareSDK platform and shares shareUrl, which is built from the current user's invitation code
 * and nickname when the activity instance is created.
 */
package com.velbelia.readingclub.ui.mine.mygrowth;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import com.velbelia.readingclub.binding.TitleBarWebButtonBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RemarkEntity;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.utils.ShareHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class GetMissonMedalActivity extends BaseActivity<TitleBarWebButtonBinding> {

    WebView webView;
    /**
     * Evaluated at construction, so UserManager.getUser() must already return a user then, or this
     * initializer throws. Only the nickname goes through Uri.encode; the invitation code is
     * appended as it is.
     */
    String shareUrl = "http://dist.sharereading.example/#/?invitation_code=" + UserManager.getUser().getInvitation_code()
            + "&nickname=" + Uri.encode(UserManager.getUser().getNickname());

    @Override
    protected int getContentView() {
        return R.layout.activity_get_mission_medal;
    }

    String placeholderText = "";

    @Override
    protected void initData() {
        mBinding.button.setOnClickListener(v -> showShareDialog());
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("获取使命勋章");
        loadRemark();
        webView = mBinding.webView;
        webView.setWebChromeClient(new WebChromeClient() {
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
        webSettings.setLayoutAlgorithm(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版适应屏幕

        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired, and goes to
        // the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(28);//设置文字大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);
    }

    private void loadRemark() {
        // Requests the growth text with argument 2; bindUntilEvent ends the subscription at the
        // activity's DESTROY event.
        ApiClient.create(ReadingClubApi.class)
                .getGrowthText(2)
                .compose(RxSchedulers.applySchedulers())
                .compose(GetMissonMedalActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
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
        // The dialog is created once and reused. setShowPoster and the listener are applied on
        // every call, and each new listener replaces the previous one.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getContext());
        }
        shareDialog.setShowPoster(false);
        // showAtBottom is skipped while the dialog is already visible, so repeated taps do not
        // call it again.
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
                // Share codes 1002, 1003, 1001 and 1000 map to WeChat friends, WeChat Moments, QQ
                // and Sina Weibo. Any other code leaves platform null, and the method returns
                // after hiding the progress without sharing.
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
