/*
 * Writes a trimmed message to the info log under the tag "debug" in slices of at most 4000
 * characters. A 9000-character message logs slices 0–3999, 4000–7999 and 8000–8999, and an empty
 * message logs nothing.
 */
package com.almedex.pomegranate.util;

import android.util.Log;

/**
 * Log输出
 */
public class DebugUtil {
    public static void show(String msg) {
        msg = msg.trim();
        int index = 0;
        int maxLength = 4000;
        String sub;
        while (index < msg.length()) {
            // The last slice takes the remainder, so substring never runs past the end of the
            // string.
            if (msg.length() <= index + maxLength) {
                sub = msg.substring(index);
            } else {
                sub = msg.substring(index, index + maxLength);
            }

            index += maxLength;
            Log.i("debug", sub.trim());
        }
    }
}
