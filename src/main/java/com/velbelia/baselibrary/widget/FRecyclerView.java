/*
 * Sets up the XRecyclerView base with a default footer padded by 10 dp at top and bottom, and with
 * footer texts for the loading and no-more-data states.
 */
package com.velbelia.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.DensityUtils;

public class FRecyclerView extends XRecyclerView {
    public FRecyclerView(Context context) {
        this(context, null);
    }

    public FRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = getDefaultFootView();
        if (view != null) {
            // Skipped when the base returns no default footer view. The footer texts are still
            // set.
            view.setPadding(0, DensityUtils.dp2px(context, 10.0F), 0, DensityUtils.dp2px(context, 10.0F));
        }
        // The surrounding line breaks add blank lines above and below each footer text.
        setFootViewText("\n正在加载...\n", "\n我是有底线的\n");
    }

}
