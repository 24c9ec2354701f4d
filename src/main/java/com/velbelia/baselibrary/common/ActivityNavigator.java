/*
 * Launches activities, either plainly or for a result, and opens a full-screen viewer for one
 * image from a list. Every overload and alias funnels into startActivity(Context, Class, Bundle)
 * or startForResult(Activity, Class, int, Bundle), passing null where no bundle is taken.
 * openImageViewer checks its index, fills a bundle for BaseWebviewActivity and then takes the
 * startActivity path. The class holds no state, so calls can come in any order.
 */
package com.velbelia.baselibrary.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velbelia.baselibrary.ui.BaseWebviewActivity;

import java.util.List;

/**
 * Starts activities: builds Intent(context, cls), adds the bundle as extras when one is given and
 * starts it. The other names are aliases of startActivity and startForResult.
 */
public final class ActivityNavigator {

    /**
     * Private so the class is used only through its static methods.
     */
    private ActivityNavigator() {
    }

    public static void startActivity(Context context, Class<?> cls) {
        // A null bundle means no extras are added to the intent.
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            // The bundle's entries become intent extras, which the started activity reads from its
            // own intent.
            intent.putExtras(bundle);
        }
        // A context that is not an activity can only start an activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        startForResult(activity, cls, requestCode, null);
    }

    /**
     * Takes an Activity rather than any Context, because the result comes back to that activity's
     * onActivityResult, tagged with requestCode.
     */
    public static void startForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // No new-task flag is added here, since the caller is always an activity.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void start(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public static void start(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        startForResult(activity, cls, requestCode, bundle);
    }

    public static void navigate(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void navigate(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public static void navigate(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        startForResult(activity, cls, requestCode, bundle);
    }

    public static void navigateTo(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void navigateTo(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public static void startWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    public static void navigateForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        startForResult(activity, cls, requestCode, bundle);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        startForResult(activity, cls, requestCode, bundle);
    }

    /**
     * Shows urls[index] full screen in BaseWebviewActivity (type 2 loads the URL). An index
     * outside the list, such as -1 for an image that was never reported, opens nothing.
     */
    public static void openImageViewer(Activity activity, List<String> urls, int index) {
        // The null check runs first so that urls.size() is never called on null; an empty list
        // fails because any index is at least 0.
        if (urls == null || index < 0 || index >= urls.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("webview_title", "查看图片");
        bundle.putInt("webview_type", 2);
        // For example, a list of three URLs with index 1 passes the check and sends the second
        // URL.
        bundle.putString("webview_content", urls.get(index));
        // Passing the activity as the context means the launch stays in the current task.
        startActivity(activity, BaseWebviewActivity.class, bundle);
    }
}
