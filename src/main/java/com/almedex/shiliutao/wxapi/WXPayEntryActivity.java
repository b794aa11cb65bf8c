/*
 * Receives WeChat's pay result. onCreate hands the launching intent to the WeChat API, which calls
 * back onResp. onResp opens the success or failure screen and then finishes this activity. An
 * errCode of 0 counts as paid; every other code goes to the failure screen. onReq does nothing.
 */
package com.almedex.shiliutao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almedex.pomegranate.view.OrderSuccessful;
import com.almedex.pomegranate.view.SettlementFailuresActivity;
import com.almedex.pomegranate.wx.WXPay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat pay's answer: paid opens OrderSuccessful, anything else SettlementFailuresActivity; both
 * get their markers ("wxhd", 1.1, 1.2, "no", "id", "title"), read from MyApplication.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API is created with the same app id that WXPay registers, and handleIntent parses
		// the answer carried by the intent, delivering it to this activity's onResp.
		WXAPIFactory.createWXAPI(this, WXPay.APP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent;
		if (resp.errCode == 0) {
			intent = new Intent(this, OrderSuccessful.class);
			intent.putExtra("orderId", "wxhd");
		} else {
			intent = new Intent(this, SettlementFailuresActivity.class);
			intent.putExtra("good_all_money", 1.1);
			intent.putExtra("deliver_fee", 1.2);
			intent.putExtra("no", "no");
			intent.putExtra("id", "id");
			intent.putExtra("title", "title");
		}
		startActivity(intent);
		// finish closes this screen, so going back from the next screen does not return here.
		finish();
	}
}
