// Plain stand-in for the umeng push SDK (not served by any registry): enabling receives nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void enable() {
    }
}
