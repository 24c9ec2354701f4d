/*
 * Wraps Glide requests that load a URL, a resource id or a GIF into an ImageView, usually with a
 * placeholder and a chosen shape. The shapes are plain center-crop, rounded corners, a circle with
 * a border, or CropTransform. Requests cache source and transformed images on disk and turn off
 * fade animation, apart from the exceptions noted on each method. Several also load a thumbnail at
 * half the target size before the full image. Rounded corners are drawn by RoundedCornersTransform
 * and the circle border by the nested CircleBorderTransform.
 */
package com.velbelia.baselibrary.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class ImageLoader {

    /**
     * The resource id is loaded with center-crop, and skipMemoryCache(false) keeps Glide's default
     * memory caching on.
     */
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

    /**
     * The corner value and placeholder go to CropTransform. The request sets no placeholder of its
     * own and has no thumbnail pass.
     */
    public static void loadRounded(Context context, String url, ImageView iv, int roundPixel, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CropTransform(context, roundPixel, placeholder)).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate())
                .into(iv);
    }
    /**
     * Sets no disk cache strategy, so Glide's default applies, and uses a CropTransform built from
     * the context alone.
     */
    public static void loadWithCorner(Context context, String url, ImageView iv, int w, int h, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .transform(new CropTransform(context))
                        .dontAnimate()
                )
                .into(iv);
    }

    /**
     * Builds the same request as loadPlaceholder: center-crop, a placeholder and a half-size
     * thumbnail.
     */
    public static void loadCircle(Context context, String url, ImageView iv, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).skipMemoryCache(false).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .thumbnail(0.5f).into(iv);
    }

    /*
     *    加载图片 圆角
     */
    public static void loadRoundedCorners(Context context, String url, ImageView iv, int placeholder,int radius) {
        // radius is in dp and is converted to pixels by RoundedCornersTransform.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).skipMemoryCache(false)
                .transform(new RoundedCornersTransform(context, radius))
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).thumbnail(0.5f).into(iv);
    }

    /**
     * Delegates unchanged to loadRoundedCorners, as loadRoundImage does, so radius is in dp here
     * too.
     */
    public static void load(Context context, String url, ImageView iv, int placeholder, int radius) {
        loadRoundedCorners(context, url, iv, placeholder, radius);
    }

    public static void loadRoundImage(Context context, String url, ImageView iv, int placeholder, int radius) {
        loadRoundedCorners(context, url, iv, placeholder, radius);
    }

    /*
     *    加载图片 圆形，边框 borderWidth 像素
     */
    public static void loadCircleImage(Context context, String url, ImageView iv, int borderWidth, int borderColor, int placeholder) {
        // borderWidth is in pixels. The ring is drawn inside the circle's edge, so it covers the
        // outer pixels of the image rather than making the image larger.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).transform(new CircleBorderTransform(borderWidth, borderColor))
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv);
    }

    public static void loadGif(Context context,String url, ImageView iv, int placeholder){
        // asGif decodes an animated GIF, and noTransformation leaves its frames uncropped and
        // unrounded.
        Glide.with(context).asGif().load(url)
                .apply(RequestOptions.noTransformation().placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv);
    }

    /**
     * Crops to a circle and draws a ring of borderWidth pixels in borderColor along its edge.
     */
    private static class CircleBorderTransform extends BitmapTransformation {
        private final int borderWidth;
        private final int borderColor;

        CircleBorderTransform(int borderWidth, int borderColor) {
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Glide's circleCrop first makes a circular bitmap at the requested size, and the ring
            // is then stroked onto that same bitmap. A stroke is centred on its path, so the
            // radius is reduced by half the width to keep the ring inside. For example, a 100×100
            // crop with borderWidth 4 draws at radius 48 and covers 46 to 50 pixels from the
            // centre.
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            // A zero or negative width skips drawing and returns the plain circle.
            if (borderWidth > 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(borderColor);
                float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
                new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2f, paint);
            }
            return circle;
        }

        /**
         * equals, hashCode and the disk cache key all depend on both fields. Glide therefore
         * treats transforms with the same width and colour as one cache entry and transforms that
         * differ as separate entries.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof CircleBorderTransform && ((CircleBorderTransform) o).borderWidth == borderWidth
                    && ((CircleBorderTransform) o).borderColor == borderColor;
        }

        @Override
        public int hashCode() {
            return (CircleBorderTransform.class.getName().hashCode() * 31 + borderWidth) * 31 + borderColor;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The key is the class name followed by width and colour; for example, width 4 and
            // colour -1 append "4,-1", so each border style is cached separately.
            messageDigest.update((CircleBorderTransform.class.getName() + borderWidth + "," + borderColor).getBytes(Charset.forName("UTF-8")));
        }
    }
}
