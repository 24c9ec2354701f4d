/*
 * Keeps an ongoing playback notification in step with audio broadcasts and relays changes to
 * registered listeners. Playback broadcasts carry PLAY_STATUS and may carry PLAY_SOURCE, which is
 * a book, a class program or an exclusive item. onReceive stores the title, rebuilds the
 * notification through showNotification and calls the matching listener. The notification's play
 * and close buttons broadcast back to this same receiver, which turns those taps into PlayEvent
 * posts on the default EventBus. Listeners, currentTitle and notificationEnabled are static and
 * shared by all instances, while the notification manager and the last status are per instance.
 */
package com.velbelia.readingclub.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.mine.ExclusiveDataEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.course.ClassAudioActivity;
import com.velbelia.readingclub.ui.mine.myexclusive.ExclusiveAudioActivity;
import com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音切换提示，显示书名
 */
public class AudioPlaySourceChangeReceiver extends BroadcastReceiver {
    public interface BookProgramListener {
        /**
         * isPlayChanged is the PLAY_CHANGE extra, which is false when the extra is absent.
         */
        void onBookProgramChanged(BookInfoEntity programSource, boolean isPlayChanged);
    }

    public interface ClassProgramListener {
        void onClassProgramChanged(ClassProgramEntity classProgramChanged, boolean isPlayChanged);
    }

    public interface PlayingListener {
        /**
         * Called with true when PLAY_STATUS is 0 and with false when it is 1; other values do not
         * call it.
         */
        void onPlayingChanged2(boolean playing);
    }

    /**
     * Static, so a listener set through any instance is seen by every instance and stays
     * referenced until it is replaced.
     */
    private static AudioPlaySourceChangeReceiver.BookProgramListener bookListener;

    private static AudioPlaySourceChangeReceiver.ClassProgramListener classListener;

    private static AudioPlaySourceChangeReceiver.PlayingListener statusListener;
    /**
     * showNotification takes its title text from this field, so a new source's title appears only
     * once it is stored here.
     */
    private static String currentTitle = "";
    /**
     * The close button sets this to false and PLAY_STATUS 0 sets it back to true. While it is
     * false, showNotification returns without drawing.
     */
    private static boolean notificationEnabled = true;
    private Notification notification = null;
    private NotificationManager mNotificationManager;
    /**
     * Used only on Android O and later. Creating a channel that already exists does not change its
     * importance.
     */
    private static final String CHANNEL_ID = "channel_01";
    private static final CharSequence CHANNEL_NAME = "三享读书";
    /**
     * Notifications are built from the application context, not from the context passed to
     * onReceive.
     */
    private Context context = MApplication.getAppContext();
    private int playStatus;
    private Intent audioIntent;

    /**
     * Builds the RemoteViews notification and posts it under tag readerPlayer and id 100,
     * replacing any earlier one. The text, icon, button actions and tap target come from
     * currentTitle, isPlaying and PlayerState.
     */
    private void showNotification(String imgUrl, String songName, boolean isPlaying, int content) {

        if (notificationEnabled) {
            RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_audio_notification);
            mRemoteViews.setTextViewText(R.id.tv_title, currentTitle);
            // true shows the pause icon and false shows the playing icon.
            mRemoteViews.setImageViewResource(R.id.iv_play_status, isPlaying ? R.mipmap.icon_audio_play_pause : R.mipmap.icon_playing);
            //暂停和播放点击事件
            Intent buttonIntent = new Intent();
            buttonIntent.setAction("com.velbelia.readingclub.receiver.audioplaysourcechange");

            // The button carries 1 when PlayerState.playMode is 1 and 0 otherwise. onReceive maps
            // 1 to PlayEvent(1001) and 0 to PlayEvent(1000). Example: playMode 2 gives 0, so a tap
            // posts PlayEvent(1000).
            if (PlayerState.playMode == 1) {
                buttonIntent.putExtra("notificationPlayStatus", 1);
            } else {
                buttonIntent.putExtra("notificationPlayStatus", 0);
            }

            // The explicit component delivers the tap straight to this receiver class.
            ComponentName componentNamepause = new ComponentName("com.velbelia.readingclub", "com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver");
            buttonIntent.setComponent(componentNamepause);
            // Request codes 1001 and 1002 keep the two broadcast PendingIntents apart, because
            // intents that differ only in extras count as the same. FLAG_UPDATE_CURRENT refreshes
            // the extras on every rebuild.
            PendingIntent mPendingIntentPlayStatus = PendingIntent.getBroadcast(context, 1001, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.iv_play_status, mPendingIntentPlayStatus);
            //删除通知
            Intent deleteIntent = new Intent();
            deleteIntent.setAction("com.velbelia.readingclub.receiver.audioplaysourcechange");
            // This intent has no notificationPlayStatus, so onReceive reads -1 and falls through
            // to the isClose branch.
            deleteIntent.putExtra("isClose", true);
            ComponentName componentNameDelete = new ComponentName("com.velbelia.readingclub", "com.velbelia.readingclub.service.AudioPlaySourceChangeReceiver");
            deleteIntent.setComponent(componentNameDelete);
            PendingIntent mpendingIntentClose = PendingIntent.getBroadcast(context, 1002, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.iv_close, mpendingIntentClose);
            //点击跳转
            Bundle mBundle = new Bundle();
            // Types 100 and 101 open the book screen, 102 and 103 the class program screen, and
            // 105 the exclusive audio screen. Any other value, including the initial -1, opens
            // MainActivity with an empty bundle.
            if (PlayerState.sourceType == 100 || PlayerState.sourceType == 101) {
                //书籍
                mBundle.putString("book_id", PlayerState.bookId);
                audioIntent = new Intent(context, BookBrowseActivity.class);
            } else if (PlayerState.sourceType == 103 || PlayerState.sourceType == 102) {
                //课程节目
                mBundle.putString("program_id", PlayerState.programId);
                if (PlayerState.classInfo != null) {
                    // Integer.parseInt throws NumberFormatException if classInfo is not a decimal
                    // integer, for example "12a".
                    mBundle.putInt("class_info", Integer.parseInt(PlayerState.classInfo));
                }
                audioIntent = new Intent(context, ClassAudioActivity.class);
            } else if (PlayerState.sourceType == 105) {
                //专属音频
                mBundle.putSerializable("info_details", PlayerState.currentExclusive);
                audioIntent = new Intent(context, ExclusiveAudioActivity.class);
            } else {
                mBundle = new Bundle();
                audioIntent = new Intent(context, MainActivity.class);
            }
            audioIntent.putExtras(mBundle);
            // The activity class is part of the intent's identity, so switching targets yields a
            // separate PendingIntent even though both use request code 1003.
            PendingIntent mpendingIntent = PendingIntent.getActivity(context, 1003, audioIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // NotificationChannel exists from API 26 onward. Below that the compat builder is
            // used, and its setChannelId has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(notificationChannel);
                notification = new Notification.Builder(context).setContent(mRemoteViews).setChannelId(CHANNEL_ID).setSmallIcon(R.mipmap.icon_launcher).setAutoCancel(false).setVisibility(Notification.VISIBILITY_PUBLIC).setFullScreenIntent(mpendingIntent, true).setContentIntent(mpendingIntent).build();
            } else {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setSmallIcon(R.mipmap.icon_launcher);
                mBuilder.setContent(mRemoteViews);
                mBuilder.setChannelId(CHANNEL_ID);
                mBuilder.setAutoCancel(false);
                mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                mBuilder.setContentIntent(mpendingIntent);
                mBuilder.setFullScreenIntent(mpendingIntent, true);
                notification = mBuilder.build();
            }
            // Assigning these flags replaces any flags the builder set. Ongoing and no-clear keep
            // the user from swiping the notification away; the close button's broadcast cancels it
            // instead.
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            // The tag and id must match the cancel call in onReceive.
            mNotificationManager.notify("readerPlayer", 100, notification);

        }


    }

    public void setBookListener(AudioPlaySourceChangeReceiver.BookProgramListener bookListener) {
        // This writes a static field, so the listener set last by any instance wins.
        this.bookListener = bookListener;
    }

    public void setClassListener(AudioPlaySourceChangeReceiver.ClassProgramListener classListener) {
        this.classListener = classListener;
    }

    public void setStatusListener(AudioPlaySourceChangeReceiver.PlayingListener statusListener) {
        this.statusListener = statusListener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            LogUtils.log("receiver接收到播放信息");
            //通知栏播放状态handle
            if (intent.getIntExtra("notificationPlayStatus", -1) == 1) {
                EventBus.getDefault().post(new PlayEvent(1001));
            } else if (intent.getIntExtra("notificationPlayStatus", -1) == 0) {
                EventBus.getDefault().post(new PlayEvent(1000));
            } else if (intent.getBooleanExtra("isClose", false)) {
                // Disables redraws, posts PlayEvent(1001) and cancels the notification. The
                // manager is fetched here if this instance never built a notification.
                notificationEnabled = false;
                EventBus.getDefault().post(new PlayEvent(1001));
                if (mNotificationManager == null) {
                    LogUtils.log("关闭通知栏播放信息");
                    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                mNotificationManager.cancel("readerPlayer", 100);
                notificationEnabled = false;
            }

            if (intent.getAction().equals("com.velbelia.readingclub.receiver.audioplaysourcechange")) {
                // -1 when PLAY_STATUS is absent, which skips both status branches.
                playStatus = intent.getIntExtra("PLAY_STATUS", -1);
                // Status 0 always re-enables the notification, undoing a close, and redraws it
                // with the pause icon. Status 1 redraws only if the notification is still enabled.
                if (playStatus == 0) {
                    notificationEnabled = true;
                    // This draws with the title stored so far. If PLAY_SOURCE below carries a new
                    // source, the notification is drawn again with that source's title.
                    showNotification(null, currentTitle, true, -1);
                    if (statusListener != null) {
                        statusListener.onPlayingChanged2(true);
                    }
                } else if (playStatus == 1) {
                    if (notificationEnabled) {
                        showNotification(null, currentTitle, false, -1);
                    }
                    if (statusListener != null) {
                        statusListener.onPlayingChanged2(false);
                    }
                }


                // The source kind is chosen by instanceof, and currentTitle is stored before
                // showNotification runs so the new title is shown.
                if (intent.getSerializableExtra("PLAY_SOURCE") != null && intent.getSerializableExtra("PLAY_SOURCE") instanceof BookInfoEntity) {
                    BookInfoEntity programSource = (BookInfoEntity) intent.getSerializableExtra("PLAY_SOURCE");
                    boolean isPlayChanged = intent.getBooleanExtra("PLAY_CHANGE", false);
                    LogUtils.log("书籍title:" + programSource.getTitle());
                    currentTitle = programSource.getTitle();
                    if (playStatus == 0) {


                        showNotification(programSource.getCover_image_url(), programSource.getTitle(), true, 0);

                    } else if (playStatus == 1) {
                        showNotification(programSource.getCover_image_url(), programSource.getTitle(), false, 0);
                    }

                    if (bookListener != null) {
                        bookListener.onBookProgramChanged(programSource, isPlayChanged);
                    }
                } else if (intent.getSerializableExtra("PLAY_SOURCE") != null && intent.getSerializableExtra("PLAY_SOURCE") instanceof ClassProgramEntity) {
                    ClassProgramEntity classSource = (ClassProgramEntity) intent.getSerializableExtra("PLAY_SOURCE");
                    boolean isPlayChanged = intent.getBooleanExtra("PLAY_CHANGE", false);
                    currentTitle = classSource.getTitle();
                    if (playStatus == 0) {
                        showNotification(classSource.getmCover(), classSource.getTitle(), true, 1);
                    } else if (playStatus == 1) {
                        showNotification(classSource.getmCover(), classSource.getTitle(), false, 1);
                    }

                    if (classListener != null) {
                        classListener.onClassProgramChanged(classSource, isPlayChanged);
                    }
                } else if (intent.getSerializableExtra("PLAY_SOURCE") != null && intent.getSerializableExtra("PLAY_SOURCE") instanceof ExclusiveDataEntity.ListBean) {
                    ExclusiveDataEntity.ListBean classSource = (ExclusiveDataEntity.ListBean) intent.getSerializableExtra("PLAY_SOURCE");
                    boolean isPlayChanged = intent.getBooleanExtra("PLAY_CHANGE", false);
                    currentTitle = classSource.getTitle();
                    if (playStatus == 0) {
                        showNotification(classSource.getCover(), classSource.getTitle(), true, 1);
                    } else if (playStatus == 1) {
                        showNotification(classSource.getCover(), classSource.getTitle(), false, 1);
                    }


                }
            }


        }
    }
}
