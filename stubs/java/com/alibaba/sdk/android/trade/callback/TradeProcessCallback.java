// Plain stand-in (Alibaba trade SDK): the answer to a trade.
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {
    void onPaySuccess(TradeResult tradeResult);

    void onFailure(int errorCode, String errorMessage);
}
