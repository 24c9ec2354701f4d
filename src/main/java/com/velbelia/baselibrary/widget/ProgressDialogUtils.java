/*
 * Keeps one app-wide progress dialog in a static field. show builds a new dialog owned by the
 * given activity, one that outside touches do not cancel, and displays it. setMessage and
 * isShowing read that same dialog, and dismiss closes it and clears the field. Because the state
 * is shared, a second show while one is visible for a live activity does nothing.
 */
package com.velbelia.baselibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.velbelia.baselibrary.R;

/**
 * ProgressDialog 显示工具
 */
public class ProgressDialogUtils {
    /**
     * Null until the first show, and null again after dismiss.
     */
    private static Dialog progressDialog;

    /**
     * 显示一个在加载动画
     */
    public static void show(Activity context, String msg) {
        show(context, msg, true);
    }

    /**
     * 显示一个在加载动画
     */
    public static void show(Activity context, String msg, boolean canCancel) {
        show(context, msg, canCancel, null);
    }

    /**
     * 显示一个在加载动画
     */
    public static void show(Activity context, String msg, boolean canCancel, DialogInterface.OnCancelListener cancelListener) {
        // While a dialog is showing for an activity that is not finishing, further calls do
        // nothing, so their message, cancelable flag and listener are ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            Activity owner = progressDialog.getOwnerActivity();
            // If the owner is finishing, a new dialog is built and the field is reassigned to it.
            if (owner != null && !owner.isFinishing()) return;
        }
        progressDialog = new Dialog(context, R.style.DialogTranslucent);
        // Recording the owner lets the next show check whether that activity is finishing.
        progressDialog.setOwnerActivity(context);
        progressDialog.setContentView(context.getLayoutInflater().inflate(R.layout.baselib_dialog_progress, null));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable((canCancel));
        progressDialog.setOnCancelListener(cancelListener);

        TextView tvMsg = (TextView) progressDialog.findViewById(R.id.tv_msg);
        // An empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(msg)) tvMsg.setText(msg);
        progressDialog.show();
    }

    /**
     * 设置进度框显示的信息
     *
     * @param str 要显示的信息
     */
    public static void setMessage(String str) {
        // Must be called between show and dismiss, because the field is null otherwise.
        TextView tvMsg = (TextView) progressDialog.findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(str)) tvMsg.setText(str);
    }

    /**
     * 进度框是否在显示
     */
    public static boolean isShowing() {
        if (progressDialog == null) return false;
        return progressDialog.isShowing();
    }

    /**
     * 关闭
     */
    public static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // Clears the field even when the dialog was not showing, so isShowing returns false
        // afterwards.
        progressDialog = null;
    }
}
