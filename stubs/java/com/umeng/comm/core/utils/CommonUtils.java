// Working replacement (umeng community SDK): runs a callback once somebody is logged in.
package com.umeng.comm.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

public class CommonUtils {
    /** errCode 0 once a user is logged in: if nobody is, the registered login runs first (none: errCode 1). */
    public static void checkLoginAndFireCallback(final Context context, final Listeners.FetchListener<LoginResponse> callback) {
        Loginable login = LoginSDKManager.getInstance().getCurrentSDK();
        if (CommConfig.getConfig().loginedUser != null || login == null) {
            fire(callback, CommConfig.getConfig().loginedUser != null ? 0 : 1);
            return;
        }
        login.login(context, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser user) {
                if (stCode != 0) {
                    fire(callback, stCode);
                    return;
                }
                CommunityFactory.getCommSDK(context).loginToUmengServer(context, user, new LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int code, CommUser logined) {
                        fire(callback, code);
                    }
                });
            }
        });
    }

    private static void fire(final Listeners.FetchListener<LoginResponse> callback, int code) {
        final LoginResponse response = new LoginResponse();
        response.errCode = code;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStart();
            callback.onComplete(response);
        });
    }
}
