// Plain stand-in (Alibaba trade SDK): the referral parameters.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String pid;
}
