package com.velbelia.readingclub.utils;

import android.widget.TextView;

import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.PercentFormatter;

public final class PriceUtils {

    private PriceUtils() {
    }

    /**
     * Shows a course price in 智慧币 with two decimals, such as "9.90智慧币"; a price of 0, or one
     * that is empty or not a number, shows "免费".
     */
    public static void setPrice(TextView textView, String price) {
        float value = ParseUtils.toFloat(price);
        textView.setText(value > 0 ? PercentFormatter.format(value) + "智慧币" : "免费");
    }
}
