/*
 * Fetches an APK with the system DownloadManager into the app's external Downloads folder as
 * update.apk, then hands the finished file to the package installer. download() builds the
 * request, registers completeReceiver and enqueues, keeping the returned id in downloadId. The
 * receiver ignores completion broadcasts with any other id; for its own download it unregisters
 * itself and either opens the installer or shows a failure toast. downloadId is the only state the
 * two share.
 */
package com.velbelia.readingclub.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.velbelia.baselibrary.common.ToastUtil;

/**
 * Downloads the new APK with the system DownloadManager and opens the installer when it is
 * complete.
 */
public class AppDownloader {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private final String apkUrl;
    /**
     * Stays -1 until enqueue returns; a broadcast carrying an id that differs from it is ignored.
     */
    private long downloadId = -1;

    public AppDownloader(Context context, String apkUrl) {
        // The application context is kept so that the receiver registered on it does not depend on
        // the calling screen staying alive.
        this.context = context.getApplicationContext();
        this.apkUrl = apkUrl;
    }

    /**
     * An address that is not HTTP(S) is refused with a toast.
     */
    public void download() {
        DownloadManager.Request request;
        try {
            // The Request constructor rejects a URI whose scheme is not http or https with
            // IllegalArgumentException, and a null address fails here with NullPointerException;
            // both end in the invalid-address toast with nothing enqueued.
            request = new DownloadManager.Request(Uri.parse(apkUrl));
        } catch (IllegalArgumentException | NullPointerException e) {
            ToastUtil.showText("下载地址无效");
            return;
        }
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The receiver is registered before enqueue, so it is already listening when the download
        // can first complete.
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadId = manager.enqueue(request);
    }

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Every finished download on the device sends this action, so only the id returned by
            // enqueue goes on.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            context.unregisterReceiver(this);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // DownloadManager gives null here when the download did not end successfully, which
            // leads to the retry toast.
            Uri apk = manager.getUriForDownloadedFile(downloadId);
            if (apk == null) {
                ToastUtil.showText("下载失败，请稍后重试");
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, APK_TYPE);
            // NEW_TASK is needed to start an activity from the application context; the read grant
            // lets the installer open the downloaded file's content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    };
}
