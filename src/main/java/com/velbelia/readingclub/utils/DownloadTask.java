/*
 * Downloads one book's audio or one course program's file through a StatusHelper downloader and
 * reports error, progress and completion to the caller through a Handler. Constructing a task
 * starts the download at once: the task registers itself for all three StatusHelper callbacks,
 * sets the source, folder and file name, and places the entity in the shared
 * PlayerState.eventQueue while it runs. The callbacks copy progress onto the entity, save a
 * download record on completion and remove the entity from the queue on completion or error.
 * Messages use what = -1 for error, 0 for progress and 1 for finish, with the text or file path in
 * obj.
 */
package com.velbelia.readingclub.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramDownLoadEntity;
import com.velbelia.readingclub.data.entity.knowledgemarket.ClassProgramEntity;
import com.velbelia.readingclub.data.entity.read.BookInfoEntity;
import com.velbelia.readingclub.data.entity.read.BookPlayDownLoadEntity;
import com.velbelia.readingclub.service.PlayerState;

import java.io.File;
import java.util.List;

/**
 * @desc 一个用于下载的任务工具类，监听下载过程并通过Handler回调下载状态
 */

public class DownloadTask implements StatusHelper.ErrorCallback, StatusHelper.ProgressCallback, StatusHelper.FinishCallback {

    /**
     * Each public constructor sets exactly one of book and program; the callbacks test book first
     * to choose which entity to update.
     */
    private BookInfoEntity book = null;//书籍信息
    private ClassProgramEntity program = null;
    private DownloadHandler handler;//自定义Handler，回调下载状态
    private StatusHelper downloader;//下载工具类

    /**
     * Registers this task for all three downloader callbacks before any download is configured or
     * started.
     */
    private DownloadTask() {
        downloader  = new StatusHelper();
        downloader.addFinishListener(this);
        downloader.addErrorListener(this);
        downloader.addProgressListener(this);
    }

    /**
     * 构造下载器，传入需要下载的书籍信息
     *
     * @param book 书籍信息实体类
     */
    public DownloadTask(BookInfoEntity book, OnFinishListener finishListener, OnProgressListener progressListener) {
        this();
        this.book = book;
        // The handler is built before the download starts so that a failed prepare can still
        // report through it; Handler's no-argument constructor binds it to the calling thread's
        // Looper, so tasks must be created on a thread that has one, usually the main thread.
        handler = new DownloadHandler(progressListener,finishListener);
        startBookDownload(book);
    }

    public DownloadTask(ClassProgramEntity program, String courseTitle, OnFinishListener finishListener, OnProgressListener progressListener) {
        this();
        this.program = program;
        handler = new DownloadHandler(progressListener,finishListener);
        startProgramDownload(program, courseTitle);
    }

    /**
     * 确定书籍在下载队列中的位置
     *
     * @return int 队列中的位置，未找到为-1，书籍为空为-2
     */
    private int findBookIndex() {
        // The null check sits inside the loop, so an empty queue yields -1 even when book is null.
        // Example: with the queue [program P, book 7] and book id 7, the second element matches
        // and 1 is returned.
        for (int i = 0; i < PlayerState.eventQueue.size(); i++) {
            if (book == null)
                return -2;
            else if (PlayerState.eventQueue.get(i) instanceof BookInfoEntity &&
                    ((BookInfoEntity) PlayerState.eventQueue.get(i)).getId().equals(book.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 确定节目在下载队列中的位置
     *
     * @return int 队列中的位置，未找到为-1，节目为空为-2
     */
    private int findProgramIndex() {
        for (int i = 0; i < PlayerState.eventQueue.size(); i++) {
            if (program == null)
                return -2;
            else if (PlayerState.eventQueue.get(i) instanceof ClassProgramEntity &&
                    ((ClassProgramEntity) PlayerState.eventQueue.get(i)).getId().equals(program.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据传入的课程信息来下载对应的课程
     *
     * @param program 课程信息
     */
    private void startProgramDownload(ClassProgramEntity program, String courseTitle) {
        downloader.setSourceUrl(program.getAudio_url());//需要下载的资源路径
        // Course files go under a classes subfolder named after the sanitised course title.
        downloader.setDirectory("/classes/" + dirName(courseTitle));//下载目标路径
        // Type 1 programs are saved as .mp4; every other type, including 2, as .mp3.
        if (program.getProgram_type().equals("1")){
        downloader.setFileName(program.getId() + ".mp4");//下载后文件的名字
        }else {
         downloader.setFileName(program.getId() + ".mp3");
        }
        if (downloader.prepare()) {
            int position = findProgramIndex();
            // Replacing an existing entry with the same id keeps one queue entry per program and
            // puts in this task's object, whose fields onProgress then updates.
            if (position == -1)
                PlayerState.eventQueue.add(this.program);
            else
                PlayerState.eventQueue.set(position, this.program);
            downloader.start();
        } else
            finishTask("下载出错，请稍后重试");
    }

    /**
     * 根据当前的书籍信息来下载对应的书籍音频
     *
     * @param entity 书籍信息
     * @see com.velbelia.readingclub.data.entity.read.BookInfoEntity
     */
    private void startBookDownload(BookInfoEntity entity) {
        downloader.setSourceUrl(book.getAudio_url());//需要下载的资源路径
        // The book's sanitised title becomes the download folder name.
        downloader.setDirectory(dirName(book.getTitle()));//下载目标路径
        downloader.setFileName(book.getId() + ".mp3");//下载后文件的名字
        if (downloader.prepare()) {
            int position = findBookIndex();
            // As with programs, a repeated download replaces the queued entry instead of adding a
            // second one.
            if (position == -1)
                PlayerState.eventQueue.add(this.book);
            else
                PlayerState.eventQueue.set(position, this.book);
            downloader.start();
        } else
            finishTask("下载出错，请稍后重试");
    }

    /**
     * 将标题转换为单级目录名
     *
     * @param name 标题
     * @return 目录名
     */
    private static String dirName(String name) {
        if (name == null)
            return null;
        String part = name.replace('/', '_').replace('\\', '_');
        return part.equals("..") || part.equals(".") ? "_" : part;
    }

    /**
     * 下载进行结束后的消息推送回调
     *
     * @param msg 消息内容
     */
    private void finishTask(String msg) {
        // Errors use what=-1, so the handler's error branch receives the error text.
        Message message = new Message();
        message.what = -1;
        message.obj = msg;
        if (handler != null)
            handler.sendMessage(message);
        // List.remove uses equals, so this removes the entity added or set by the start method,
        // and the next attempt is queued afresh.
        if (book != null)
            PlayerState.eventQueue.remove(book);
        else if (program != null)
            PlayerState.eventQueue.remove(program);
    }

    @Override
    public void onError(String msg) {
        finishTask(msg);
    }

    @Override
    public void onProgress(String progress, long finished, long total, float speed) {
        // Progress is written onto the entity object so anything else holding that object, for
        // example through eventQueue, can read live values; only the progress string goes on to
        // the listener.
        if (book != null){
            book.setmDownLoadProgress(progress);
            book.setmFileFinishedLength(finished);
            book.setmFileSpeed(speed);
            book.setmFileTotalLength(total);
        }else if (program != null){
            program.setmDownLoadProgress(progress);
            program.setmFileFinishedLength(finished);
            program.setmFileSpeed(speed);
            program.setmFileTotalLength(total);
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = progress;
        if (handler != null)
            handler.sendMessage(msg);
    }

    @Override
    public void fileDownLoadFinish(File file) {
        // On success the path is stored on the entity and a download record is saved, which is
        // what BookFileChecker later looks up; only then is the entity removed from the queue.
        if (book != null){
            book.setSourcePath(file.getAbsolutePath());
            new BookPlayDownLoadEntity(book).saveDownLoad();
            PlayerState.eventQueue.remove(book);
        }
        else if (program != null){
            program.setDownload(file.getAbsolutePath());
            new ClassProgramDownLoadEntity(program).saveProgramDownload();
            PlayerState.eventQueue.remove(program);
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = file.getAbsolutePath();
        if (handler != null)
            handler.sendMessage(msg);
    }

    /**
     * 用于在子线程与主线程间进行通信，
     * 在这里下载状态的回调
     */
    public static class DownloadHandler extends Handler {
        private OnErrorListener errorListener;
        private OnFinishListener finishListener;
        private OnProgressListener progressListener;

        /**
         * With this form only error toasts and completion are reported; progress messages are
         * dropped.
         */
        public DownloadHandler(OnFinishListener finishListener) {
            this.finishListener = finishListener;
        }

        public DownloadHandler(OnProgressListener progressListener, OnFinishListener finishListener) {
            this(finishListener);
            this.progressListener = progressListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            // Unknown what values are ignored. For -1 a non-empty message is shown as a toast as
            // well; an empty one produces no toast.
            switch (msg.what) {
                case -1:
                    if (errorListener != null)
                        errorListener.onError((String) msg.obj);
                    if (!TextUtils.isEmpty((String) msg.obj))
                    ToastUtil.showText((String) msg.obj);
                    break;
                case 0:
                    if (progressListener != null)
                        progressListener.onProgress((String) msg.obj);
                    break;
                case 1:
                    if (finishListener != null)
                        finishListener.onFinished((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Runs on the handler's thread with the absolute path of the finished file.
     */
    public interface OnFinishListener {
        /**
         * 回调当前文件的下载路径
         *
         * @param filePath 文件路径
         */
        void onFinished(String filePath);
    }

    public interface OnProgressListener {
        /**
         * 回调当前下载进度
         *
         * @param progress 下载进度
         */
        void onProgress(String progress);
    }

    public interface OnErrorListener {
        void onError(String msg);
    }
}
