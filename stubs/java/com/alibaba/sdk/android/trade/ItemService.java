// Plain stand-in (Alibaba trade SDK): opens no item page; answers the trade as failed.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.Map;

public class ItemService {
    public static final int FAILED = -1;

    /** uiSettings: the SDK's web view settings; the app passes null. */
    public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback, Object uiSettings,
            long itemId, int itemType, Map<String, String> exParams, TaokeParams taokeParams) {
        callback.onFailure(FAILED, "trade not available");
    }
}
