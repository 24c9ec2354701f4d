package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's SinaWeibo platform (an outside service, not served by any registry): its
 * name for ShareSDK.getPlatform.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
