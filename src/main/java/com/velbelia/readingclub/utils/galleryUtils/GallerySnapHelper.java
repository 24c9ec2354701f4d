package com.velbelia.readingclub.utils.galleryUtils;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal card gallery so that one card stays centred, and starts it at a chosen
 * card.
 */
public class GallerySnapHelper extends LinearSnapHelper {

    private RecyclerView recyclerView;
    private int firstItemPos;

    /**
     * The card shown first; applied when the helper is attached.
     */
    public void setFirstItemPos(int position) {
        this.firstItemPos = position;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(firstItemPos);
        }
    }

    /**
     * Adapter position of the centred card; firstItemPos before any card is laid out.
     */
    public int getCurrentItem() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return firstItemPos;
        }
        View snapView = findSnapView(recyclerView.getLayoutManager());
        return snapView == null ? firstItemPos : recyclerView.getLayoutManager().getPosition(snapView);
    }
}
