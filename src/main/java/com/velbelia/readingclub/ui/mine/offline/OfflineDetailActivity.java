/*
 * Shows the details of one offline activity: title, host, place, start time, an image banner, a
 * status label and the HTML description. The activity list passes the tapped entity in the intent.
 * initUI takes its id and calls loadDetail, which fetches the full detail and hands a successful
 * response to showDetail, and showDetail fills every view in one pass.
 */
package com.velbelia.readingclub.ui.mine.offline;

import android.graphics.Color;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ArticleDetailBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.OfflineActivityDetailEntity;
import com.velbelia.readingclub.data.entity.OfflineActivityEntity;
import com.velbelia.readingclub.ui.common.BannerImageHolder;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class OfflineDetailActivity extends BaseActivity<ArticleDetailBinding> {

    @Override
    protected int getContentView() {
        return R.layout.activity_offline_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        getTvTitle().setText("活动详情");

        // The activity must be started with this extra; without it, getId is called on null and
        // throws a NullPointerException.
        OfflineActivityEntity offlineActivityEntity = (OfflineActivityEntity) getIntent().getSerializableExtra("offline_activity_entity_extra");

        loadDetail(offlineActivityEntity.getId());

    }

    /**
     * On failure or a non-zero code only an error message is shown; no retry is made and the views
     * keep their layout defaults.
     */
    private void loadDetail(int id) {
        showProgress("");

        ApiClient.create(ReadingClubApi.class)
                .getOfflineActivityDetail(id)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException t) {
                        OfflineDetailActivity.this.showError(t.getErrorMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseData<OfflineActivityDetailEntity> data = (BaseData<OfflineActivityDetailEntity>) o;
                        if (data.getErrcodeJugde() != 0) {
                            OfflineDetailActivity.this.showError(data.getErrmsg());
                        }
                        if (data.getErrcodeJugde() == 0) {
                            OfflineActivityDetailEntity detail = data.getData();
                            OfflineDetailActivity.this.showDetail(detail);
                        }
                    }

                    @Override
                    public void onComplete() {
                        OfflineDetailActivity.this.hideProgress();
                    }
                });
    }

    private void showDetail(OfflineActivityDetailEntity detail) {

        // A null detail leaves every view unchanged.
        if (detail!=null) {
            String address = detail.getAddress();// 地点
            String title = detail.getTitle(); // 标题
            String details = detail.getDetails();//介绍
            String host = detail.getSponsor();// 主办方
            List<String> detailsImg = detail.getDetails_img();// 轮播
            String start_time = detail.getStart_time();// 开始时间
            int status = detail.getStatus();// 活动状态

            String statusString= "";

            mBinding.tvTitle.setText(title);
            mBinding.labelHost.setText("主办方：" + host);

            mBinding.tvAddress.setText("活动地点：" + address);
            mBinding.tvTime.setText("活动时间：" + start_time);



            // The banner builds one BannerImageHolder page per image URL in details_img.
            mBinding.banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
                @Override
                public BannerImageHolder createHolder() {
                    return new BannerImageHolder();

                }
            },detailsImg).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

            // Statuses 1 and 3 grey the text. Status 2 keeps the layout's color. Any other value
            // leaves the label empty, because statusString starts as an empty string.
            if (status==1){
                statusString="· 尚未开始";
                mBinding.tvStatus.setTextColor(Color.parseColor("#a9a9a9"));
            }
            if (status==2){
                statusString="· 活动进行中";
            }
            if( status==3){
                statusString="· 活动结束";
                mBinding.tvStatus.setTextColor(Color.parseColor("#a9a9a9"));
            }
            mBinding.tvStatus.setText(statusString);

            WebView webView = mBinding.wvDetail;
            webView.setWebChromeClient(new WebChromeClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            // TEXT_AUTOSIZING is used from KitKat onward. Older versions fall back to
            // SINGLE_COLUMN.
            webSettings.setLayoutAlgorithm(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);
            // Cached resources are used even when expired, and the network is used only when
            // nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDefaultFontSize(28);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // With multiple windows off, new-window requests load in this view instead of going to
            // WebChromeClient.onCreateWindow.
            webSettings.setSupportMultipleWindows(false);

            // With a WebViewClient set, links the user follows load inside this view instead of
            // opening another app.
            webView.setWebViewClient(new WebViewClient());
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // The description goes through HtmlUtils.formatHtml before loading. With a null base
            // URL, relative links in it resolve against about:blank.
            webView.loadDataWithBaseURL(null, HtmlUtils.formatHtml(details), "text/html", "UTF-8", null);


        }

    }



}
