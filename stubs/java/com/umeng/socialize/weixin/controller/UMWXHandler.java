// Plain stand-in (umeng social SDK): the WeChat platform; does nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }
}
