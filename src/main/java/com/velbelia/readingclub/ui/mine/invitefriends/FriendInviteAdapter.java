/*
 * Shows a list of image URLs as circular images in a horizontal gallery and lets a long press save
 * one image to the device. GalleryItemHelper is called each time a holder is created and each time
 * an item is bound. On a long press, the code checks that the host activity has finished loading
 * its images. It then records the URL on that activity and downloads the file through
 * StatusHelper. When the download finishes, the file is passed to saveHandler. The handler decodes
 * the file, adds it to the media store, asks for a media scan and shows the saved path.
 */
package com.velbelia.readingclub.ui.mine.invitefriends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.utils.galleryUtils.GalleryItemHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FriendInviteAdapter extends RecyclerView.Adapter {
    /**
     * The long-press code casts this to InviteFreindActivity, so a long press works only when the
     * adapter is built with that activity as its context.
     */
    private Context context;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    /**
     * The constructor replaces this with the caller's list, so the adapter reads the same list
     * object the activity appends to, and getItemCount sees new items after notifyDataSetChanged.
     */
    private List<String> imageUrls = new ArrayList<>();

    public FriendInviteAdapter(Context context, List<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    /**
     * One helper instance serves every holder that this adapter creates and binds.
     */
    private GalleryItemHelper galleryItemHelper = new GalleryItemHelper();

    public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_card, parent, false);
        galleryItemHelper.onCreateViewHolder(parent, itemView);
        return new ImageViewHolder(itemView);
    }

    public void bindItem(final ImageViewHolder holder, final int position) {
        // The helper gets the position and the current total count on every bind, not only when
        // the holder is created.
        galleryItemHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        ImageLoader.loadCircle(
                context,
                imageUrls.get(position),
                holder.imageView, R.drawable.baselib_bg_default_pic);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // imagesLoaded turns true only after the activity's image request succeeds; until
                // then a long press shows a message and downloads nothing.
                if (((InviteFreindActivity) context).imagesLoaded){
                    ((InviteFreindActivity) context).shareImageUrl = imageUrls.get(position);
                    // The file name comes from the position, so position 2 gives "share2.jpg" and
                    // repeated long presses on one item reuse that name.
                    StatusHelper helper = new StatusHelper(imageUrls.get(position), null, "share" + position + ".jpg");
                    helper.setDownloadListener(new StatusHelper.DownloadListener() {
                        @Override
                        public void fileDownLoadFinish(File file) {
                            // The finished file is handed to saveHandler as a Message, so the
                            // saving and the toast run on the thread whose Looper the handler was
                            // built with.
                            Message message = new Message();
                            message.obj = file;
                            saveHandler.sendMessage(message);
                        }
                    });
                    // When canDownload is false nothing is fetched, but the long press is still
                    // consumed.
                    if (helper.canDownload()) {
                        helper.download();
                    }
                }else {
                    ((InviteFreindActivity) context).showError("请稍后再试");
                }
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, so the cast to ImageViewHolder holds.
        bindItem((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = (File) msg.obj;
                // The bitmap decoded from the downloaded file is inserted into MediaStore with
                // "invite" as both title and description. The scan broadcast then points at the
                // file's own URI, and the toast prints the File's path through string
                // concatenation.
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "invite", "invite");
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                context.sendBroadcast(intent);
                ToastUtil.showText("图片已经保存至：" + msg.obj);
            }
        }
    };
}
