// Plain stand-in (WeChat SDK): WeChat's answer; errCode 0 means done.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
