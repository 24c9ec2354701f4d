package com.velbelia.baselibrary.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts a notification with the app icon, title and text that opens the given intent when tapped.
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * From Android O the notification goes to the channel named by channelId, which is created on
     * first use.
     */
    public static void show(int channelId, int notifyId, String title, String content, PendingIntent intent) {
        Context context = ActivityStack.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channel = String.valueOf(channelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true);
        manager.notify(notifyId, builder.build());
    }
}
