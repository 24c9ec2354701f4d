package com.velbelia.baselibrary.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class VirtualKeyUtils {

    private VirtualKeyUtils() {
    }

    /**
     * Height in pixels of the on-screen navigation keys: the full display height less the height
     * apps can use; 0 when the device has none.
     */
    public static int getVirtualKeyCount() {
        WindowManager wm = (WindowManager) ActivityStack.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(real.heightPixels - usable.heightPixels, 0);
    }
}
