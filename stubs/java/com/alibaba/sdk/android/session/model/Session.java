// Plain stand-in (Alibaba trade SDK): a signed-in Taobao session (never made by the stand-ins).
package com.alibaba.sdk.android.session.model;

public interface Session {
}
