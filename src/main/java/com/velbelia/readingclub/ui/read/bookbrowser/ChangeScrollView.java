/*
 * A ScrollView that, on every scroll change, logs the new vertical offset and forwards the old and
 * new offsets to one optional registered ScrollListener.
 */
package com.velbelia.readingclub.ui.read.bookbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velbelia.baselibrary.common.LogUtils;

/**
 * 可以监听滚动的scrollview
 */

public class ChangeScrollView extends ScrollView {

    private ScrollListener listener;

    public ChangeScrollView(Context context) {
        super(context);
    }

    public ChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Delegates to the three-argument constructor, so defStyleRes is never passed to the
        // superclass.
        this(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtils.log("滚动监听："+t);
        // With no listener set, scrolling only logs.
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setScrollChangeLisener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {

        void onScroll(int l, int t, int oldl, int oldt);

    }
}
