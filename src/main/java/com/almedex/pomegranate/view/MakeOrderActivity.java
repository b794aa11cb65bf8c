/*
 * Collects a shipping address and a payment choice for a purchase, submits the order to a server,
 * starts payment and deletes the bought rows from the local cart. onCreate reads the purchase from
 * intent extras, fills the province spinner from an asset JSON file, restores the last saved form
 * from SharedPreferences and shows the totals. Choosing a province loads its cities, choosing a
 * city loads its counties, and choosing a county records its id; postForm sends these three ids.
 * After a successful submit the response fields go onto the application object, then one of two
 * payment helpers is called; mHandler receives the zhifubao result and opens a success or failure
 * screen.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.db.DBHelper;
import com.almedex.pomegranate.json.ReadFileJson;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.Utility;
import com.almedex.pomegranate.wx.WXPay;
import com.almedex.pomegranate.zfb.PayResult;
import com.almedex.pomegranate.zfb.PayZFB;
import com.almedex.shiliutao.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单界面
 */
public class MakeOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The three spinners cascade from province to city to county, and each child adapter is
	 * rebuilt whenever its parent selection changes.
	 */
	private Spinner spinner1 = null;
	private Spinner spinner2 = null;
	private Spinner spinner3 = null;
	private ArrayAdapter<String> adapter = null;
	private ArrayAdapter<String> adapter1 = null;
	private ArrayAdapter<String> adapter2 = null;

	/**
	 * Asset file names passed to getJson, which rereads and rebuilds the whole file text on every
	 * lookup.
	 */
	private String fileName = "province_address.json";
	private String cityName = "city_address.json";
	private String countiesName = "counties_address.json";

	/**
	 * Saved as "sheng" by saveUserData; null until the province listener first runs.
	 */
	private String province = null; // 选择器中 最后获得的省的名称

	List<String> list = new ArrayList<String>(); // 省
	List<String> list1 = new ArrayList<String>();// 市
	List<String> list2 = new ArrayList<String>();// 县

	/**
	 * These ids stay null until the matching spinner listener has run, and postForm sends them as
	 * they are.
	 */
	private String province_id;// 选择器中 最后获得到的省id
	private String city_id; // 市id
	private String county_id; // 县id

	private String city_value; // 市名字
	private String county_value; // 县名字

	private EditText goods_people; // 收货人
	private EditText phone_num;// 联系电话
	private EditText content_address;// 详细地址
	private EditText leave_message;// 给的留言
	private Button button; // 提交订单

	/**
	 * Refilled from the EditTexts, trimmed, on each submit.
	 */
	private String consignee = "";
	private String consignee_phone = "";
	private String consignee_detailed_adress = "";
	private String consignee_Leave_message = "";

	private ReadFileJson readFileJson;

	/**
	 * Names restored from preferences; a non-empty shi or xian makes the city or county listener
	 * preselect that name after reloading its list.
	 */
	private String sheng = "";
	private String shi = "";
	private String xian = "";
	private static final String PREFS_NAME = "orderInfo";

	private Context context;

	private HttpClientUtil httpClientUtil;

	/**
	 * Only "weixin" or "zhifubao"; stays "zhifubao" until the radio group reports the other
	 * button.
	 */
	private String fangshi = "zhifubao"; // 支付的方式
	/**
	 * msg, status, order_id and out_trade_no are set from each submit response and later read by
	 * the payment result branches.
	 */
	private String msg; // 返回的msg
	private String status;// 用来表示返回值
	private String order_id;// 订单ID
	private String out_trade_no; // 商户唯一订单号

	// 支付宝
	private PayZFB payZFB;

	// 微信
	private WXPay wxPay;

	private RadioGroup radioGroup1;
	private RadioButton weixin = null;
	private RadioButton zhifubao = null;
	private ImageView make_return_btn; // 返回按钮

	private TextView amount_goods; // 商品总价格
	private TextView freight;// 运费
	private TextView yunfei;// 运费多少元
	private TextView total_amount;// 总金额

	/**
	 * Parsed from the "num" extra; above 1 the shown freight is zero.
	 */
	private int goods_num; // 购买的数量
	/**
	 * jsonData and itemSizesJson are JSON array strings, and the text "[]" means the part is left
	 * out of the request.
	 */
	private String jsonData; // json数据
	private String itemSizesJson;
	private String num;
	private MyApplication myApplication;
	private DBHelper dbHelper;
	private String money; // 钱
	private String title;// 标题
	/**
	 * deliver_fee and total_fee come from the submit response; amount is their sum rounded to two
	 * decimals.
	 */
	private double deliver_fee;// 运费
	private double total_fee;// 商品总价格
	private double amount;// 总金额
	private String totalAmount;// 转成String类型的总金额
	/**
	 * JSON array string of objects whose "id" values name local cart rows to delete after a
	 * successful submit.
	 */
	private String shopCar_id; // 购物车条目的id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makeorder);
		context = this;
		find();
		readFileJson = new ReadFileJson();
		myApplication=(MyApplication) getApplication();
		// Setting this adapter makes the spinner report its first selection on layout, which
		// starts the province, city and county cascade.
		list = readFileJson.getJsonProvinceData(getJson(fileName));
		adapter = new ArrayAdapter<String>(this, R.layout.myspinner, list);
		spinner1.setAdapter(adapter);

		// Runs before that first callback, so the restored shi and xian are already set when the
		// listeners check them.
		loadUserData();

		Intent intent = getIntent();
		money = intent.getStringExtra("money");
		jsonData = intent.getStringExtra("json");
		shopCar_id=intent.getStringExtra("shopCar_ID");
		itemSizesJson = intent.getStringExtra("jardata");
		num = intent.getStringExtra("num");
		title = intent.getStringExtra("title");
		// Requires the "num" extra to be a decimal integer string.
		goods_num = Integer.valueOf(num);

		amount_goods.setText("￥" + money); // 拿到详情界面传到过来的数据
		// Example: money "99.5" and num "1" give freight 15.00 and a total of Math.round((99.5 +
		// 15) * 100) / 100.0 = 114.5, shown as "￥114.5"; these are display values only, and the
		// amount paid comes from the server response.
		if (goods_num > 1) {
			freight.setText("￥0.00");
			total_amount.setText("￥" + money);

		} else {

			freight.setText("￥15.00");
			total_amount.setText("￥" + Math.round((Double.valueOf(money) + 15) * 100) / 100.0);
		}

		// The handler passed here is the one that later receives the zhifubao result as a message.
		payZFB = new PayZFB(this, mHandler);
		wxPay = new WXPay(context);
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Handles only SDK_PAY_FLAG messages, whose obj is the raw result string wrapped in PayResult.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
		
				String resultInfo = payResult.getResult();
				// The result is split on '&' into key=value pairs; for the pair out_trade_no="X",
				// getValue returns "X" with its quotes, and the substring below leaves X.
				String[] kv = resultInfo.split("&");
				String tradeNo = null;

				for (String kv1 : kv) {
					if (kv1.startsWith("out_trade_no")) { // 如果包含有out_trade_no字符串
						tradeNo = getValue(kv1, "out_trade_no"); // 获得该字符串中等号后的商户唯一的订单号
					}
				}
				if (tradeNo != null) {
					// Needs a value of at least two characters, since it drops the first and last
					// one.
					tradeNo = tradeNo.substring(1, tradeNo.length() - 1); // 去掉升序列化后多加的引号
				}
			
				// "9000" opens OrderSuccessful with the order id, "8000" only shows a toast and
				// stays on this screen, and any other status opens SettlementFailuresActivity.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档		
				if (TextUtils.equals(resultStatus, "9000")) {
				
					Intent intent = new Intent(context,
							OrderSuccessful.class);
					intent.putExtra("orderId", order_id);
					
					context.startActivity(intent);
				} else if(TextUtils.equals(resultStatus, "8000")){	
					
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
					
				}else{
					
					
					// These extras hold the values from the last successful submit response.
					Intent intent = new Intent(context,
							SettlementFailuresActivity.class);
					intent.putExtra("deliver_fee", deliver_fee); // 单独运费
					intent.putExtra("good_all_money", total_fee); // 商品总价
					intent.putExtra("no", out_trade_no); // 订单号
					intent.putExtra("id", order_id); // 商品ID（订单号）
					intent.putExtra("title", title); // 购买的物品标题
				    context.startActivity(intent);
					
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private void find() {
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		weixin = (RadioButton) findViewById(R.id.weixin);
		zhifubao = (RadioButton) findViewById(R.id.zhifubao);
		// A checked id that matches neither button leaves fangshi unchanged.
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == weixin.getId()) {
							fangshi = "weixin";
						} else if (checkedId == zhifubao.getId()) {
							fangshi = "zhifubao";
						}

					}
				});

		freight = (TextView) findViewById(R.id.freight);
		yunfei = (TextView) findViewById(R.id.yunfei);
		make_return_btn = (ImageView) findViewById(R.id.make_return_btn);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner3 = (Spinner) findViewById(R.id.spinner3);

		amount_goods = (TextView) findViewById(R.id.amount_goods_s);
		total_amount = (TextView) findViewById(R.id.total_amount);

		button = (Button) findViewById(R.id.button1);

		goods_people = (EditText) findViewById(R.id.goods_people);
		phone_num = (EditText) findViewById(R.id.phone_num);
		content_address = (EditText) findViewById(R.id.content_address);
		leave_message = (EditText) findViewById(R.id.leave_message);

		make_return_btn.setOnClickListener(this);
		button.setOnClickListener(this);

		// 为下拉列表定义一个点击的监听器
		spinner1.setOnItemSelectedListener(new ProvinceSelectedListener());
		spinner2.setOnItemSelectedListener(new CitySelectedListener());
		spinner3.setOnItemSelectedListener(new CountySelectedListener());
	}

	// 1省spinner
	class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Both branches load the selected province's cities; when a saved city name exists it
			// is also preselected, and getPosition returns -1 if that name is not in the new list.
			if (!shi.equals("")) {
				province = adapterView.getItemAtPosition(position).toString();

				// getKV looks up the province id by name in the province file, and that id picks
				// the city list.
				province_id = readFileJson.getKV(getJson(fileName),
						province);
				list1 = readFileJson.getJsonCityData(getJson(cityName),
						province_id);
				adapter1 = new ArrayAdapter<String>(MakeOrderActivity.this,
						R.layout.myspinner, list1);
				// Replacing the adapter makes spinner2 report a new selection, which runs
				// CitySelectedListener and carries the cascade down to the counties.
				spinner2.setAdapter(adapter1);
				spinner2.setSelection(adapter1.getPosition(shi));

			} else {

				province = adapterView.getItemAtPosition(position).toString();

				province_id = readFileJson.getKV(getJson(fileName),
						province);
				list1 = readFileJson.getJsonCityData(getJson(cityName),
						province_id);
				adapter1 = new ArrayAdapter<String>(MakeOrderActivity.this,
						R.layout.myspinner, list1);
				spinner2.setAdapter(adapter1);

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	// 2市spinner
	class CitySelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Same pattern as the province listener, one level down, using the saved county name
			// xian.
			if (!xian.equals("")) {
				city_value = adapterView.getItemAtPosition(position).toString();
				// The city id lookup depends on province_id, so it assumes the province listener
				// has already run.
				city_id = readFileJson.getCityKV(getJson(cityName), province_id,
						city_value);

				list2 = readFileJson.getJsonCountyData(getJson(countiesName),
						city_id);
				adapter2 = new ArrayAdapter<String>(MakeOrderActivity.this,
						R.layout.myspinner, list2);
				spinner3.setAdapter(adapter2);
				spinner3.setSelection(adapter2.getPosition(xian));
			} else {

				city_value = adapterView.getItemAtPosition(position).toString();
				city_id = readFileJson.getCityKV(getJson(cityName), province_id,
						city_value);

				list2 = readFileJson.getJsonCountyData(getJson(countiesName),
						city_id);
				adapter2 = new ArrayAdapter<String>(MakeOrderActivity.this,
						R.layout.myspinner, list2);
				spinner3.setAdapter(adapter2);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	// 3县spinner
	class CountySelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {

			county_value = adapterView.getItemAtPosition(position).toString();
			// Needs city_id from the city listener; the result is sent as county_id.
			county_id = readFileJson.getCountyKV(getJson(countiesName),
					city_id, county_value);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_return_btn:
			this.finish();
			break;

		case R.id.button1:
			postForm();
			break;
		}

	}

	// 用来向服务器提交表单
	private void postForm() {
		// Trimmed input, so fields holding only spaces count as empty below.
		consignee = goods_people.getText().toString().trim();// 收货人
		consignee_phone = phone_num.getText().toString().trim();// 收货人手机号码
		consignee_detailed_adress = content_address.getText().toString().trim();// 收货人具体地址
		consignee_Leave_message = leave_message.getText().toString().trim();// 留言

		// Saved before validation, so even an incomplete form is remembered for the next visit.
		saveUserData(); // 保存用户上一次填写的订单数据

		// 收货人信息填写不完善
		if (consignee.equals("")) { // 提示用户收货人不能为空
			Utility.showToast(context, "请填写收货人");

		} else if (consignee_phone.equals("")) { // 提示用户用户电话不能为空
			Utility.showToast(context, "请填写收货人电话");

		}else if(consignee_detailed_adress.equals("")){// 提示用户详细地址不能为空
			Utility.showToast(context, "请填写收货人详细地址");
		}

		else {

			// Created once, on the first valid submit.
			if (httpClientUtil == null) {
				httpClientUtil = new HttpClientUtil(context);
			}
			RequestParams params = new RequestParams();
			params.add("address", consignee_detailed_adress);
			// uid and uuid come from the application object.
			params.add("uid", myApplication.getID());
			params.add("uuid", myApplication.getSecret());
			params.add("name", consignee);
			params.add("phone", consignee_phone);

			params.add("province_id", province_id); // 选择的省id
			params.add("city_id", city_id); // 选择的市id
			params.add("county_id", county_id); // 选择的县id
			params.add("remark", consignee_Leave_message); //买家留言

			// Each part is sent only when it is not "[]", so a request can carry items, itemsizes,
			// both or neither; both extras must be non-null.
			if (!itemSizesJson.equals("[]")) {

				params.add("itemsizes", itemSizesJson);
				System.out.println("我添加了多尺码"+itemSizesJson);
			}

			if (!jsonData.equals("[]")) {

				params.add("items", jsonData);
				System.out.println("我没有添加多尺码");
			}

			httpClientUtil.post("https://www.store.example/order/submit", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								org.json.JSONObject response) {
							super.onSuccess(statusCode, headers, response);

							System.out.println(response);

							// optString gives "" and optDouble gives NaN for a missing key;
							// example: deliver_fee 15 and total_fee 99.5 make amount 114.5 and
							// totalAmount "114.5".
							msg = response.optString("msg"); // 返回的描述字符串
							status = response.optString("status");// 返回的状态码
							// 表示成不成功的判断变量
							order_id = response.optString("order_id");// 订单的号码
							deliver_fee = response.optDouble("deliver_fee"); // 运费
							total_fee = response.optDouble("total_fee");// 商品总价格
							out_trade_no = response.optString("no");// 商户唯一订单号
					      
					        amount=Math.round((deliver_fee+ total_fee) * 100) / 100.0;// 订单总的金额
				
							totalAmount=String.valueOf(amount);// 转化成String类型

							// 当用提交订单之后，返回的msg为成功，用户选择支付方式，跳转响应支付的逻辑
							if (msg.equals("成功") && status.equals("1")) {
								// 微信
								if (fangshi.equals("weixin")) {
									
								     // The order fields go onto the shared application object,
								     // where code outside this activity can read them.
								     myApplication.setTitle(title);
								     myApplication.setOrderID(order_id); // 订单ID
								     myApplication.setDeliver_fee(deliver_fee); // 单独运费
								     myApplication.setGood_all_money(total_fee); // 商品总价
								     myApplication.setNo(out_trade_no);// 订单号
								     
								
									// The weixin call gets only the order number and title; the
									// zhifubao call below also gets totalAmount, and its result
									// comes back through mHandler.
									wxPay.pay(out_trade_no, title); // 调微信进行支付， 后续做处理
									

								}
								// 支付宝
								else if (fangshi.equals("zhifubao")) {

									myApplication.setTitle(title);
									myApplication.setOrderID(order_id); // 订单ID
									myApplication.setDeliver_fee(deliver_fee); // 单独运费
									myApplication.setGood_all_money(total_fee); // 商品总价
									myApplication.setNo(out_trade_no);// 订单号
										
									// 支付宝...

									payZFB.pay(totalAmount, out_trade_no, title);

								}
								//->删除购物车内的数据
								dbHelper =new DBHelper(context);
								   try {
									JSONArray array=new JSONArray(shopCar_id);	
									  for( int i = 0 ;i < array.length();i++){
										  
											JSONObject good = array.optJSONObject(i);  
											
											int id=good.optInt("id");
											
											  dbHelper.delete(id);
											  
										       }
									   
								} catch (JSONException e) {
									e.printStackTrace();
								}
					
							} else {
								// 否则提示用户提交的信息有误
								Utility.showToast(context, msg);
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Covers network failures and non-success HTTP responses with a
							// generic toast.
							super.onFailure(statusCode, headers, responseString,
									throwable);
							System.out.println(responseString);
							Toast.makeText(context, "服务器繁忙,请稍后再试", Toast.LENGTH_LONG).show();
						}
					});

		}

	}

	/**
	 * Reads the whole asset file as GB2312 text and joins its lines with no separator; on an
	 * IOException it returns whatever was read before the error.
	 */
	private String getJson(String fileName) {

		StringBuilder stringBuilder = new StringBuilder();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(
				getAssets().open(fileName), "GB2312"))) {

			String line;

			while ((line = bf.readLine()) != null) {

				stringBuilder.append(line);

			}

		} catch (IOException e) {

			e.printStackTrace();

		}

		return stringBuilder.toString();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件靠盘操作参数啊）
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();

			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击的EditText的时候没有必要隐藏
	 * 
	 * @param v
	 * @param ev
	 * @return
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		// Compares the touch point with the view's window rectangle; example: left 20, top 100,
		// width 200, height 50, touch (100, 120) is inside and returns false; the strict
		// comparisons count a touch exactly on an edge as outside.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				// 保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// Focus on a view that is not an EditText, or no focus, never hides the keyboard.
		return false;
	}

	/**隐藏键盘
	 * @param token
	 */
	private void HideSoftInput(IBinder token) {
		// getCurrentFocus can return null, so the token may be null and is skipped.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
//读取上次保存的用户的 收货人 电话 地址 省 市 县
	private void loadUserData() {

		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// isSave is set only by saveUserData, so a first visit leaves the form and spinners at
		// their defaults.
		if (sp.getBoolean("isSave", false)) {
			String people = sp.getString("goods_people", "");
			String people_phone = sp.getString("phone_num", "");
			String people_address = sp.getString("content_address", "");

			sheng = sp.getString("sheng", "");
			shi = sp.getString("shi", "");
			xian = sp.getString("xian", "");

			// When all six values are empty only the province adapter is reset; otherwise the
			// fields are refilled and the saved province is selected, which starts the cascade.
			if ("".equals(people) && "".equals(people_phone)
					&& "".equals(people_address) && "".equals(sheng)
					&& "".equals(shi) && "".equals(xian)) {
				adapter = new ArrayAdapter<String>(this, R.layout.myspinner,
						list);
				spinner1.setAdapter(adapter);
			} else {
				// 用户名，上次的名字
				goods_people.setText(people);
				phone_num.setText(people_phone);
				content_address.setText(people_address);

				adapter = new ArrayAdapter<String>(this, R.layout.myspinner,
						list);
				spinner1.setAdapter(adapter);
				spinner1.setSelection(adapter.getPosition(sheng));
			}

		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Fetched again on each resume as well as in onCreate.
		myApplication=(MyApplication) getApplication();
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);
		
	}
// 用户点击去结算之后把填写的信息保存到本地，使用户下一次提交订单的时候，不用在填写一次
	private void saveUserData() {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();

		// The flag tells loadUserData that saved data exists; the three names may still be null if
		// their spinner listener never ran.
		spEd.putBoolean("isSave", true);
		spEd.putString("goods_people", consignee);
		System.out.println("consignee.." + consignee);
		spEd.putString("phone_num", consignee_phone);
		spEd.putString("content_address", consignee_detailed_adress);

		spEd.putString("sheng", province);
		spEd.putString("shi", city_value);
		spEd.putString("xian", county_value);

		// commit writes synchronously before postForm goes on to validation.
		spEd.commit();
	}
//通过key获得对应的value
	private String getValue(String content, String key) {
		// Returns everything after the first "key="; the handler only calls it on pairs that start
		// with that key.
		String predicate = key + "=";

		int start = content.indexOf(predicate);

		return content.substring(start + predicate.length());
	}

}
