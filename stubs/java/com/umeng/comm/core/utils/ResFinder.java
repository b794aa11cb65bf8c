// Working replacement (umeng community SDK): finds the app's resources by name.
package com.umeng.comm.core.utils;

import android.content.Context;

public class ResFinder {
    private static Context context;

    public static void initContext(Context c) {
        context = c.getApplicationContext();
    }

    public static int getId(String name) {
        return find(name, "id");
    }

    public static int getLayout(String name) {
        return find(name, "layout");
    }

    public static int getStyle(String name) {
        return find(name, "style");
    }

    private static int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
