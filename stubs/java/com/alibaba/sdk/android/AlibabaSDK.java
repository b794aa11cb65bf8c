// Plain stand-in (Alibaba trade SDK): its one service answers every trade as failed.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.trade.ItemService;

public class AlibabaSDK {
    public static <T> T getService(Class<T> type) {
        return type.cast(new ItemService());
    }
}
