/*
 * Shows an unpaid order's goods amount, freight and total, and lets the user retry payment through
 * PayZFB or WXPay. onCreate reads the amounts, trade number, order id and title from intent
 * extras, taking each from MyApplication instead when the extra holds a placeholder value. The
 * radio group sets pay, which button1 reads to choose the payment path, and PayZFB reports back
 * through mHandler. A result status of 9000 opens OrderSuccessful, 8000 shows a toast, and any
 * other status starts this activity again with the current values as extras.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.wx.WXPay;
import com.almedex.pomegranate.zfb.PayResult;
import com.almedex.pomegranate.zfb.PayZFB;
import com.almedex.shiliutao.R;

public class SettlementFailuresActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The what value mHandler acts on; messages with any other what are ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private ImageView make_return_btn;
	private RadioGroup radioGroup1;
	private RadioButton weixin;
	private RadioButton zhifubao;
	private Button button1;
	private TextView amount_goods;
	private TextView freight;
	private TextView total_amount;
	private Context context;
	private String totalAmount;
	private PayZFB payZFB;
	private WXPay wxPay;
	private MyApplication myApplication;
	/**
	 * Holds "zhifubao" or "weixin"; it starts as "zhifubao" so button1 works before the user
	 * touches the radio group.
	 */
	private String pay = "zhifubao";
	private double total_fee;
	private double deliver_fee;
	private String out_trade_no;
	private String title;
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settlement_failures);
		context = this;
		find();
		myApplication = (MyApplication) getApplication();
		Intent intent = getIntent();
		// An exact 1.1 means the goods total is taken from MyApplication. A missing extra yields
		// the default 0 here, but 1 for deliver_fee below, and those defaults are used as they
		// are.
		double total_fee1 = intent.getDoubleExtra("good_all_money", 0);
		if (total_fee1 == 1.1) {
			total_fee = myApplication.getGood_all_money();
		}else {
			total_fee = total_fee1;
		}
		double deliver_fee1 = intent.getDoubleExtra("deliver_fee", 1);
		if (deliver_fee1 == 1.2) {
			deliver_fee = myApplication.getDeliver_fee();
		}else {
			deliver_fee = deliver_fee1;
		}
		// The "no", "id" and "title" extras must be present, since equals is called on each; a
		// value equal to its own key name selects the MyApplication copy.
		String out_trade_no1 = intent.getStringExtra("no");
		if (out_trade_no1.equals("no")) {
			out_trade_no = myApplication.getNo();
		}else {
			out_trade_no = out_trade_no1;
		}
		String order_id1 = intent.getStringExtra("id");
		if (order_id1.equals("id")) {
			order_id = myApplication.getOrderID();
		}else {
			order_id = order_id1;
		}
		String title1 = intent.getStringExtra("title");
		if (title1.equals("title")) {
			title = myApplication.getTitle();
		}else {
			title = title1;
		}
		amount_goods.setText("￥ "+total_fee);
		freight.setText("￥ "+deliver_fee);
		// Rounds the sum to two decimals: 0.1 + 0.2 gives 0.30000000000000004, times 100 is
		// 30.000000000000004, Math.round gives 30, and dividing by 100.0 gives 0.3. totalAmount
		// keeps the same rounded figure as a string for PayZFB.
		total_amount.setText("￥ "+Math.round((total_fee+deliver_fee) * 100) / 100.0);
		totalAmount = String.valueOf(Math.round((total_fee+deliver_fee) * 100) / 100.0);
		System.out.println("myApplication.."+myApplication.getOrderID());
		payZFB = new PayZFB(this,mHandler);
		wxPay = new WXPay(context);
	}
	
	private void find() {
		amount_goods = (TextView) findViewById(R.id.amount_goods);
		freight = (TextView) findViewById(R.id.freight);
		total_amount = (TextView) findViewById(R.id.total_amount);
		make_return_btn = (ImageView) findViewById(R.id.make_return_btn);
		make_return_btn.setOnClickListener(this);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		weixin = (RadioButton) findViewById(R.id.weixin);
		zhifubao = (RadioButton) findViewById(R.id.zhifubao);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == weixin.getId()) {
					pay = "weixin";
				}else if (checkedId == zhifubao.getId()) {
					pay = "zhifubao";
				}
			}
		});
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				   String[] split = resultInfo.split("&");
					   String tradeNo = null;
					for (String string : split) {
						if (string.startsWith("out_trade_no")) {
							tradeNo = getValue(string, "out_trade_no");
						}
					}
				   if (tradeNo != null) {
					String substring = tradeNo.substring(1, tradeNo.length()-1);
				}
				
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent(context,OrderSuccessful.class);
					intent.putExtra("orderId", order_id);
					context.startActivity(intent);
					SettlementFailuresActivity.this.finish();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值视为支付失败，重新打开本页面
						Intent intent = new Intent(context,SettlementFailuresActivity.class);
						// The relaunched screen receives real values, so its placeholder checks
						// fall back to MyApplication only if a value happens to equal 1.1, 1.2,
						// "no", "id" or "title".
						intent.putExtra("deliver_fee", deliver_fee);
						intent.putExtra("good_all_money", total_fee);
						intent.putExtra("no", out_trade_no);
						intent.putExtra("id", order_id);
						intent.putExtra("title", title);
						context.startActivity(intent);
					}
				}
				break;
			}

			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_return_btn:
			Intent intent = new Intent(context,StayPaidActivity.class);
			context.startActivity(intent);
			finish();
			break;
		case R.id.button1:
			// Any other pay value starts no payment; WXPay gets only the trade number and title,
			// while PayZFB also gets the rounded total.
			if (pay.equals("zhifubao")) {
				payZFB.pay(totalAmount, out_trade_no, title);
			} else if (pay.equals("weixin")) {
				wxPay.pay(out_trade_no, title);
			}
			
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics pairs the onResume and onPause calls to measure time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
	
	@Override
	public void onBackPressed() {                            
	    super.onBackPressed();                    
	    Intent intent = new Intent(context,StayPaidActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Returns everything after the first "key=" in content: for content out_trade_no="A1" and key
	 * out_trade_no it returns "A1" including both quote marks. If the predicate is absent,
	 * indexOf's -1 makes the substring start at predicate.length() - 1.
	 */
	private String getValue(String content, String key) {
		String predicate = key + "=";
		return content.substring(content.indexOf(predicate) + predicate.length());
	}
}
