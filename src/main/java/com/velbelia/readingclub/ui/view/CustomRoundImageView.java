/*
 * Clips the image to a rectangle with rounded corners of 12 pixels before the normal image
 * drawing, so no image-loading transform is needed. onLayout records the view's size and onDraw
 * builds the clip path from it, so nothing is clipped before the first layout.
 */
package com.velbelia.readingclub.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * @desc 自定义圆角ImageView，不使用Glide实现圆角
 */

public class CustomRoundImageView extends AppCompatImageView {
    private float width, height;

    public CustomRoundImageView(Context context) {
        super(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Below API 18 clipPath is not supported on hardware-accelerated canvases, so on those
        // versions the view falls back to a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At sizes of 12 or less the corner curves would overlap, so the clip is skipped; for
        // example a 10×100 view is drawn unclipped.
        if (width > 12 && height > 12){
            Path path = new Path();
            path.moveTo(12, 0);
            path.lineTo(width - 12, 0);
            path.quadTo(width, 0, width, 12);
            path.lineTo(width, height - 12);
            path.quadTo(width, height, width - 12, height);
            path.lineTo(12, height);
            path.quadTo(0, height, 0, height - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

}
