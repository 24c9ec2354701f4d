package com.velbelia.baselibrary.common;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp to pixels, rounded; for example, 10dp at density 3.0 gives 30px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
