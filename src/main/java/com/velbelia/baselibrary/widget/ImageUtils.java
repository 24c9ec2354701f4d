/*
 * Binds image URLs and playback values to views. The String overloads store the last requested URL
 * under the tag_data key of each ImageView and skip reloading when the same URL is requested
 * again, which avoids reloads when views are bound again, for example in recycled list rows. Empty
 * URLs are ignored, except in loadImageOrDefault, which shows the default picture instead.
 */
package com.velbelia.baselibrary.widget;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbelia.baselibrary.R;
import com.velbelia.baselibrary.common.PercentFormatter;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;

/**
 * 图片与文本控件的设置工具，已加载的地址记录在 tag_data 中避免重复加载
 */
public class ImageUtils {

    /**
     * Sets the resource directly and leaves the tag_data record unchanged.
     */
    public static void loadImage(ImageView imageView, int imageUrl) {
        imageView.setImageResource(imageUrl);
    }

    public static void loadImage(ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Compares with equals, so a URL such as "a.jpg" requested twice loads only once. A
        // different URL replaces the record after its load is started.
        if (imageView.getTag(R.id.tag_data) == null || !imageView.getTag(R.id.tag_data).equals(imageUrl)) {
            ImageLoader.loadRounded(imageView.getContext(), imageUrl, imageView, 5, Color.GRAY);
            imageView.setTag(R.id.tag_data, imageUrl);
        }

    }

    // 播放进度的设置
    public static void setPlayedProgress(TextView textView, float progress) {
        // The formatted percent gets a played label in front and a percent sign after it.
        textView.setText("已播：" + PercentFormatter.format(progress) + "%");
    }

    // 时长的设置
    public static void setDuration(TextView textView, Long duration) {
        textView.setText(TimeUtils.formatDuration(duration, false));
    }


    public static void loadImageWithDefault(ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (imageView.getTag(R.id.tag_data) == null || !imageView.getTag(R.id.tag_data).equals(imageUrl)) {
            ImageLoader.loadRoundedCorners(imageView.getContext(), imageUrl, imageView, R.drawable.baselib_bg_default_pic, 4);
            imageView.setTag(R.id.tag_data, imageUrl);
        }
    }

    // 地址为空时显示默认图片而不加载地址
    public static void loadImageOrDefault(ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(R.drawable.baselib_bg_default_pic);
            // Clearing the tag makes sure the next non-empty URL is always loaded over the default
            // picture.
            imageView.setTag(R.id.tag_data, null);
        } else if (imageView.getTag(R.id.tag_data) == null || !imageView.getTag(R.id.tag_data).equals(imageUrl)) {
            ImageLoader.loadCircle(imageView.getContext(), imageUrl, imageView, R.drawable.baselib_bg_default_pic);
            imageView.setTag(R.id.tag_data, imageUrl);
        }
    }
}
