// Plain stand-in (umeng social SDK): the share configuration; no sign-in handler is registered.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
