/*
 * Binds a list of order rows, each a string-keyed map, to list items and wires their buttons by
 * the row's status. An unpaid row can open PayPage, with its title, ids and fees also stored in
 * MyApplication, or cancel the order; delivered and paid rows can confirm receipt. cancel and
 * confirm post to the same update endpoint with the user id, secret, order id and action. They
 * change the shared list and redraw only when the reply status is "1". The handler turns a payment
 * result message into a success page, a pending toast or a failure page for row payPosition.
 */
package com.almedex.pomegranate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.almedex.pomegranate.bean.StayBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.Utility;
import com.almedex.pomegranate.view.OrderDetails;
import com.almedex.pomegranate.view.OrderSuccessful;
import com.almedex.pomegranate.view.PayPage;
import com.almedex.pomegranate.view.PublicH5Activity;
import com.almedex.pomegranate.view.SettlementFailuresActivity;
import com.almedex.pomegranate.widget.LinearlayoutListview;
import com.almedex.pomegranate.zfb.PayResult;
import com.almedex.shiliutao.R;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class AllOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> list;
	private HttpClientUtil httpClientUtil;
	private int payPosition;
	private Activity context;
	private MyApplication myApplication;

	/**
	 * The list is kept by reference, not copied, so addData and cancel change the caller's list.
	 */
	public AllOrderAdapter(Activity context, List<Map<String, Object>> list, MyApplication application) {
		this.context = context;
		this.list = list;
		this.myApplication = application;
		this.inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Rows are dropped if no list was given. This does not call notifyDataSetChanged, so the
	 * caller must.
	 */
	public void addData(List<Map<String, Object>> list) {
		if (this.list != null) {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {

		return list.size();
	}

	/**
	 * Returns the boxed position, not the row map.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.allorder_item, null);
			holder = new ViewHolder();
			holder.all_order_cteate_time = (TextView) convertView
					.findViewById(R.id.all_order_cteate_time);
			
			holder.allorder_goods_list=(LinearlayoutListview) convertView
					.findViewById(R.id.allorder_goods_list);
			holder.allorder_good_num=(TextView) convertView
					.findViewById(R.id.allorder_good_num);
			holder.allorder_good_all_money = (TextView) convertView
					.findViewById(R.id.allorder_good_all_money);

			holder.allorder_right_btn = (TextView) convertView
					.findViewById(R.id.allorder_right_btn);
			holder.allorder_left_btn = (TextView) convertView
					.findViewById(R.id.allorder_left_btn);
			holder.allorder_btn_layou = (LinearLayout) convertView
					.findViewById(R.id.allorder_btn_layou);
			holder.freight=(TextView) convertView
					.findViewById(R.id.freight);
			holder.state_trading=(TextView) convertView
					.findViewById(R.id.state_trading);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.all_order_cteate_time.setText(list.get(position)
				.get("ctime").toString());
		// ctime, good_num, good_all_money and deliver_fee must be present, and the last three must
		// parse as numbers, or binding throws.
		int goods_num=Integer.valueOf(list.get(position).get("good_num").toString());
		holder.allorder_good_num.setText("共"+goods_num+"件商品,");
		// allMoney and deliver_fee are final so the pay listener below can capture them.
		final double allMoney=Double.valueOf(list.get(position).get("good_all_money").toString());
		final double deliver_fee=Double.valueOf(list.get(position).get("deliver_fee").toString());
		// With more than one item, the total shown excludes freight and freight reads 0.00;
		// otherwise the fee is added. For example, 20.0 with fee 5.0 and one item shows ￥25.0 and
		// (含运费￥5.0); with three items it shows ￥20.0.
		if(goods_num>1){
			holder.freight.setText("(含运费￥0.00)");
			holder.allorder_good_all_money.setText("￥"+allMoney);
		}else{
			holder.allorder_good_all_money.setText("￥"+(allMoney+deliver_fee));
			holder.freight.setText("(含运费￥"+deliver_fee+")");
		}
		
		// The recycled layout is emptied and given a fresh child adapter for this row's StayBean
		// list on each bind.
		List<StayBean> item_list=(List<StayBean>) list.get(position).get("list");
		holder.allorder_goods_list.removeAllViews();
		AllOrder_item_Adapter adapter=new AllOrder_item_Adapter(context,item_list);
		holder.allorder_goods_list.setAdapter(adapter);
		// A click on any goods line opens the parent order's details; the child position is not
		// used.
		holder.allorder_goods_list.setOnItemClickListener(new LinearlayoutListview.OnItemClickListener() {
			
			@Override
			public void onItemClicked(View v, int position2, Object adapter) {
			
				Intent intent=new Intent(context,OrderDetails.class); 
				intent.putExtra("orderId", list.get(position).get("id").toString());
				context.startActivity(intent);
				
			}
		});
		
		
		
		
		
		
		
		// Every branch sets its own visibility, label and listeners because rows are recycled. A
		// status matching none of the five leaves these views as the last bind left them.
		if (list.get(position).get("status").toString().equals("unpaid")) {
			holder.allorder_btn_layou.setVisibility(View.VISIBLE);
			holder.allorder_right_btn.setText("付款");
			holder.state_trading.setText("等待买家付款");

			holder.allorder_right_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
	                    // item_child_name and no must be present. The same title, ids and fees go
	                    // both into MyApplication and into the PayPage extras.
	                    myApplication.setTitle(list.get(position).get("item_child_name").toString());
	                    myApplication.setOrderID(list.get(position).get("id").toString());
	                    myApplication.setDeliver_fee(deliver_fee);
	                    myApplication.setGood_all_money(allMoney);
	                    myApplication.setNo(list.get(position).get("no").toString());
	                    Intent intent=new Intent(context,PayPage.class);
	                    intent.putExtra("good_all_money", allMoney);
	                    intent.putExtra("deliver_fee", deliver_fee);
	                    intent.putExtra("no", list.get(position).get("no").toString());
	                    intent.putExtra("id", list.get(position).get("id").toString());
	                    intent.putExtra("title", list.get(position).get("item_child_name").toString());
	                    context.startActivity(intent);
	                

				}
			});
			holder.allorder_left_btn.setText("取消订单");
			holder.allorder_left_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				     // The row is removed once the server has recorded the cancel.
				     cancel(position);
				}
			});
		} else if (list.get(position).get("status").toString().equals("delivered")) {

			holder.allorder_btn_layou.setVisibility(View.VISIBLE);
			
			holder.state_trading.setText("卖家已发货");
			holder.allorder_right_btn.setText("确认收货");
			holder.allorder_right_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// The label and buttons change once the server has recorded the confirm.
					confirm(position);
				}
			});
			holder.allorder_left_btn.setText("查看物流");
			holder.allorder_left_btn.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,PublicH5Activity.class);
					// The logistics page gets a search URL made of the row's deliver and no values
					// joined with "+".
					String deliver=list.get(position).get("deliver").toString();
					String no=list.get(position).get("no").toString();
					intent.putExtra("in_url", "http://m.baidu.com/s?word="+deliver+"+"+no);
					context.startActivity(intent);
				}
			});

		} else if (list.get(position).get("status").toString()
				.equals("canceled")) {
			// Canceled and succeeded orders show only the state label; the button bar is hidden.
			holder.state_trading.setText("订单已取消");
			holder.allorder_btn_layou.setVisibility(android.view.View.GONE);
		

		}else if (list.get(position).get("status").toString()
				.equals("paid")) {
			// A paid row offers confirm like a delivered one, but its logistics button only shows
			// a toast.
			holder.allorder_btn_layou.setVisibility(View.VISIBLE);
			holder.state_trading.setText("已付款，等待发货");
			holder.allorder_right_btn.setText("确认收货");
			holder.allorder_right_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					confirm(position);
				}
			});
			holder.allorder_left_btn.setText("查看物流");
			holder.allorder_left_btn.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					
					Utility.showToast(context,"卖家还未发货，暂无物流信息");
				}
			});

		}else if (list.get(position).get("status").toString()
				.equals("succeed")) {
			
			holder.state_trading.setText("交易完成");
			holder.allorder_btn_layou.setVisibility(android.view.View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the nine row views, looked up once per inflated layout and stored as the layout's tag.
	 */
	class ViewHolder {

		public TextView all_order_cteate_time;
		public TextView allorder_good_num;
		public LinearlayoutListview allorder_goods_list;
		public TextView allorder_good_all_money;
		public TextView allorder_right_btn;
		public TextView allorder_left_btn;
		public TextView freight;
		public TextView state_trading;
		public LinearLayout allorder_btn_layou;

	}

	/**
	 * The client is created on first use and then reused. The success toast shows and the row is
	 * removed only when the response status is "1"; any other reply is only printed.
	 */
	private void cancel(int position) {
		// cancel and confirm share this lazily created client.
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}

		RequestParams params = new RequestParams();
	
		// uid and uuid come from MyApplication's getID and getSecret.
		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		// The order id is read now, while position still points at this row.
		params.add("order_id",list.get(position).get("id").toString());
		params.add("action", "cancel");
		// The row map, not its index, is kept. The reply then removes the first row equal to it,
		// even if positions shifted in the meantime.
		final Map<String, Object> row = list.get(position);

		httpClientUtil.post("https://www.shop.example/order/update", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						// optString gives an empty string when status is missing, so such replies
						// change nothing.
						if (response.optString("status").equals("1")) {
							Toast.makeText(context, "订单取消成功", Toast.LENGTH_LONG).show();
							list.remove(row);
							notifyDataSetChanged();
						}

					}
				});

	}

	/**
	 * Built with the default constructor, so it handles messages on the looper of the thread that
	 * created the adapter. Only what 1 is acted on.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// payment result message
			case 1: {
				// msg.obj must be the raw result string, since it is cast to String for PayResult.
				PayResult payResult = new PayResult((String) msg.obj);
				String result = payResult.getResult();
				String out_trade_no = null;
				// The value of the out_trade_no part has its first and last characters stripped;
				// for example, out_trade_no="A1" gives A1. A value shorter than two characters
				// makes substring throw, and the last matching part wins.
				String[] resultParams = result.split("&");
				for (String resultParam : resultParams) {
					if (resultParam.startsWith("out_trade_no")) {
						out_trade_no = getValue(resultParam, "out_trade_no");
					}
				}
				if (out_trade_no != null) {

					out_trade_no = out_trade_no.substring(1,
							out_trade_no.length() - 1);
				}

				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success the page gets the row's no, not its id, under the orderId key.
					Intent intent = new Intent(context,
							OrderSuccessful.class);
					intent.putExtra("orderId", list.get(payPosition).get("no")
							.toString());
					context.startActivity(intent);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// The failure page gets the fees and order ids from row payPosition.
						Intent intent = new Intent(context,SettlementFailuresActivity.class);
						// deliver_fee and good_all_money are parsed again from the row, so they
						// must still be present and numeric.
						double deliver_fee=Double.valueOf(list.get(payPosition).get("deliver_fee").toString());
						intent.putExtra("deliver_fee",deliver_fee);
						double total_fee=Double.valueOf(list.get(payPosition).get("good_all_money").toString());
						intent.putExtra("total_fee", total_fee);
						intent.putExtra("out_trade_no",list.get(payPosition).get("no").toString());
						intent.putExtra("order_id", list.get(payPosition).get("id").toString());
						context.startActivity(intent);
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;
			}
			}
		}
	};

	/**
	 * Returns everything after the first key= to the end; for example, out_trade_no=5 gives 5. If
	 * key= is absent, indexOf gives -1 and start becomes the key's length minus one.
	 */
	private String getValue(String content, String key) {
		key = key + "=";

		int start = content.indexOf(key) + key.length();

		int end = content.length();

		return content.substring(start, end);
	}

	/**
	 * Sends the confirm action for the order at this position. Status "1" marks the row succeeded
	 * and rebinds it; any other reply is only printed.
	 */
	private void confirm(int position) {

		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}

		RequestParams params = new RequestParams();

		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		// The order id is read now; the reply updates the captured row map in place.
		params.add("order_id",list.get(position).get("id").toString());
		params.add("action", "confirm");
		final Map<String, Object> row = list.get(position);

		httpClientUtil.post("https://www.shop.example/order/update", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						if (response.optString("status").equals("1")) {
							// Setting succeed makes the next bind show 交易完成 with the button bar
							// hidden.
							row.put("status", "succeed");
							notifyDataSetChanged();
						}
					}
				});

	}
}
