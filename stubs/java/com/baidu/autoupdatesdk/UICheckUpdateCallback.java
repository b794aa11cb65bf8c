package com.baidu.autoupdatesdk;

/** Plain stand-in for the Baidu update SDK's callback (not served by any registry). */
public interface UICheckUpdateCallback {
    void onCheckComplete();
}
