/*
 * A Glide bitmap transformation that center-crops to the target size, then paints the result
 * inside a rounded rectangle so the corners stay transparent. The corner radius is fixed at
 * construction by converting dp to pixels with the system display density.
 */
package com.velbelia.baselibrary.common.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels for this instance, set from the dp given at construction.
     */
    private float radius = 0f;

    public RoundedCornersTransform(Context context, int dp) {
        super(context);
        // Uses the system density, not the passed context; for example, 8 dp at density 2.75 gives
        // a radius of 22 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    /**
     * Reuses a pooled ARGB_8888 bitmap of the same size when one is available and allocates one
     * otherwise. The source is drawn through a clamped BitmapShader, so only pixels inside the
     * rounded rectangle are filled, and anti-aliasing smooths the curved edges.
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                               int outHeight) {
        // Center-cropping first means roundBitmap receives a bitmap already at outWidth by
        // outHeight, so the rounded corners fall on the visible edges.
        Bitmap bitmap = TransformationUtils.centerCrop(pool,toTransform,outWidth,outHeight);
        return roundBitmap(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {}
}
