/*
 * Shows a book poster and saves it to the device on long press. onCreate loads the image from
 * posterUrl; a long press starts a StatusHelper download into savePath named fileName plus .jpg,
 * and its finish callback hands the File to ImageSaveHandler. That handler decodes the file,
 * inserts it into MediaStore, broadcasts a media scan for its Uri, shows the saved path in a toast
 * and dismisses the dialog.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ShareDialogBinding;

import java.io.File;

public class BookPosterDialog extends Dialog{

    private String posterUrl;

    private String savePath;
    private String fileName;

    /**
     * Created when the field initialises, using the default constructor, so it handles messages on
     * the thread that built the dialog; msg.obj must be the downloaded File.
     */
    class ImageSaveHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                File file = (File) msg.obj;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                MediaStore.Images.Media.insertImage(getContext().getContentResolver(),bitmap,null,null);
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                getContext().sendBroadcast(intent);
                ToastUtil.showText("图片已经保存至：" + file.getAbsolutePath());
                dismiss();
            }
        }
    }

    private ImageSaveHandler saveHandler = new ImageSaveHandler();

    public BookPosterDialog(Context context) {
        super(context, R.style.RoundDialogStyle);
    }

    public BookPosterDialog(Context context, String posterUrl, String savePath, String fileName) {
        this(context);
        this.posterUrl = posterUrl;

        this.savePath = savePath;
        this.fileName = fileName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.dialog_book_poster,null,false);
        setContentView(binding.getRoot());

        LogUtils.log("dialog创建完成");

        ImageLoader.loadRoundedCorners(getContext(),posterUrl,binding.ivPoster,R.mipmap.icon_read_book_default,3);

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.ivPoster.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.log("长按事件");

                // A fileName of cover becomes cover.jpg inside savePath; nothing starts unless
                // canDownload returns true.
                StatusHelper helper = new StatusHelper(posterUrl, savePath, fileName + ".jpg");
                helper.setFileDownLoadListener(new StatusHelper.FileDownloadListener() {
                    @Override
                    public void fileDownLoadFinish(File file) {
                        Message msg = new Message();
                        msg.obj = file;
                        saveHandler.sendMessage(msg);
                    }
                });
                if (helper.canDownload()){
                    helper.startDownload();
                }
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling still runs.
                return false;
            }
        });
    }
}
