// Plain stand-in (Alibaba trade SDK): the Taobao sign-in is not done; it answers as failed.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;

public class LoginService {
    public void showLogin(Activity activity, LoginCallback callback) {
        callback.onFailure(-1, "not done");
    }
}
