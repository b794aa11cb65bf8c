/*
 * Opens the Alibaba SDK's login screen over the given activity and reports the outcome only as a
 * toast; the session, failure code and message are not kept.
 */
package com.almedex.pomegranate.zfb;

import android.app.Activity;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.almedex.pomegranate.util.Utility;

/** The Taobao sign-in through the Alibaba SDK's login service; a toast tells the outcome. */
public class TaoBaoLoadUtil {

    public static void showLogin(final Activity activity) {
        AlibabaSDK.getService(LoginService.class).showLogin(activity, new LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                Utility.showToast(activity, "登录成功");
            }

            @Override
            public void onFailure(int code, String message) {
                Utility.showToast(activity, "登录失败");
            }
        });
    }
}
