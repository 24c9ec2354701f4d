package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (an outside service, not served by any registry): its
 * name for ShareSDK.getPlatform.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
