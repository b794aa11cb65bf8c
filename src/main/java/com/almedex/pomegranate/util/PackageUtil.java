package com.almedex.pomegranate.util;

import android.content.Context;

import com.almedex.pomegranate.view.MainActivity;

/** The channel the app was built for: manifest meta-data UMENG_CHANNEL, read as MainActivity reads it. */
public class PackageUtil {

    public static String getChannelName(Context context) {
        return MainActivity.getChannelName(context);
    }

    public static Integer getChannelIntName(Context context) {
        return MainActivity.getChannelIntName(context);
    }
}
