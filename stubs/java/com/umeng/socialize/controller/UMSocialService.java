// Plain stand-in (umeng social SDK): keeps the share content; no share is done, each one is reported as not done.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    /** The SDK's code for a share that was not done. */
    public static final int NOT_DONE = 40000;
    private final SocializeConfig config = new SocializeConfig();

    public void setShareMedia(BaseShareContent content) {
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_DONE, null);
    }

    public SocializeConfig getConfig() {
        return config;
    }
}
