/*
 * Account screen: it shows a badge with the number of saved collection entries from a local
 * database. It also shows the user's stored phone number with four characters masked, and unpaid
 * and delivered order counts fetched from the server. Order and profile rows open their own
 * screens, and two rows open fixed web pages. The collection count is read in onCreate and again
 * in onResume. The network-backed parts load once in onCreate, and only when a connection is
 * reported.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.db.DBCollection;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.shiliutao.R;

import org.apache.http.Header;
import org.json.JSONObject;

/***
 * 我的
 */

public class MySelfActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * SharedPreferences file that loadUserData reads for the isSave flag and phone_num.
	 */
	private static final String PREFS_NAME = "orderInfo";
	private RelativeLayout collection, about, customerService,
			userFeedbackActivity;
	private TextView num, prompt, prompt_1, phone;
	private Context context;
	private ImageView headimage;
	private LinearLayout payment, goods, all_orders;

	private int collection_num = 0;
	private DBCollection dbCollection;
	private MyApplication application;
	private HttpClientUtil httpClientUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myselfactivity);

		context = this;
		find();
		this.dbCollection = new DBCollection(context);
		// Unlike onResume, a zero count here leaves num at its layout visibility.
		this.collection_num = this.dbCollection.totalNumber();
		if (collection_num != 0) {
			num.setVisibility(View.VISIBLE);
			num.setText(collection_num + "");
		}
		// Without a connection neither the phone number nor the order counts load, and nothing in
		// this class retries them.
		if (NetUtils.isConnected(context)) {
			loadUserData();
			getData();
		} else {
			Toast.makeText(context, "网络连接有误", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same back handling as the message screen, but with FLAG_ACTIVITY_NEW_TASK set on the home
	 * intent.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			flag = true;
		}
		return flag;

	};
	/**
	 * Recounts the collection so that changes made on other screens update the badge, and hides
	 * the badge at zero.
	 */
	protected void onResume() {
		super.onResume();
		this.collection_num = this.dbCollection.totalNumber();
		if (collection_num != 0) {
			num.setVisibility(View.VISIBLE);
			num.setText(collection_num + "");
		} else {
			num.setVisibility(View.GONE);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the DBCollection opened in onCreate.
		this.dbCollection.close();
	}

	/**
	 * Must run before the database count in onCreate, because the badge view num is assigned here;
	 * it also stores the application object.
	 */
	private void find() {
		userFeedbackActivity = (RelativeLayout) this
				.findViewById(R.id.userFeedbackActivity);
		userFeedbackActivity.setOnClickListener(this);
		collection = (RelativeLayout) this.findViewById(R.id.collection);
		collection.setOnClickListener(this);
		num = (TextView) this.findViewById(R.id.num);
		prompt_1 = (TextView) this.findViewById(R.id.prompt_1);
		phone = (TextView) this.findViewById(R.id.phone);
		headimage = (ImageView) this.findViewById(R.id.headimage);
		prompt = (TextView) this.findViewById(R.id.prompt);
		application = (MyApplication) getApplication();
		payment = (LinearLayout) this.findViewById(R.id.payment);
		goods = (LinearLayout) this.findViewById(R.id.goods);
		all_orders = (LinearLayout) this.findViewById(R.id.all_orders);
		customerService = (RelativeLayout) this
				.findViewById(R.id.customerService);
		about = (RelativeLayout) this.findViewById(R.id.about);
		payment.setOnClickListener(this);
		goods.setOnClickListener(this);
		all_orders.setOnClickListener(this);
		about.setOnClickListener(this);
		customerService.setOnClickListener(this);
		headimage.setOnClickListener(this);
	}

	/**
	 * Masks the 4th to 7th characters one at a time, so "13812345678" becomes "138****5678". A
	 * stored number shorter than seven characters makes replace throw, and the catch then leaves
	 * the phone label unset.
	 */
	private void loadUserData() {
		String phoneNumber;
		// 实例化SharedPreferences对象（参数：存储文件名称，存储模式）
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// 判断是否已保存手机号 （参数：不存在时返回的默认值）
		if (sp.getBoolean("isSave", false)) {
			phoneNumber = sp.getString("phone_num", "");
			System.out.println(phoneNumber);
			try {
				phoneNumber = replace(phoneNumber, 4, "*");
				phoneNumber = replace(phoneNumber, 5, "*");
				phoneNumber = replace(phoneNumber, 6, "*");
				phoneNumber = replace(phoneNumber, 7, "*");
				phone.setText(phoneNumber);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * One handler for every view registered in find. Ids not listed in the switch do nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.payment:
			intent = new Intent(context, StayPaidActivity.class);
			context.startActivity(intent);
			break;
		case R.id.goods:
			intent = new Intent(context, HarvestedActivity.class);
			context.startActivity(intent);
			break;
		case R.id.all_orders:
			intent = new Intent(context, AllOrderActivity.class);
			context.startActivity(intent);
			break;
		case R.id.headimage:
			intent = new Intent(context, CollectInformationActivity.class);
			context.startActivity(intent);
			break;
		case R.id.collection:
			intent = new Intent(context, CollectionListActivity.class);
			context.startActivity(intent);
			break;
		case R.id.customerService:
			intent = new Intent(context, PublicH5Activity.class);
			intent.putExtra("in_url",
					"http://www.mall.example/user/h5/detail/topics/detail/5");
			context.startActivity(intent);
			break;
		case R.id.about:
			intent = new Intent(context, PublicH5Activity.class);
			intent.putExtra("in_url",
					"http://www.mall.example/user/h5/detail/topics/detail/4");
			context.startActivity(intent);
			break;
		}

	}

	/**
	 * Sends the user id and secret from MyApplication as uid and uuid. optInt turns a missing
	 * total_unpaid or total_delivered into 0.
	 */
	private void getData() {
		application = (MyApplication) getApplication();
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		RequestParams params = new RequestParams();
		params.add("uid", application.getID());
		params.add("uuid", application.getSecret());
		httpClientUtil.post("https://www.mall.example/order/ordernum", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						int total_unpaid = response.optInt("total_unpaid");
						int total_delivered = response
								.optInt("total_delivered");
						// A zero count leaves that badge at its layout visibility.
						if (total_unpaid != 0) {
							prompt.setVisibility(View.VISIBLE);
							prompt.setText(total_unpaid + "");
						}
						if (total_delivered != 0) {
							prompt_1.setVisibility(View.VISIBLE);
							prompt_1.setText(total_delivered + "");
						}
					}

				});
	}

	/*
	 * 将字符串的第index位替换为c
	 */
	public static String replace(String str, int index, String c)
			throws Throwable {
		// index超过str的长度时抛出异常
		try {
			// index is 1-based: str1 keeps the first index - 1 characters and str2 starts just
			// after the replaced one. For "13812345678" and index 4 this gives "138" + "*" +
			// "2345678".
			String str1 = str.substring(0, index - 1);
			String str2 = str.substring(index, str.length());
			return str1 + c + str2;
		} catch (Exception e) {
			// Any failure, including index 0 or an index beyond the length plus one, is rethrown
			// as a checked Throwable, so callers must catch Throwable.
			throw new Throwable("替换的位数大于字符串的位数");
		}
	}
}
