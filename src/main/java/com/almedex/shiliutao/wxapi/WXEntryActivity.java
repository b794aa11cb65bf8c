package com.almedex.shiliutao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/** Entry point for WeChat callbacks, handled by the Umeng social SDK. */
public class WXEntryActivity extends WXCallbackActivity {

}
