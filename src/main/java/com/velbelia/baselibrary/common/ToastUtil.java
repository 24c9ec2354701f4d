/*
 * Shows short or long toasts, one at a time. Each request is posted to the main thread, where it
 * cancels the previous toast and builds a new one from ActivityStack's context. The new toast is
 * styled with the static text colour, gravity, offset and background settings. Because the work is
 * posted through a main-thread Handler, callers on any thread can request a toast. The styling
 * fields are only read within this class, so every toast uses their initial values.
 */
package com.velbelia.baselibrary.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    private static int defaultColor = -1;
    // text color
    private static int textColor = -1;
    // toast show window gravity
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int offsetX = 0;
    /**
     * Converts 64 dp to whole pixels, adding 0.5 before truncating; for example, density 3.0 gives
     * 192 and density 1.5 gives 96. This runs when the class first loads, so ActivityStack must
     * already hold a context by then.
     */
    private static int offsetY = (int) (64 * ActivityStack.getContext().getResources().getDisplayMetrics().density + 0.5); // 64
    private static int tintColor = Color.GRAY;
    /**
     * A value of -1 means no background resource, so applyBackground tints the existing background
     * with tintColor instead.
     */
    private static int backgroundResId = -1;
    private static Toast toast;
    /**
     * Bound to the main looper so toasts are created and shown on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ToastUtil() {
    }

    /**
     * cancel toast
     */
    public static void cancel() {
        // The null check makes cancel do nothing when no toast has been shown yet or it has
        // already been cancelled.
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * show tips with string resource
     *
     * @param resId string resource id
     */
    public static void showResId(int resId) {
        showResId(resId, Toast.LENGTH_SHORT);
    }

    /**
     * show tips with string resource
     *
     * @param resId string resource id
     */
    private static void showResId(int resId, int duration) {
        Context ctx = ActivityStack.getContext();
        // An unknown id throws Resources.NotFoundException here, on the caller's thread, before
        // anything is posted.
        CharSequence text = ctx.getResources().getText(resId);
        showText(text.toString(), duration);
    }

    /**
     * show tips
     * <p>this method will cancel previous toast
     *
     * @param text the message to show
     */
    public static void showText(final CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    /**
     * show tips with a specify duration
     *
     * @param text     the message to show
     * @param duration tips show duration
     */
    private static void showText(final CharSequence text, final int duration) {
        // The work runs later on the main thread, so this call returns before the toast appears;
        // text and duration are final so the Runnable can capture them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first replaces any toast still on screen instead of queueing behind
                // it.
                cancel();
                toast = Toast.makeText(ActivityStack.getContext(), text, duration);
                TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
                // A textColor of -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                tv.setTextColor(textColor);
                toast.setGravity(gravity, offsetX, offsetY);
                applyBackground(tv);
                toast.show();
            }
        });
    }

    /**
     * apply background to toast
     *
     */
    private static void applyBackground(TextView textView) {
        // With no background resource, tintColor goes to the toast background if there is one,
        // else to the text background, else becomes a plain background colour. Only the case with
        // both backgrounds and the resource case go on to clear the text view's own background.
        View view = toast.getView();
        if (backgroundResId == -1) {
            // A tint equal to 0xFEFFFFFF skips all tinting and leaves the default background.
            if (tintColor == 0xFEFFFFFF) {
                return;
            }
            Drawable toastDrawable = view.getBackground();
            Drawable textDrawable = textView.getBackground();
            if (null != toastDrawable && null != textDrawable) {
                // SRC_IN keeps the drawable's shape and alpha but replaces its colour with
                // tintColor.
                toastDrawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
            } else if (null != toastDrawable) {
                toastDrawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
                return;
            } else if (null != textDrawable) {
                textDrawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
                return;
            } else {
                view.setBackgroundColor(tintColor);
                return;
            }
        } else {
            view.setBackgroundResource(backgroundResId);
        }
        // Reached only when both backgrounds existed or a resource was set. Making the text view
        // transparent stops it drawing its own box over the new background.
        textView.setBackgroundColor(Color.TRANSPARENT);
    }

    public static void showLong(CharSequence text) {
        showText(text, Toast.LENGTH_LONG);
    }

}
