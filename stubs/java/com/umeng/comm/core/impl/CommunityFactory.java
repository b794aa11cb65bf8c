// Working replacement (umeng community SDK): hands out the one shared community.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.utils.ResFinder;

public class CommunityFactory {
    private static CommunitySDK sdk;

    public static CommunitySDK getCommSDK(Context context) {
        ResFinder.initContext(context);
        if (sdk == null) {
            sdk = new CommunitySDK(context.getApplicationContext());
        }
        return sdk;
    }
}
