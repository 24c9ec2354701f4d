/*
 * Exposes two methods to page JavaScript: readImageUrl collects image URLs in call order, and
 * openImage opens the image viewer over that list at the position of the clicked URL. URLs must be
 * registered before openImage is called; an unregistered URL gives index -1, and a duplicate URL
 * resolves to its first position.
 */
package com.velbelia.readingclub.ui.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.velbelia.baselibrary.common.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class WebImageBridge {
    private Activity activity;
    private List<String> imageUrls = new ArrayList<>();


    public WebImageBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openImage(String img) {
        ActivityNavigator.openImageViewer(activity,imageUrls,imageUrls.indexOf(img));
    }
    @JavascriptInterface
    public void readImageUrl(String imgUrl){
        imageUrls.add(imgUrl);
    }
}
