/*
 * Read-only holder of seven string values, exposed through getters only. Nothing in the class
 * assigns its fields, so each stays null until something other than a constructor or setter call
 * fills it.
 */
package com.velbelia.readingclub.data.wxpay;

public class WXpayEntity {

    private String appid;
    private String noncestr;
    private String packagevalue;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackagevalue() {
        return packagevalue;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
