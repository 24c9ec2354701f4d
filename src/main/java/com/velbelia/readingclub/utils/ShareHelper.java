/*
 * Thin wrappers over ShareSDK that build share parameters for one named platform, send them, and
 * report the outcome to the given PlatformActionListener. Images are shared by URL; web pages
 * share a title, text, image and link.
 */
package com.velbelia.readingclub.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * @desc 分享功能封装类
 */

public class ShareHelper {

    /**
     * @desc 分享图片内容
     */
    public static void shareImage(String platform, String image, PlatformActionListener listener) {
        // platform is a ShareSDK platform name such as SinaWeibo.NAME.
        Platform plat = ShareSDK.getPlatform(platform);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImageUrl(image);
        plat.setPlatformActionListener(listener);
        plat.share(shareParams);
    }

    /**
     * @param url     分享的网页链接
     */
    public static void shareWebPage(String platform, String title, String text, String image, String url, PlatformActionListener listener) {
        Platform plat = ShareSDK.getPlatform(platform);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setTitle(title);
        //分享链接
        if (platform.equals(SinaWeibo.NAME)) {
            url += "&isWeibo=1" ;
        }
        // The current time makes every shared link different from earlier ones.
        url+= "&version=" + System.currentTimeMillis();
        // The same link serves as both the title link and the content link.
        shareParams.setTitleUrl(url);
        //分享内容链接
        shareParams.setUrl(url);
        //分享内容
        shareParams.setText(text);
        //分享图片url
        shareParams.setImageUrl(image);
        plat.setPlatformActionListener(listener);
        plat.share(shareParams);
    }
}
