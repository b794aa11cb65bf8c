// Plain stand-in (umeng social SDK): the QQ platform; does nothing.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Context context, String appId, String appKey) {
    }
}
