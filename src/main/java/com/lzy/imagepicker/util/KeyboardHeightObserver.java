/*
 * Watches layout passes on a root view and tells a listener when the soft keyboard appears or
 * disappears. attach builds the observer and registers it with the view's ViewTreeObserver. Each
 * later pass runs onGlobalLayout, which measures how much of the root height the visible window
 * frame leaves uncovered and compares that with the navigation bar height. keyboardShown limits
 * the callbacks to changes of state rather than every layout.
 */
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘高度监听
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private KeyboardListener listener;
    private View rootView;
    private Rect visibleFrame;
    private int orientation;
    private boolean keyboardShown = false;

    public interface KeyboardListener {
        void onKeyboardShown(int orientation, int height);

        void onKeyboardHidden(int orientation);
    }

    /**
     * Orientation is fixed here and is reported to the listener. It is not re-read
     * when the device rotates.
     */
    public KeyboardHeightObserver(View rootView, int orientation) {
        this.rootView = rootView;
        this.orientation = orientation;
        visibleFrame = new Rect();
    }


    /**
     * Uses the activity's content view and assumes portrait.
     */
    public static KeyboardHeightObserver attach(Activity activity) {
        return attach(activity.findViewById(android.R.id.content), Configuration.ORIENTATION_PORTRAIT);
    }

    public static KeyboardHeightObserver attach(Activity activity, int orientation) {
        return attach(activity.findViewById(android.R.id.content), orientation);
    }

    public static KeyboardHeightObserver attach(View rootView, int orientation) {
        KeyboardHeightObserver heightObserver = new KeyboardHeightObserver(rootView, orientation);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(heightObserver);
        return heightObserver;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // The same rect is reused across passes, so it is emptied before being refilled.
        visibleFrame.setEmpty();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        // Any orientation other than portrait or landscape leaves this at 0, which always reads as
        // hidden. Example: a root 1920 tall and a visible frame from 0 to 1100 give 1920 - 1100 =
        // 820.
        int keyboardHeight = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardHeight = rootView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            keyboardHeight = rootView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
        }

        int navigationBarHeight = 0;
        if (Utils.hasNavigationBar(rootView.getContext())) {
            navigationBarHeight = Utils.getNavigationBarHeight(rootView.getContext());
        }

        // With a 126 navigation bar the threshold is 252, so the 820 above counts as shown.
        if (keyboardHeight > navigationBarHeight * 2) {
            if (keyboardShown == false) {
                if (listener != null) {
                    listener.onKeyboardShown(orientation, keyboardHeight);
                }
            }
            // The flag is updated even when no listener is set, so a listener added later hears
            // only the next change.
            keyboardShown = true;
        } else {
            if (keyboardShown == true) {
                if (listener != null) {
                    listener.onKeyboardHidden(orientation);
                }
            }
            keyboardShown = false;
        }
    }
}
