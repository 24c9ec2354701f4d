package com.velbelia.readingclub.data.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a server-signed order string with the Alipay SDK.
 */
public final class AlipayHelper {

    public interface PayCallback {
        void onSuccess(String result);

        void onFailure(String msg);
    }

    private AlipayHelper() {
    }

    /**
     * Runs PayTask.payV2 on a worker thread and reports on the main thread: onSuccess with the
     * result text only when resultStatus is "9000"; otherwise onFailure with the memo, or with
     * "支付失败" and the status when there is no memo, or with the error the SDK threw.
     */
    public static void pay(final String orderSign, final Activity activity, final PayCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure;
                AlipayResult result = null;
                try {
                    Map<String, String> raw = new PayTask(activity).payV2(orderSign, true);
                    result = new AlipayResult(raw);
                    failure = TextUtils.isEmpty(result.getMemo()) ? "支付失败(" + result.getResultStatus() + ")" : result.getMemo();
                } catch (Throwable t) {
                    failure = "支付失败：" + t;
                }
                final boolean paid = result != null && TextUtils.equals(result.getResultStatus(), "9000");
                final String successText = result == null ? null : result.getResult();
                final String failureText = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            callback.onSuccess(successText);
                        } else {
                            callback.onFailure(failureText);
                        }
                    }
                });
            }
        }).start();
    }
}
