/*
 * Registers QQ and WeChat share handlers with the social SDK using the stored context;
 * configPlatforms adds both handlers on each call.
 */
package com.almedex.pomegranate.util;

import android.content.Context;

import com.almedex.pomegranate.bean.FinalConstant;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/** Registers the share platforms (QQ, WeChat) with the share service. */
public class ShareUtil {
	private Context context;

	public ShareUtil(Context context, UMSocialService mController) {
		this.context = context;
	}

	public void configPlatforms() {
		new UMQQSsoHandler(context, FinalConstant.MAPPID, "YOUR_QQ_APP_KEY").addToSocialSDK();
		new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET").addToSocialSDK();
	}
}
