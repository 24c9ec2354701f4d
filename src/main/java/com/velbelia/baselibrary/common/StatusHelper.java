/*
 * Reports the external storage root, its size and free space, and downloads one HTTP resource per
 * start() call into a file under it. Configuration comes from the constructor or setters and is
 * read by the worker thread: start checks it with prepare, fetch streams the body to disk while
 * feeding progress callbacks, then the single listener and the finish callbacks receive the file.
 * Any failure goes through fail, which logs the reason and hands every error callback one fixed
 * message; a failed transfer also deletes the partial file.
 */
package com.velbelia.baselibrary.common;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage paths and sizes, and HTTP downloads into &lt;storage&gt;/sanxiang/&lt;directory&gt;/&lt;file name&gt;
 * (the directory may be null). A download runs on its own thread, so every callback arrives off
 * the main thread.
 */
public class StatusHelper {

    public interface DownloadListener {
        void fileDownLoadFinish(File file);
    }

    /**
     * Redeclares the same method as DownloadListener, so one implementation serves both and
     * setFileDownLoadListener stores it in the same field.
     */
    public interface FileDownloadListener extends DownloadListener {
        void fileDownLoadFinish(File file);
    }

    public interface ErrorCallback {
        void onError(String msg);
    }

    /**
     * progress is the whole percentage without a sign, such as "45"; speed is in KB/s.
     */
    public interface ProgressCallback {
        void onProgress(String progress, long finished, long total, float speed);
    }

    public interface FinishCallback {
        void fileDownLoadFinish(File file);
    }

    private static final String APP_DIR = "/sanxiang";
    /**
     * Every error callback receives this same text; the specific reason is only logged.
     */
    private static final String ERROR_MESSAGE = "下载出错，请稍后重试";

    private String sourceUrl;
    private String directory;
    private String fileName;
    /**
     * Only one listener is kept; each of the three setters overwrites it.
     */
    private DownloadListener downloadListener;
    /**
     * Callbacks should be registered before start(), since the download thread iterates these
     * lists; duplicates are kept and called once per registration.
     */
    private final List<ErrorCallback> errorCallbacks = new ArrayList<>();
    private final List<ProgressCallback> progressCallbacks = new ArrayList<>();
    private final List<FinishCallback> finishCallbacks = new ArrayList<>();

    public StatusHelper() {
    }

    public StatusHelper(String url, String directory, String fileName) {
        this.sourceUrl = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getSdCardPath() {
        return getRootPath();
    }

    public String getStoragePath() {
        return getRootPath();
    }

    /**
     * Size of the storage in MB.
     */
    public long getTotalSpace() {
        // Integer division truncates to whole MB; for example, 1,610,612,736 bytes gives 1536.
        return Environment.getExternalStorageDirectory().getTotalSpace() / (1024 * 1024);
    }

    /**
     * Space left on the storage in MB.
     */
    public long getFreeSpace() {
        return Environment.getExternalStorageDirectory().getFreeSpace() / (1024 * 1024);
    }

    /**
     * True when the app may write to the storage root.
     */
    public boolean canStart() {
        return Environment.getExternalStorageDirectory().canWrite();
    }

    public boolean canDownload() {
        return canStart();
    }

    public void setListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setFileDownLoadListener(FileDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void addErrorListener(ErrorCallback callback) {
        errorCallbacks.add(callback);
    }

    public void addProgressListener(ProgressCallback callback) {
        progressCallbacks.add(callback);
    }

    public void addFinishListener(FinishCallback callback) {
        finishCallbacks.add(callback);
    }

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private File targetDir() {
        File appDir = new File(getRootPath() + APP_DIR);
        // With directory "apk" the result is the root plus APP_DIR plus /apk; with null it is the
        // root plus APP_DIR itself.
        return directory == null ? appDir : new File(appDir, directory);
    }

    /**
     * True when there is a URL and a file name, the storage is writable and the target directory
     * exists or could be made.
     */
    public boolean prepare() {
        if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(fileName) || !canStart()) {
            return false;
        }
        File dir = targetDir();
        // An existing directory passes without mkdirs; otherwise mkdirs also creates missing
        // parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    public void download() {
        start();
    }

    public void startDownload() {
        start();
    }

    /**
     * Starts the download thread. A failure removes the partial file and reaches the error
     * callbacks; the listener and finish callbacks get the finished file.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so directory creation stays off the caller's thread.
                if (!prepare()) {
                    fail("download not prepared: " + sourceUrl);
                    return;
                }
                File file = new File(targetDir(), fileName);
                try {
                    fetch(file);
                } catch (IOException e) {
                    // Removes the partial file and returns before any finish callback, so
                    // listeners never see an incomplete download.
                    file.delete();
                    fail(e.toString());
                    return;
                }
                if (downloadListener != null) {
                    downloadListener.fileDownLoadFinish(file);
                }
                for (FinishCallback callback : finishCallbacks) {
                    callback.fileDownLoadFinish(file);
                }
            }
        }).start();
    }

    private void fetch(File file) throws IOException {
        // The cast holds only for http and https URLs.
        HttpURLConnection connection = (HttpURLConnection) new URL(sourceUrl).openConnection();
        // Waits up to 15 s to connect and 30 s for each read before an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, is treated as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + sourceUrl);
            }
            // getContentLength gives -1 when the length is unknown or above Integer.MAX_VALUE;
            // then total > 0 fails and no progress is reported.
            long total = connection.getContentLength();
            long finished = 0;
            // Starting at -1 lets the first computed percentage, even 0, be reported.
            int lastPercent = -1;
            long startTime = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    finished += read;
                    if (total > 0) {
                        // Long arithmetic; for example, 4,608 of 10,240 bytes gives 460,800 /
                        // 10,240 = 45.
                        int percent = (int) (finished * 100 / total);
                        // Reporting only on change caps the callbacks at about one per percent.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // Clamped to 1 ms so the speed never divides by zero.
                            long elapsed = Math.max(System.currentTimeMillis() - startTime, 1);
                            // For example, 512,000 bytes after 2,000 ms gives 500 KB / 2 s = 250
                            // KB/s.
                            float speed = finished / 1024f / (elapsed / 1000f);
                            for (ProgressCallback callback : progressCallbacks) {
                                callback.onProgress(String.valueOf(percent), finished, total, speed);
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs even when the status check throws, after the streams are closed.
            connection.disconnect();
        }
    }

    private void fail(String reason) {
        LogUtils.error("StatusHelper " + reason);
        for (ErrorCallback callback : errorCallbacks) {
            callback.onError(ERROR_MESSAGE);
        }
    }
}
