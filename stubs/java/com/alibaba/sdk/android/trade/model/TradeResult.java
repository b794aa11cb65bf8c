// Plain stand-in (Alibaba trade SDK): a paid trade (type only).
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
