package com.velbelia.baselibrary.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Static Glide helpers. Glide.with(context) ties each request to that context's lifecycle.
 */
public class ImageLoader {

    public static void loadResId(Context context, int resID, ImageView iv) {
        Glide.with(context).load(resID)
                .apply(new RequestOptions().skipMemoryCache(false).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .thumbnail(0.5f).into(iv);
    }
    public static void loadPlaceholder(Context context, String url, ImageView iv, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).skipMemoryCache(false).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .thumbnail(0.5f).into(iv);
    }

    public static void loadRounded(Context context, String url, ImageView iv, int roundPixel, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CropTransform(context, roundPixel, placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(iv);
    }
    public static void loadWithCorner(Context context, String url, ImageView iv, int w, int h, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .transform(new CropTransform(context))
                        .dontAnimate()
                )
                .into(iv);
    }

    public static void loadCircle(Context context, String url, ImageView iv, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).skipMemoryCache(false).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .thumbnail(0.5f).into(iv);
    }

    /*
     *    加载图片 圆角
     */
    public static void loadRoundedCorners(Context context, String url, ImageView iv, int placeholder,int radius) {
        // radius is in dp and is converted to pixels by RoundedCornersTransform, which shares one
        // radius across all its instances.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).skipMemoryCache(false)
                .transform(new RoundedCornersTransform(context, radius))
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).thumbnail(0.5f).into(iv);
    }

    public static void loadGif(Context context,String url, ImageView iv, int placeholder){
        Glide.with(context).asGif().load(url)
                .apply(RequestOptions.noTransformation().placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv);
    }

}
