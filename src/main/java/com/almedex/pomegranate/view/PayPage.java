/*
 * Lets the user pay for an order. onCreate reads the goods amount, delivery fee, order number, id
 * and title from the intent and shows the rounded total. It also stores the id and title in the
 * application object, where OrderSuccessful and later visits read them back. The pay button passes
 * money, number and title to PayZFB, or number and title to WXPay, depending on the radio choice.
 * PayZFB reports back through handler, which opens OrderSuccessful, shows a toast, or opens the
 * failure screen with this screen's values.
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

public class PayPage extends BaseActivity implements View.OnClickListener {
	private Context context;
	private ImageView make_return_btn;
	private TextView amount_goods;
	private TextView freight;
	private TextView total_amount;
	private RadioGroup radioGroup1;
	private RadioButton weixin;
	private RadioButton zhifubao;
	private Button button1;
	private String money;
	private PayZFB payZFB;
	private double good_all_money;
	private double deliver_fee;
	private String no;
	private String id;
	private String title;
	/**
	 * Changed only by the radio group listener set up in find.
	 */
	private String pay = "zhifubao";// 默认是支付宝支付 weixin 是微信支付
	private String title_s;
	private MyApplication myApplication;
	private WXPay wxPay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_pager);
		context = this;
		myApplication = (MyApplication) getApplication();
		Intent intent = getIntent();
		good_all_money = intent.getDoubleExtra("good_all_money", 0);
		no = intent.getStringExtra("no");
		// A missing delivery fee extra defaults to 1, while the goods amount defaults to 0.
		deliver_fee = intent.getDoubleExtra("deliver_fee", 1);
		id = intent.getStringExtra("id");
		title_s = intent.getStringExtra("title");
		// The title extra must be present; the marker "wu123" reuses the title saved in the
		// application object.
		if (title_s.equals("wu123")) {
			title=myApplication.getTitle();
		}else {
			title=title_s;
		}
		find();
		//微信支付
		wxPay=new WXPay(PayPage.this);
		// handler is a field initializer, so it already exists when it is passed here.
		payZFB = new PayZFB(PayPage.this, handler);
		// Total rounded to two decimals, e.g. 10 + 79.8 gives 89.8, which is passed to the payment
		// helper as text.
		money =String.valueOf(Math.round((deliver_fee + good_all_money) * 100) / 100.0);		
		freight.setText("￥" + deliver_fee);
		amount_goods.setText("￥" + good_all_money);
		total_amount.setText("￥" + money);
		// OrderSuccessful reads this id back when it is opened with the "wxhd" marker.
		myApplication.setOrderID(id);
		myApplication.setTitle(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		myApplication = (MyApplication) getApplication();
		MobclickAgent.onResume(this);

	}

	private void find() {
		make_return_btn = (ImageView) findViewById(R.id.make_return_btn);
		make_return_btn.setOnClickListener(this);
		amount_goods = (TextView) findViewById(R.id.amount_goods);
		freight = (TextView) findViewById(R.id.freight);
		total_amount = (TextView) findViewById(R.id.total_amount);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		weixin = (RadioButton) findViewById(R.id.weixin);
		zhifubao = (RadioButton) findViewById(R.id.zhifubao);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				if (checkedId == weixin.getId()) {// 微信
					pay = "weixin";
				} else if (checkedId == zhifubao.getId()) {// 支付宝
					pay = "zhifubao";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_return_btn:
			this.finish();
			break;
		case R.id.button1:
			if (pay.equals("zhifubao")) {
				payZFB.pay(money, no, title);
			} else if (pay.equals("weixin")) {
				wxPay.pay(no, title);
			}
			break;
		}
	}

	// 支付宝支付结果回调
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PayZFB.SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供
				// 的公钥做验签
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				// 取出返回结果中的out_trade_no
				String tradeNo = null;
				// Splits the result on "&", keeps the part after "out_trade_no=", then drops its
				// first and last character.
				String[] res = payResult.getResult().split("&");
				for (String str : res) {
					if (str.startsWith("out_trade_no")) {
						tradeNo = getValue(str, "out_trade_no");
					}
				}
				if (tradeNo != null) {
					tradeNo = tradeNo.substring(1, tradeNo.length() - 1);

				}
				if (TextUtils.equals(resultStatus, "9000")) {

					Intent intent = new Intent(context, OrderSuccessful.class);
					// OrderSuccessful requires this orderId extra.
					intent.putExtra("orderId", id);
					context.startActivity(intent);
					finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 提示用户 后续查看订单 显示支付信息
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent(context,
							SettlementFailuresActivity.class);
					// The failure screen receives the same values this screen was opened with.
					intent.putExtra("deliver_fee", deliver_fee);
					intent.putExtra("good_all_money", good_all_money);
					intent.putExtra("no", no);
					intent.putExtra("id", id);
					intent.putExtra("title", title);
					context.startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
		}

	};

	// 获取字符串
	private String getValue(String content, String key) {
		// Returns everything after the first "key=", e.g. "a=xyz" with key "a" gives "xyz".
		String prefix = key + "=";
		return content.substring(content.indexOf(prefix) + prefix.length());
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The screen is finished whenever it stops, so it is not kept once it has been hidden.
		finish();
	}
}
