package com.velbelia.baselibrary.common;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * One set of WebView settings for pages and rich text: JavaScript and DOM storage on, wide
 * viewport fitted to the screen, zoom without on-screen controls, UTF-8 text. The other names are
 * aliases.
 */
public final class WebViewSettings {

    private WebViewSettings() {
    }

    public static void setup(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    public static void setup(WebView webView) {
        setup(webView.getSettings());
    }

    public static void apply(WebView webView) {
        setup(webView.getSettings());
    }

    public static void configure(WebView webView) {
        setup(webView.getSettings());
    }

    public static void init(WebView webView) {
        setup(webView.getSettings());
    }

    public static void applySettings(WebView webView) {
        setup(webView.getSettings());
    }
}
