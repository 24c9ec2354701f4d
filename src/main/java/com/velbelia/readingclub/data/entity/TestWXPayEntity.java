/*
 * Wraps a single WXpayEntity under the field sign, which stays null until setSign is called.
 */
package com.velbelia.readingclub.data.entity;

import com.velbelia.readingclub.data.wxpay.WXpayEntity;

public class TestWXPayEntity {

    private WXpayEntity sign;

    public WXpayEntity getSign() {
        return sign;
    }

    public void setSign(WXpayEntity sign) {
        this.sign = sign;
    }
}
