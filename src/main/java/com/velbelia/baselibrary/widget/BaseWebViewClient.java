package com.velbelia.baselibrary.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velbelia.baselibrary.common.WebViewSettings;

/**
 * Opens links inside the WebView. When a page has finished loading, each of its images is
 * reported to the page's "App" JavaScript interface (readImageUrl) and a tap on it calls
 * App.openImage with its address; pages without that interface are left alone.
 */
public class BaseWebViewClient extends WebViewClient {

    private static final String IMAGE_SCRIPT = "javascript:(function(){if(!window.App)return;"
            + "var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){App.readImageUrl(imgs[i].src);"
            + "imgs[i].onclick=function(){App.openImage(this.src);};}})()";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl(IMAGE_SCRIPT);
    }

    /**
     * The settings of WebViewSettings.
     */
    public static void configure(WebSettings settings) {
        WebViewSettings.setup(settings);
    }

    public static void initSettings(WebSettings settings) {
        WebViewSettings.setup(settings);
    }
}
