package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform (an outside service, not served by any registry): its
 * name for ShareSDK.getPlatform.
 */
public class QQ {

    public static final String NAME = "QQ";
}
