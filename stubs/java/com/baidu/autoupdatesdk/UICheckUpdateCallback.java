// Plain stand-in for the Baidu update SDK's callback (not served by any registry).
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
