/*
 * Shows a short toast with the given text in the given context.
 */
package com.almedex.pomegranate.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages on screen. */
public class Utility {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
