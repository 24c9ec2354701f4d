package com.velbelia.readingclub.utils.galleryUtils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal gallery: each card is 70% of the list's width, neighbours are
 * a small gap apart, and the first and last cards get side margins that let them be centred.
 */
public class GalleryItemHelper {

    private static final float CARD_SHARE = 0.7f;

    private int parentWidth;
    private int cardWidth;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        cardWidth = (int) (parentWidth * CARD_SHARE);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = cardWidth;
        itemView.setLayoutParams(params);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        if (!(itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        int gap = (int) (8 * itemView.getResources().getDisplayMetrics().density);
        int edge = (parentWidth - cardWidth) / 2;
        params.leftMargin = position == 0 ? edge : gap / 2;
        params.rightMargin = position == itemCount - 1 ? edge : gap / 2;
        itemView.setLayoutParams(params);
    }
}
