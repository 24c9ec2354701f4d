/*
 * Supplies the banner's page views: createView builds one ImageView per page, and UpdateUI later
 * fills that stored view with the image URL taken from a BannerEntity, or from the data itself
 * when it is a String, loading it with ImageLoader.loadCircle and a default placeholder. UpdateUI
 * relies on createView having run first.
 */
package com.velbelia.readingclub.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.entity.BannerEntity;
import com.velbelia.readingclub.R;

/**
 * 描述: 加载banner图片
 */

public class BannerImageHolder<T> implements com.bigkoo.convenientbanner.holder.Holder<T> {
    private ImageView imageView;
    /**
     * When non-null, UpdateUI applies this over the FIT_XY set in createView.
     */
    private ImageView.ScaleType scaleType;
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, T data) {
        String  imageUrl;
        if (data instanceof BannerEntity) {
            imageUrl = ((BannerEntity) data).getImg_url();
        } else {
            // Any data that is neither a BannerEntity nor a String fails this cast with a
            // ClassCastException.
            imageUrl = (String) data;
        }

        if (scaleType!=null){
            imageView.setScaleType(scaleType);
        }
        ImageLoader.loadCircle(context,imageUrl,imageView, R.drawable.baselib_bg_default_pic);
    }
}
