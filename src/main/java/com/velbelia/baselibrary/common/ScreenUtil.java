/*
 * Reports the screen width and height in pixels, using the context held by ActivityStack. On API
 * 17 and above it uses the display's real size, which includes system bars such as the navigation
 * bar; older versions use getSize, which leaves them out. If no WindowManager is available, it
 * falls back to the resources' display metrics.
 */
package com.velbelia.baselibrary.common;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

public class ScreenUtil {

    public static int getScreenWidth(){
        WindowManager wm = (WindowManager) ActivityStack.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null){
            return ActivityStack.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        Point size = new Point();
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1){
            wm.getDefaultDisplay().getRealSize(size);
        }else{
            wm.getDefaultDisplay().getSize(size);
        }
        // The size follows the current rotation, so width and height swap when the device turns.
        return size.x;
    }
    public static int getScreenHeight(){
        WindowManager wm = (WindowManager) ActivityStack.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null){
            return ActivityStack.getContext().getResources().getDisplayMetrics().heightPixels;
        }
        Point size = new Point();
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1){
            wm.getDefaultDisplay().getRealSize(size);
        }else{
            wm.getDefaultDisplay().getSize(size);
        }
        return size.y;
    }
}
