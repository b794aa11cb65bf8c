/*
 * Replaces Toast.makeText so that, when the app targets below SDK 30, a text toast carries the
 * platform's own transient_notification layout with the message set in it, as a device would show
 * it; at 30 and above Robolectric's toast is returned unchanged.
 */
package com.almedex.shiliutao;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Toasts as on a device (named in robolectric.properties): below target SDK 30 a text toast has the system's view. */
@Implements(Toast.class)
public class DeviceToastShadow extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < 30) {
            Resources system = Resources.getSystem();
            // The layout and its message id are looked up by name in the android package, since
            // the app's R has neither.
            View view = LayoutInflater.from(context).inflate(system.getIdentifier("transient_notification", "layout", "android"), null);
            ((TextView) view.findViewById(system.getIdentifier("message", "id", "android"))).setText(text);
            toast.setView(view);
        }
        return toast;
    }
}
