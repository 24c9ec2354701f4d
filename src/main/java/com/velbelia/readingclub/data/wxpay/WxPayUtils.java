/*
 * Builds a PayReq from the fields of a WXpayEntity and hands it to the WeChat Open SDK to start
 * payment. The payment result is not returned by this call.
 */
package com.velbelia.readingclub.data.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtils {
    /**
     * @param weChat 支付参数
     */
    public static void pay(Context mContext, WXpayEntity weChat) {
        PayReq payReq = new PayReq();
        //微信支付AppID
        payReq.appId = weChat.getAppid();
        //商户ID
        payReq.partnerId = weChat.getPartnerid();
        //预付款ID
        payReq.prepayId = weChat.getPrepayid();
        payReq.packageValue = weChat.getPackagevalue();
        //随机串
        payReq.nonceStr = weChat.getNoncestr();
        //时间戳
        payReq.timeStamp = weChat.getTimestamp();
        //签名
        payReq.sign = weChat.getSign();
        // The API is created with a null app id, so the registerApp call on the next line must run
        // before sendReq can use this app's id.
        com.tencent.mm.opensdk.openapi.IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, null);
        wxapi.registerApp(weChat.getAppid());
        //向微信请求支付操作
        wxapi.sendReq(payReq);
    }
}
