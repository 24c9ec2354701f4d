package com.velbelia.readingclub.wxapi;

/**
 * Result of a WeChat payment, posted by the WeChat pay callback activity: the errCode of the
 * response, 0 paid, -1 failed, -2 cancelled.
 */
public class WxPayEvent {

    private final int errCode;

    public WxPayEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getCode() {
        return errCode;
    }
}
