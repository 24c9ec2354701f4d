/*
 * Helpers for web content: loadRichText fetches a rich-text entry by id and opens it in
 * BaseWebviewActivity, and configure applies a fixed set of settings to a WebView. The request
 * runs through the app's Rx scheduler transform and is bound to the activity's lifecycle, so it is
 * dropped once the activity is destroyed. Transport errors and server-reported failures both go to
 * the activity's showError.
 */
package com.velbelia.readingclub.utils;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseWebviewActivity;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * @desc 关于Web加载的相关工具类，提供WebView的配置
 */

public class WebUtils {
    public static void loadRichText(int id, final BaseActivity activity){
        ApiClient.create(ReadingClubApi.class)
                .getRemark(id)
                .compose(RxSchedulers.<BaseData<RichTextEntity>>applySchedulers())
                .compose(activity.<BaseData<RichTextEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException e) {
                        activity.showError(e.getMessage());
                    }

                    public void onSuccess(BaseData<RichTextEntity> richTextBaseData) {
                        // An error code of 0 means success; any other code shows the server's
                        // errmsg instead of opening a page.
                        if (richTextBaseData.getErrcodeJugde() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("webview_title", richTextBaseData.getData().getTitle());
                            // Title, type 3 and the content itself are handed to
                            // BaseWebviewActivity in the bundle under these keys.
                            bundle.putInt("webview_type", 3);
                            bundle.putString("webview_content", richTextBaseData.getData().getContent());
                            ActivityNavigator.start(activity, BaseWebviewActivity.class,bundle);
                        } else
                            activity.showError(richTextBaseData.getErrmsg());
                    }

                    @Override
                    public void onComplete() {
                        // The progress indicator is hidden once the stream completes.
                        activity.hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData<RichTextEntity>) o);
                    }
                });
    }
    /**
     * 对当前WebView进行配置
     *
     * @param webview 当前需要配置的view
     */
    public static void configure(WebView webview) {
        // The chrome client overrides onReceivedTitle only to call super, so page titles are not
        // used here.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        WebSettings wSet = webview.getSettings();
        wSet.setJavaScriptEnabled(true);// 设置支持js
            wSet.setUseWideViewPort(true);
            wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setJavaScriptEnabled(true);
        wSet.setSupportZoom(true);
        // This call overrides the SINGLE_COLUMN layout set above: API 19 and later get
        // TEXT_AUTOSIZING, and older versions keep SINGLE_COLUMN.
        wSet.setLayoutAlgorithm(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING : WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setAllowFileAccess(true);// 设置允许访问文件数据
        wSet.setLoadsImagesAutomatically(true);
        wSet.setDefaultTextEncodingName("utf-8");
        wSet.setDomStorageEnabled(true);
        // Cached copies are used whenever present, even if expired; the network is used only on a
        // cache miss.
        wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wSet.setAppCacheEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows off, new-window requests load in this view instead of going to
        // WebChromeClient.onCreateWindow.
        wSet.setSupportMultipleWindows(false);
        // 设置Web视图
        webview.setWebViewClient(new WebViewClient());
        // Scroll bars are hidden, but the content still scrolls.
        webview.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webview.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
    }
}
