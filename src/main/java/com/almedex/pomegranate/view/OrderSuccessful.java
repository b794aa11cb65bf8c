/*
 * Shows the details of one order. onCreate resolves the order id, and getData posts it with the
 * user's id and secret. The success callback fills the string fields, the bean and the item list,
 * looks up province, city and county names in bundled JSON assets, and sums the item prices, then
 * sends message 1 to handler. Only handler writes these values into the views and shows the
 * content in place of the progress bar. For paid orders it also wires the confirm-receipt button
 * to confirm. Leaving by the back image or the system back key opens the tab host on tab4.
 */
package com.almedex.pomegranate.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.adapter.OrderDetails_item_adapter;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.FinalConstant;
import com.almedex.pomegranate.bean.OrderDetailsBean;
import com.almedex.pomegranate.json.ReadFileJson;
import com.almedex.pomegranate.json.UtilJsonData;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.Utility;
import com.almedex.pomegranate.widget.ChildListView;
import com.almedex.shiliutao.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情界面
 * */
public class OrderSuccessful extends BaseActivity implements View.OnClickListener {
	private ImageView make_return_btn;// 返回按钮
	private LinearLayout foot_layout;// 底部布局
	private ProgressBar main_progressbar_load_more;// 进度条布局
	private ScrollView scrollView1;// 整个view布局
	private TextView order_number;// 订单编号
	private TextView pay_trading;// 支付号码
	private TextView creat_time;// 创建时间
	private TextView payment_time;// 付款时间
	private TextView delivery_time;// 发货时间
	private LinearLayout return_btn;
	private LinearLayout copy_btn;// 复制按钮
	private LinearLayout order_layour;
	private Context context;// 上下文
	private RelativeLayout contact_service;// 联系客服
	private TextView freight;// 邮费
	private TextView total_money;// 总金额
	private ChildListView buy_orderSuccess_goods;// 子listview控件
	private TextView tv_status;
	private TextView buys_tv_remake;                 //订单留言显示
	TextView confirm_btn;// 确定收货
	TextView logistics_btn;// 物流信息
	private TextView goods_people_name;// 收货人的名字
	private TextView goods_people_phone;// 收货人的号码
	private TextView goods_people_address;// 收货人的地址
	private String s_order_number;// 订单编号
	private String s_pay_trading;// 支付号码
	private String s_creat_time;// 创建时间
	private String s_payment_time;// 付款时间
	private String s_delivery_time;// 发货时间
	/**
	 * Asset file names; getJson reads each one in full on every lookup in the success callback.
	 */
	private String fileName = "province_address.json";
	private String cityName = "city_address.json";
	private String countiesName = "counties_address.json";
	private ReadFileJson fileJson = new ReadFileJson();
	/**
	 * Item rows: replaced by UtilJsonData.getOrder in the success callback, then handed to the
	 * adapter in handler.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private OrderDetailsBean bean;
	private String province;
	private String city;
	private String counties;
	private JSONObject responses;
	private String deliver;
	private String no;
	private MyApplication myApplication;
	private HttpClientUtil httpClientUtil;// 网络访问
	private ACache mCache;
	private String orderId;
	private String future_time;
	private LinearLayout order_father_layout;
	/**
	 * Running sum of count * price over order_items; it starts at 0 for a new activity and handler
	 * adds the delivery fee to it.
	 */
	private double moneys;
	private MyApplication application;
	/**
	 * Static, and recreated by every onCreate of this screen.
	 */
	public static Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersuccessful);
		context = this;
		find();
		Intent intent = getIntent();
		application=(MyApplication) getApplication();
		// The extra must be present, because equals is called on it directly.
		String extraOrderId= intent.getStringExtra("orderId");
		// For the marker "wxhd" the id comes from the application object, where PayPage stores it
		// with setOrderID before a payment; any other value is used as the id as is.
		if (extraOrderId.equals("wxhd")){
			orderId=application.getOrderID();
		}else {
			orderId=extraOrderId;
		}

		mTencent = Tencent.createInstance(FinalConstant.MAPPID, this.getApplicationContext());
		// The request is asynchronous, so the views are filled only once handler receives message
		// 1.
		getData(orderId);// 网络请求
	}

	/**
	 * Binds the views and makes this activity the click listener for the back image, copy, return
	 * and contact-service views; the confirm and logistics buttons get their listeners later in
	 * handler, and only for paid orders.
	 */
	private void find() {
		make_return_btn = (ImageView) findViewById(R.id.make_return_btn);
		make_return_btn.setOnClickListener(this);
		foot_layout = (LinearLayout) findViewById(R.id.foot_layout);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		main_progressbar_load_more = (ProgressBar) findViewById(R.id.main_progressbar_load_more);
		order_number = (TextView) findViewById(R.id.order_number);
		pay_trading = (TextView) findViewById(R.id.pay_trading);
		creat_time = (TextView) findViewById(R.id.creat_time);
		payment_time = (TextView) findViewById(R.id.payment_time);
		delivery_time = (TextView) findViewById(R.id.delivery_time);
		copy_btn = (LinearLayout) findViewById(R.id.copy_btn);
		copy_btn.setOnClickListener(this);
		logistics_btn = (TextView) findViewById(R.id.logistics_btn);
		confirm_btn = (TextView) findViewById(R.id.confirm_btn);
		order_layour=(LinearLayout) findViewById(R.id.order_layour);
		return_btn = (LinearLayout) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		contact_service = (RelativeLayout) findViewById(R.id.contact_service);
		contact_service.setOnClickListener(this);
		freight = (TextView) findViewById(R.id.freight);
		total_money = (TextView) findViewById(R.id.total_money);
		buy_orderSuccess_goods = (ChildListView) findViewById(R.id.buy_orderSuccess_goods);
		tv_status = (TextView) findViewById(R.id.tv_status);
		goods_people_name = (TextView) findViewById(R.id.goods_people_name);
		goods_people_phone = (TextView) findViewById(R.id.goods_people_phone);
		goods_people_address = (TextView) findViewById(R.id.goods_people_address);
		buys_tv_remake= (TextView) findViewById(R.id.buys_tv_remake);

	}

	@Override
	public void onBackPressed() {
		// super runs first, but the tab host is still opened on tab4 and this screen finished, the
		// same as the make_return_btn case in onClick.
		super.onBackPressed();
		// 跳转到第四个标签页
		Intent intent = new Intent(context, TabHostActivity.class);
		intent.putExtra("CurrentTab", "tab4");
		startActivity(intent);
		finish();
	}

	/**
	 * Created during activity construction on the main thread, so messages sent from the network
	 * callback are handled on that thread, where views may be changed.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				foot_layout.setVisibility(View.VISIBLE);
				scrollView1.setVisibility(View.VISIBLE);
				main_progressbar_load_more.setVisibility(View.GONE);
				order_number.setText(s_order_number);
				pay_trading.setText(s_pay_trading);
				creat_time.setText(s_creat_time);
				payment_time.setText(s_payment_time);
				delivery_time.setText(s_delivery_time);

				goods_people_name.setText(bean.getName());
				goods_people_phone.setText(bean.getPhone());
				// Joins the names looked up from the assets with the street address, separated by
				// single spaces.
				goods_people_address.setText(province + " " + city + " "
						+ counties + " " + bean.getAddress());
				// An empty remark shows the placeholder text instead.
				if (!bean.getRemark().equals("") && bean.getRemark()!=null) {
					buys_tv_remake.setText(bean.getRemark());
				}else{
					buys_tv_remake.setText("暂无留言");
				}

				// 获取子listview
				OrderDetails_item_adapter adapter = new OrderDetails_item_adapter(
						context, list);
				buy_orderSuccess_goods.setAdapter(adapter);
				// Only the status "paid" changes the buttons and status text; any other status
				// leaves them as the layout defines them.
				if (bean.getStatus().equals("paid")) {
					return_btn.setVisibility(View.VISIBLE);
					logistics_btn.setText("查看物流");
					confirm_btn.setText("确认收货");
					tv_status.setText("已付款,等待卖家发货");
					confirm_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Sends the confirm action for the current orderId; the screen is not
							// reloaded afterwards.
							confirm();
						}

					});
					logistics_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A paid order has no shipment yet, so logistics only shows a toast.
							Utility.showToast(context, "卖家还未发货，暂无物流信息");
						}
					});
				}
				freight.setText("￥" + bean.getDeliver_fee());

				// The delivery fee arrives as a string and is parsed here.
				double deliver_fee = Double.valueOf(bean.getDeliver_fee());
				// Rounds to two decimals, e.g. fee 10 and moneys 79.8 give round(8980.0) / 100.0 =
				// 89.8.
				double total = Math.round((deliver_fee + moneys) * 100) / 100.0;
				

				total_money.setText("￥" + total);

				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_return_btn:
			Intent i=new Intent(context, TabHostActivity.class);
			i.putExtra("CurrentTab", "tab4");
			startActivity(i);
			this.finish();
			break;
		case R.id.contact_service:// 联系客服
			Intent intent = new Intent(context, PublicH5Activity.class);
			// PublicH5Activity loads the page passed in the in_url extra.
			intent.putExtra("in_url",
					"http://www.shop.example/index.php/user/h5/detail/topics/detail/5");
			context.startActivity(intent);
			break;
		case R.id.copy_btn:
			// 实现复制功能
			ClipboardManager clipboard = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// "kkk" is only the clip's label; the copied text is s_order_number, which is set by
			// the success callback.
			ClipData textCd = ClipData.newPlainText("kkk", s_order_number);
			clipboard.setPrimaryClip(textCd);
			Toast.makeText(context, "订单编号复制成功", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for the analytics session.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/* 获取证的本地json数据文件 拿到全部json文件 */
	private String getJson(String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		// The asset is decoded as GB2312; try-with-resources closes the reader even when reading
		// fails.
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(
				getAssets().open(fileName), "GB2312"))) {
			String line;
			while ((line = bf.readLine()) != null) {
				// Lines are joined without separators, which is harmless for JSON.
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			// On an IOException the method returns whatever was read so far, which may be an empty
			// string.
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	private void getData(String orderId) {
		myApplication = (MyApplication) getApplication();
		// Created lazily and shared with confirm, whichever of the two runs first.
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		RequestParams params = new RequestParams();
		params.add("uid", myApplication.getID());
		// The application's secret is sent as uuid next to the user id.
		params.add("uuid", myApplication.getSecret());
		params.add("order_id", orderId);
		httpClientUtil.post("https://www.shop.example/order/getOrder", params,
				new JsonHttpResponseHandler() {
					// 当http的请求的到返回的时候 做相应的操作
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						bean = new OrderDetailsBean();
						JSONObject order = response.optJSONObject("order");
						bean.setStatus(order.optString("status"));
						bean.setPhone(order.optString("phone"));
						bean.setName(order.optString("name"));
						bean.setProvince_id(order.optString("province_id"));
						bean.setCity_id(order.optString("city_id"));
						bean.setCounty_id(order.optString("county_id"));
						// The order number and the payment number both show the same "no" value.
						s_order_number = order.optString("no");
						s_pay_trading = order.optString("no");
						s_creat_time = order.optString("ctime");
						s_payment_time = order.optString("paytime");
						s_delivery_time = order.optString("delivertime");
						deliver = order.optString("deliver");
						no = order.optString("no");
						// The province is found by its id, the city by province and city id, and
						// the county by city and county id, each from its own asset file.
						province = fileJson.getProvince(
								getJson(fileName), bean.getProvince_id());
						city = fileJson.getCity(
								getJson(cityName), bean.getProvince_id(),
								bean.getCity_id());
						counties = fileJson.getCounties(
								getJson(countiesName), bean.getCity_id(),
								bean.getCounty_id());

						// Item rows are built from the whole response, not just from order_items.
						list = UtilJsonData.getOrder(response);
						bean.setAddress(order.optString("address"));
						bean.setRemark(order.optString("remark"));
						bean.setDeliver_fee(order.optString("deliver_fee"));
						JSONArray order_items = response
								.optJSONArray("order_items");
						// Adds count * price for each item, e.g. count "2" and price "39.9" add
						// 79.8.
						for (int i = 0; i < order_items.length(); i++) {
							JSONObject object = order_items.optJSONObject(i);

							String count = object.optString("count");
							String price = object.optString("price");
							// 计算总钱数
							double price_d = Double.valueOf(price);
							int count_i = Integer.valueOf(count);
							moneys=moneys+count_i*price_d;
							
						}
						// Hands off to the main thread; all view updates happen in handler case 1.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// On failure the progress bar is hidden and a toast is shown, but the
						// content is never made visible.
						main_progressbar_load_more.setVisibility(View.GONE);
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Posts action "confirm" to the update endpoint with the same identity parameters as getData.
	 */
	private void confirm() {
		myApplication = (MyApplication) getApplication();
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		RequestParams params = new RequestParams();
		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("order_id", orderId);
		params.add("action", "confirm");
		httpClientUtil.post("https://www.shop.example/order/update", params,
				new JsonHttpResponseHandler() {
					// 当http的请求的到返回的时候 做相应的操作
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The response is only printed: the status text and buttons stay as they
						// were.
						System.out.println(response);
					}
				});
	}
}
