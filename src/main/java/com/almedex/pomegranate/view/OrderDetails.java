/*
 * Shows one order's details. onCreate wires the views and, when online, calls getData, which posts
 * the order id and the user's credentials and starts a loading animation. The JSON reply fills the
 * bean, the timestamp strings, the item list and the running item total, then sends ORDER_DETAIL
 * to the handler. The handler fills the views on the UI thread and sets the two footer buttons
 * according to the order status. Those buttons and the footer layouts call cancel, confirm or
 * change, each of which posts a single action to the order update endpoint.
 */
package com.almedex.pomegranate.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.pomegranate.util.Utility;
import com.almedex.pomegranate.widget.ChildListView;
import com.almedex.shiliutao.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  订单详情
 *
 */
public class OrderDetails extends BaseActivity implements  OnClickListener{
	/**
	 * Disk cache obtained in onCreate. No other method in this class reads it.
	 */
	private ACache mCache;
	private Context context;
	private ImageView make_return_btn,progressBar_img;
	private LinearLayout progressBar_layou,foot_layout,copy_btn,order_layour,return_btn,order_title_time;
	private ScrollView scrollView1;
	private TextView order_number,pay_trading,creat_time,payment_time,delivery_time,logistics_btn,confirm_btn,freight,total_money,time_down,tv_status,goods_people_name,goods_people_phone,goods_people_address,buys_tv_remake;
	private RelativeLayout contact_service;
	private ChildListView buy_orderSuccess_goods;
	private 	AnimationDrawable anim;//动画
	/**
	 * Every s_* string and the resolved province/city/counties names are written in getData's
	 * success callback and read only by the handler once ORDER_DETAIL arrives.
	 */
	private String orderId,province,city,counties,s_order_number,s_pay_trading,s_payment_time,s_delivery_time,s_creat_time;
	private HttpClientUtil httpClientUtil;
	private String deliver;
	public static Tencent mTencent;
	private MyApplication myApplication;
	private OrderDetailsBean bean;
	
	/**
	 * Asset file names passed to getJson. Their contents are handed to ReadFileJson to turn the
	 * order's province, city and county ids into names.
	 */
	private String fileName ="province_address.json";
	private String cityName="city_address.json";
	private String countiesName="counties_address.json";
	private ReadFileJson fileJson = new ReadFileJson();
	
	/**
	 * Replaced by UtilJsonData.getOrder in the success callback. The pay button reads "itme_name"
	 * from its first entry to build the order title.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	private double totalPay;
	private String no;
	/**
	 * Running sum of count*price over order_items, starting at 0. It excludes the delivery fee,
	 * which the handler adds when it computes totalPay.
	 */
	private double moneys = 0;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetails);
		context = this;
		
		// ACache.get is given the activity instance.
		mCache = ACache.get(this);
		
		myApplication = (MyApplication) getApplication();// 全局Application
		
		// When offline, only the toast runs, so no views are looked up, no click listeners are
		// attached and no request is sent.
		if (NetUtils.isConnected(context)) {
			mTencent = Tencent.createInstance(FinalConstant.MAPPID, this.getApplicationContext());
			// 初始化
			
			find();
			make_return_btn = (ImageView) findViewById(R.id.make_return_btn);
			make_return_btn.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			// The order id comes from the launching Intent. getData, cancel, confirm and change
			// all send it as "order_id".
			orderId = getIntent().getStringExtra("orderId");
			getData();
		} else {
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 传入的url格式为 http://...?aaa=111&uid=2222&bbb=333
	 *  获取指定key之后的内容
	 * @param content
	 * @param key
	 * @return
	 */
	private String getValue(String content,String key){
		// For content ".../?aaa=111&uid=2222&bbb=333" and key "uid", keyStr is "uid=" and the
		// result is "2222&bbb=333": everything after the first match, including any later
		// parameters.
		String keyStr = key+"=";
		String str = content.substring(content.indexOf(keyStr)+keyStr.length());
		return str;
	}
	/**
	 * 定位find控件
	 */
	private void find() {
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		progressBar_layou = (LinearLayout) findViewById(R.id.progressBar_layou);// loading图层
		
		foot_layout = (LinearLayout) findViewById(R.id.foot_layout);// 底部
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);// 滚动图层
		order_number = (TextView) findViewById(R.id.order_number);// 订单编号
		pay_trading = (TextView) findViewById(R.id.pay_trading);// 交易号
		creat_time = (TextView) findViewById(R.id.creat_time);// 创建订单的时间
		payment_time = (TextView) findViewById(R.id.payment_time);// 支付时间
		delivery_time = (TextView) findViewById(R.id.delivery_time);// 发货时间
		copy_btn = (LinearLayout) findViewById(R.id.copy_btn);// 订单编号复制按钮
		copy_btn.setOnClickListener(this);
		logistics_btn = (TextView) findViewById(R.id.logistics_btn);// 查看物流按钮
		confirm_btn = (TextView) findViewById(R.id.confirm_btn);// 确认收货按钮
		order_layour = (LinearLayout) findViewById(R.id.order_layour);// 中间滚动图层
		return_btn = (LinearLayout) findViewById(R.id.return_btn);// 下边红色退款按钮
		return_btn.setOnClickListener(this);
		contact_service = (RelativeLayout) findViewById( R.id.contact_service);// 下边联系客服按钮
		contact_service.setOnClickListener(this);
		
		freight = (TextView) findViewById(R.id.freight);// 联系客服左边 运费的价格
		total_money = (TextView) findViewById(R.id.total_money);// 联系客服左边的总价
		
		buy_orderSuccess_goods = (ChildListView)findViewById(R.id.buy_orderSuccess_goods);//订单详情的订单列表
		
		order_title_time = (LinearLayout) findViewById(R.id.order_title_time);// 限时标题图层
		time_down = (TextView) findViewById(R.id.time_down);//倒计时
		tv_status = (TextView) findViewById(R.id.tv_status);//订单的状态
		
		goods_people_name = (TextView) findViewById(R.id.goods_people_name);//收货人的名字
		goods_people_phone = (TextView) findViewById(R.id.goods_people_phone);//收货人的电话
		goods_people_address = (TextView) findViewById(R.id.goods_people_address);//收货人的地址
		buys_tv_remake = (TextView) findViewById(R.id.buys_tv_remake);//订单留言
	}
	
	/**
	 * 获取订单详情的数据
	 */
	private void getData() {

		// The HTTP helper is created lazily here and in cancel, confirm and change, so whichever
		// runs first creates it and the rest reuse it.
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		// Must run before the request because onFailure and the handler both call anim.stop(), and
		// anim is only assigned in startAnimation.
		startAnimation();
		RequestParams params = new RequestParams();
		// uid and uuid are sent only when non-empty, unlike the update requests, which always add
		// them.
		if (!myApplication.getID().equals("")) {
			params.add("uid",myApplication.getID());
		}
		if (!myApplication.getSecret().equals("")) {
			params.add("uuid", myApplication.getSecret());
		}
		params.add("order_id", orderId);
		
		httpClientUtil.post("https://www.shop.example/order/getOrder", params,new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						
						// A new bean is built on every success, and the handler reads it only
						// after the message sent at the end of this callback.
						bean = new OrderDetailsBean();
						
						JSONObject order = response.optJSONObject("order");
						
						bean.setStatus(order.optString("status"));
						bean.setPhone(order.optString("phone"));
						bean.setName(order.optString("name"));
						bean.setProvince_id(order.optString("province_id"));
						bean.setCity_id(order.optString(("city_id")));
						bean.setCounty_id(order.optString("county_id"));
						
						// The order number and the trading number shown in the UI are both read
						// from the same "no" field.
						s_order_number = order.optString("no");//订单编号
						s_pay_trading = order.optString("no");//交易号
						s_creat_time = order.optString("ctime");//创建订单的时间
						s_payment_time = order.optString("paytime");//支付时间
						s_delivery_time = order.optString("delivertime");//发货时间
						
						deliver =  order.optString("deliver");//快递公司名称
						no =  order.optString("no");//快递单号
						id =  order.optString("id");//订单ID
						
						// The city lookup takes both the province and city ids, and the county
						// lookup takes the city and county ids, so each name is resolved within
						// its parent region.
						province = fileJson.getProvince(getJson(fileName), bean.getProvince_id());
						city = fileJson.getCity(getJson(cityName), bean.getProvince_id(),bean.getCity_id());
						counties = fileJson.getCounties(getJson(countiesName), bean.getCity_id(),bean.getCounty_id());
						
						list = UtilJsonData.getOrder(response);
						
						bean.setAddress(order.optString("address"));
						bean.setRemark(order.optString("remark"));
						bean.setDeliver_fee(order.optString("deliver_fee"));
						
						// Each element contributes count*price to moneys. With items (2, 9.5) and
						// (1, 3), moneys becomes 19.0 + 3.0 = 22.0.
						JSONArray order_items = response.optJSONArray("order_items");
						for (int i = 0; i < order_items.length(); i++) {
							JSONObject object1 = order_items.optJSONObject(i);
							String   count = object1.optString("count");
							String   price = object1.optString("price");
							
							double p =Double.valueOf(price);
							
							int c =Integer.valueOf(count);
							
							// Each line adds count*price. count must parse as an int and price as a
							// double, or the loop throws.
							moneys = moneys+(c*p);
						}
						
						// Sent last, so every field the handler reads is already set when it runs.
						handler.sendEmptyMessage(FinalConstant.ORDER_DETAIL);// 关掉loading
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// On failure the loading layer and animation stop, but the footer and
						// scroll view stay hidden, so no order content appears.
						progressBar_layou.setVisibility(View.GONE);// 关掉loading图层
						anim.stop();// 关掉动画
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
					}
				});
	}


	// 订单数据加载完成后刷新界面
		Handler handler = new Handler() {
			// This Handler is created when the activity is constructed, on the main thread, so
			// handleMessage runs there and can touch views directly.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case FinalConstant.ORDER_DETAIL:

					// The delivery fee is shown as the raw server string, while the total below
					// parses it as a double.
					freight.setText("￥"+bean.getDeliver_fee());// 联系客服左边 运费的价格
					
					double deliverFee =Double.valueOf(bean.getDeliver_fee());
					 // Rounds to two decimals: fee 10 and moneys 22.0 give round(3200)/100.0 =
					 // 32.0. With 0.1 + 0.2, round(30.000000000000004) gives 30, so the result is
					 // 0.3.
					 totalPay= Math.round((deliverFee+moneys) * 100) / 100.0;
					
					total_money.setText("￥"+totalPay);// 联系客服左边的总价
					
					
					progressBar_layou.setVisibility(View.GONE);// 关掉loading图层
					anim.stop();// 关掉动画

					// 底部图标
					foot_layout.setVisibility(View.VISIBLE);
					// 滚动图层
					scrollView1.setVisibility(View.VISIBLE);
					//订单编号
					order_number.setText(s_order_number);
					// 订单交易号
					pay_trading.setText(s_pay_trading);
					// 创建时间
					creat_time.setText(s_creat_time);
					// 支付时间
					payment_time.setText(s_payment_time);
					// 发货时间
					delivery_time.setText(s_delivery_time);
					//收货人的名字
					goods_people_name.setText(bean.getName());
					//收货人的电话
					goods_people_phone.setText(bean.getPhone());
					//收货人的地址
					goods_people_address.setText(province+" "+city+" "+counties+" "+bean.getAddress());
					//订单留言
					if (bean.getRemark().equals("")||bean.getRemark()==null) {
						buys_tv_remake.setText("暂无留言");
					}else {
						buys_tv_remake.setText(bean.getRemark());
					}
					 
				
					// The item rows come from the list UtilJsonData built from the same response.
					OrderDetails_item_adapter adapter = new OrderDetails_item_adapter(context, list);
					
					buy_orderSuccess_goods.setAdapter(adapter);
					//delivered已发货
					if (bean.getStatus().equals("delivered")) {
						// Only the "delivered" branch shows the countdown layer. Any status
						// outside the five handled strings leaves the buttons with their layout
						// defaults and no click listeners.
						order_title_time.setVisibility(View.VISIBLE);// 显示图层
						return_btn.setVisibility(View.VISIBLE);// 下面红色图层按钮
						logistics_btn.setText("查看物流");// 左按钮
						confirm_btn.setText("确认收货");//右按钮
						tv_status.setText("物流运输中");//订单的状态
						
						// countTime measures ten days from the creation time, not from the
						// delivery time.
						String remaining = countTime(s_creat_time);
						System.out.println(s_creat_time);
						time_down.setText(remaining+"后将自动确认收货");// 自动确认收货倒计时
						confirm_btn.setOnClickListener( new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								confirm();
							}
						});
						logistics_btn.setOnClickListener( new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Opens an in-app web page searching for the deliver field and the
								// order "no" joined by '+'.
								Intent  intent2 = new Intent(context, PublicH5Activity.class);intent2.putExtra("in_url", "http://m.baidu.com/s?word="+deliver+"+"+no);
								context.startActivity(intent2);
								}
						});
					}else if (bean.getStatus().equals("unpaid")) {
						// An unpaid order hides the refund button and the middle section, and its
						// two buttons become cancel and pay.
						order_title_time.setVisibility(View.GONE);// 隐藏限时图层
						return_btn.setVisibility(View.GONE);// 下面红色图层按钮
						order_layour.setVisibility(View.GONE);//中间部分隐藏
						logistics_btn.setText("取消订单");// 左按钮
						tv_status.setText("未支付");//订单的状态
						confirm_btn.setText("付款");//右按钮
						
						confirm_btn.setOnClickListener( new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The same fee, item total, order number, id and title are stored
								// on MyApplication and also passed as extras to PayPage.
								double deliverFee = Double.valueOf(bean.getDeliver_fee());
								
								// Uses the first item's "itme_name" as the payment title, so it
								// needs list to have at least one entry.
								myApplication.setTitle(list.get(0).get("itme_name").toString());	//订单标题name
								myApplication.setOrderID(id);	//	订单id
								myApplication.setDeliver_fee(deliverFee);    //运费
								myApplication.setGood_all_money(moneys);//总付款
								myApplication.setNo(no);//商户订单
								
								Intent  intent = new Intent(context, PayPage.class);
								intent.putExtra("deliver_fee", deliverFee);    //运费
								intent.putExtra("good_all_money", moneys);//总付款
								intent.putExtra("no", no);//商户订单
								intent.putExtra("id", id);	//	订单id
								intent.putExtra("title", list.get(0).get("itme_name").toString());	//订单标题name
								context.startActivity(intent);
							}
							
						});
						logistics_btn.setOnClickListener( new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								cancel();
							}
						});
						//canceled取消
					}else if (bean.getStatus().equals("canceled")) {
						// Canceled and succeeded orders hide both footer buttons. Only canceled
						// also hides the middle section.
						order_title_time.setVisibility(View.GONE);// 隐藏限时图层
						tv_status.setText("订单已取消");//订单的状态
						return_btn.setVisibility(View.GONE);// 下面红色图层按钮
						logistics_btn.setVisibility(View.GONE);//下边两个按钮
						confirm_btn.setVisibility(View.GONE);
						order_layour.setVisibility(View.GONE);//中间部分隐藏
					//succeed成功
					}else if (bean.getStatus().equals("succeed")) {
						order_title_time.setVisibility(View.GONE);// 隐藏限时图层
						tv_status.setText("交易完成");//订单的状态
						return_btn.setVisibility(View.GONE);// 下面红色图层按钮
						logistics_btn.setVisibility(View.GONE);//下边两个按钮
						confirm_btn.setVisibility(View.GONE);
					//paid已付款
					}else if (bean.getStatus().equals("paid")) {
						// A paid order keeps the refund button visible, and its logistics button
						// only shows a toast because nothing has shipped yet.
						tv_status.setText("已付款，等待卖家发货");//订单的状态
						order_title_time.setVisibility(View.GONE);// 隐藏限时图层
						return_btn.setVisibility(View.VISIBLE);// 下面红色图层按钮
						logistics_btn.setText("查看物流");// 左按钮
						confirm_btn.setText("确认收货");//右按钮
						
						confirm_btn.setOnClickListener( new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								confirm();
							}
						});
						logistics_btn.setOnClickListener( new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Utility.showToast(context, "卖家还未发货，暂无物流信息");
								}
						});
					}
					break;

				default:
					break;
				}
			}
		};
		
	/**
	 * Reads an asset file as GB2312 text and joins its lines without separators. If opening or
	 * reading throws IOException, it returns whatever was read before the error, which may be an
	 * empty string.
	 */
	private String getJson(String fileName) {
	        //将json数据变成字符串
	        StringBuilder stringBuilder = new StringBuilder();
	        //获取assets资源管理器
	        AssetManager assetManager = getAssets();
	        //通过管理器打开文件并读取
	        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
	                    assetManager.open(fileName),"GB2312"))) {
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
	public void onClick(View v) {
		// Dispatches the three footer or header views that were registered with this activity as
		// their listener in find().
		switch (v.getId()) {
		case R.id.contact_service:
			Intent  intent3 = new Intent(context, PublicH5Activity.class);intent3.putExtra("in_url", "http://www.shop.example/index.php/user/h5/detail/topics/detail/5");
			context.startActivity(intent3);
			break;
		case R.id.return_btn://退换货
			change();
			break;
		case R.id.copy_btn://复制
			ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			// Copies s_order_number, which is set only once getData succeeds.
			ClipData textCd = ClipData.newPlainText("kkk", s_order_number);
			clipboard.setPrimaryClip(textCd);
			Toast.makeText(context, "订单编号复制成功", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
		
	}
	/*
	 * 取消订单
	 */
	private void cancel() {

		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		RequestParams params = new RequestParams();
		// Unlike getData, uid and uuid are added even when empty.
		params.add("uid",myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("order_id", orderId);
		
		params.add("action", "cancel");
		httpClientUtil.post("https://www.shop.example/order/update", params,new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						// A toast appears only when status is "1". Other replies and network
						// failures are not reported, and the screen is not reloaded.
						if (response.optString("status").equals("1")) {
							Toast.makeText(context, "订单取消成功", Toast.LENGTH_LONG).show();
						}
					}

				});
	}
	/*
	 * 确认收货
	 */
	private void confirm() {

		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		RequestParams params = new RequestParams();
		params.add("uid",myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("order_id", orderId);
		
		// The reply is only printed, so the user sees no result and the status text does not
		// change.
		params.add("action", "confirm");
		httpClientUtil.post("https://www.shop.example/order/update", params,new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
					}

				});
	}
	/*
	 * 退换货
	 */
	private void change() {

		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		RequestParams params = new RequestParams();
		params.add("uid",myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("order_id", orderId);
		
		// Shares the update endpoint with cancel and confirm and differs only in the "action"
		// value.
		params.add("action", "change");
		httpClientUtil.post("https://www.shop.example/order/update", params,new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (response.optString("status").equals("1")) {
							Toast.makeText(context, "物品退换成功,请等待客服人员处理", Toast.LENGTH_LONG).show();
						}
					}

				});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the Application object again on every resume. MobclickAgent.onResume here is
		// paired with onPause below.
		myApplication = (MyApplication) getApplication();// 全局Application
		MobclickAgent.onResume(this);
	}

	/*
	 * 加载动画
	 */
	private void startAnimation() {
		// Requires progressBar_img's background to be an AnimationDrawable, or the cast throws
		// ClassCastException.
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start(); // 开始帧动画
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 计算距下单时间10天后自动确认收货的剩余时间
	 * @param begin
	 * @return
	 */
	public static String countTime(String begin) {
		
		int day=0,h=0;
		
		StringBuffer sb = new StringBuffer();
		// Parses and formats with second precision, so milliseconds are dropped from both the
		// current time and the deadline.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		try { 
			
			String nowtime = df.format(new Date());// new Date()为获取当前系统时间,也可使用当前时间戳
			java.util.Date current = df.parse(nowtime);
			Date begin_date=df.parse(begin);
			
			// 10*24*3600*1000 = 864,000,000 ms, which still fits in an int before it is added to
			// the long timestamp.
			Date deadline =new Date(begin_date.getTime()+10*24*3600*1000);   
			
			DateFormat deadlineFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
			// The deadline is formatted and parsed again so it has the same second precision as
			// current.
			String end=deadlineFormat.format(deadline);
			
			java.util.Date end_date = df.parse(end);
			// For an order created 2 days 5 h 30 min ago, sub covers 7 days 18 h 30 min, so
			// total_minute is 11190.
			long sub = end_date.getTime() - current.getTime();
			long total_minute = sub / (1000 * 60);
			
			// 11190/1440 gives day 7, and (11190/60)%24 = 186%24 gives h 18. When the deadline has
			// passed, both can be negative: -90 minutes gives day 0 and h -1.
			day=(int) (total_minute/24/60);
			h=(int) ((total_minute/60)%24);
			
            //total_minute为负数表示已经超过设置的时间
        } catch (ParseException e) { 
            System.out.println("传入的时间格式不符合规定");
        } 		

		// If begin cannot be parsed, day and h keep their initial 0 and the result is "0天0小时".
		sb.append(day).append("天").append(h).append("小时");
		return sb.toString();
	}
	
}
