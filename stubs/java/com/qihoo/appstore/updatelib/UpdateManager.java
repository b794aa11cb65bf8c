// Plain stand-in (Qihoo 360 update SDK): the update check finds no update.
package com.qihoo.appstore.updatelib;

import android.content.Context;

public class UpdateManager {
    public static void checkUpdate(Context context) {
    }
}
