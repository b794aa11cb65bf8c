/*
 * Starts a WeChat payment for an order. The constructor registers the app id with the WeChat API;
 * pay then posts the trade number and title to the server's pay URL. From the JSON answer it
 * builds a PayReq, which sendReq hands to WeChat. A failed request or an answer carrying retcode
 * ends in a toast instead. The payment's outcome does not come back through this class; WeChat
 * delivers it to the entry activity that uses the same app id.
 */
package com.almedex.pomegranate.wx;

import android.content.Context;

import com.almedex.pomegranate.url.URLUtils;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.Utility;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * WeChat pay: asks the server for a prepay order for the trade number and hands it to WeChat;
 * WeChat's answer comes to wxapi.WXPayEntryActivity.
 */
public class WXPay {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private Context context;
	private IWXAPI api;

	public WXPay(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	public void pay(String out_trade_no, String title) {
		RequestParams params = new RequestParams();
		params.add("out_trade_no", out_trade_no);
		params.add("body", title);
		new HttpClientUtil(context).post(URLUtils.WEIXINPAY, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				// An answer with retcode is the server reporting an error: its retmsg is shown,
				// and no request goes to WeChat.
				if (json.has("retcode")) {
					Utility.showToast(context, json.optString("retmsg"));
					return;
				}
				PayReq req = new PayReq();
				req.appId = json.optString("appid");
				req.partnerId = json.optString("partnerid");
				req.prepayId = json.optString("prepayid");
				req.nonceStr = json.optString("noncestr");
				req.timeStamp = json.optString("timestamp");
				req.packageValue = json.optString("package");
				req.sign = json.optString("sign");
				api.sendReq(req);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Utility.showToast(context, "服务器繁忙,请稍后再试");
			}
		});
	}
}
