package com.almedex.pomegranate.util;

import android.content.Context;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

import java.util.UUID;

/**
 * The app's login for the community: it names a new community account (random id and name, as
 * ViewMainActivity's first-launch login does), which the community then logs in.
 */
public class UserLoginImpl implements Loginable {

    @Override
    public void login(Context context, LoginListener listener) {
        CommUser user = new CommUser();
        user.id = UUID.randomUUID().toString().substring(0, 8);
        user.name = UUID.randomUUID().toString().substring(0, 8);
        listener.onStart();
        listener.onComplete(0, user);
    }
}
