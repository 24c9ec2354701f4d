package com.velbelia.readingclub;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's text toast: on a device, an app targeting SDK 29 gets a toast with the platform's
 * default view (a TextView with id android.R.id.message), which the app's ToastUtil styles.
 * Robolectric's own toast has no view, so this gives it the platform's one.
 */
@Implements(Toast.class)
public class HostToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        int layout = Resources.getSystem().getIdentifier("transient_notification", "layout", "android");
        toast.setView(LayoutInflater.from(context).inflate(layout, null));
        toast.setText(text);
        return toast;
    }
}
