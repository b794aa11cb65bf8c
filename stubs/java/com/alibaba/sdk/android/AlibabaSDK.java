// Plain stand-in (Alibaba trade SDK): its services answer every trade and every sign-in as failed.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.ItemService;

public class AlibabaSDK {
    public static <T> T getService(Class<T> type) {
        return type.cast(type == LoginService.class ? new LoginService() : new ItemService());
    }
}
