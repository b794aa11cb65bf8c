package com.almedex.pomegranate.zfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/** Pays an order with Alipay off the main thread; the raw answer goes to the handler as message 1. */
public class PayZFB {
	public static final int SDK_PAY_FLAG = 1;
	private Activity activity;
	private Handler handler;

	public PayZFB(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void pay(String totalAmount, String outTradeNo, String subject) {
		final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + subject + "\"&total_fee=\"" + totalAmount + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = new PayTask(activity).pay(orderInfo, true);
				handler.sendMessage(msg);
			}
		}).start();
	}
}
