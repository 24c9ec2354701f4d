package com.velbelia.baselibrary.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Message dialogs shown over the top activity of ActivityStack.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows title and message with one "确定" button; listener may be null. Nothing is shown when
     * no activity is alive or the top one is finishing.
     */
    public static void show(String title, String message, DialogInterface.OnClickListener listener) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .show();
    }
}
