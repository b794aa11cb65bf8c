// Working replacement (umeng community SDK): keeps the login the app registers.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;

public class LoginSDKManager {
    private static final LoginSDKManager INSTANCE = new LoginSDKManager();
    private Loginable current;

    public static LoginSDKManager getInstance() {
        return INSTANCE;
    }

    public void addAndUse(Loginable loginable) {
        current = loginable;
    }

    public Loginable getCurrentSDK() {
        return current;
    }
}
