/*
 * A Glide bitmap transformation that center-crops, then optionally rounds corners. Its equals,
 * hashCode and disk cache key all depend only on roundPixel, so Glide reuses cached results
 * between instances with the same radius and keeps different radii apart.
 */
package com.velbelia.baselibrary.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops to the target size, then rounds the corners by roundPixel pixels (0 keeps them
 * square).
 */
public class CropTransform extends BitmapTransformation {

    private static final String ID = "com.velbelia.baselibrary.common.image.CropTransform";

    private final int roundPixel;

    public CropTransform(Context context) {
        // No rounding and no placeholder.
        this(context, 0, 0);
    }

    /**
     * placeholder is not used by the transformation; the request sets its own placeholder.
     */
    public CropTransform(Context context, int roundPixel, int placeholder) {
        super();
        this.roundPixel = roundPixel;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Scales and crops to exactly outWidth by outHeight, taking the output bitmap from the
        // pool.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Zero or negative radii skip rounding.
        if (roundPixel <= 0) {
            return cropped;
        }
        return TransformationUtils.roundedCorners(pool, cropped, roundPixel);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransform && ((CropTransform) o).roundPixel == roundPixel;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + roundPixel;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Must agree with equals: with roundPixel 8 the key bytes are the UTF-8 of ID followed by
        // "8".
        messageDigest.update((ID + roundPixel).getBytes(Charset.forName("UTF-8")));
    }
}
