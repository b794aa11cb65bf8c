/*
 * Lists unpaid orders, each row a map carrying creation time, goods count, goods total, delivery
 * fee, order id, order number, title and a nested list of StayBean goods shown through a
 * LinearlayoutListview. The shown total adds the delivery fee to the goods total. Tapping any good
 * opens OrderDetails for that order. The pay button copies the order's title, id, number and
 * amounts into MyApplication and into the Intent extras before starting PayPage. The cancel button
 * posts a cancel action to the server; on status "1" the row is dropped, and once no orders remain
 * the handler gets message 1.
 */
package com.almedex.pomegranate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.almedex.pomegranate.bean.StayBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.view.OrderDetails;
import com.almedex.pomegranate.view.PayPage;
import com.almedex.pomegranate.widget.LinearlayoutListview;
import com.almedex.shiliutao.R;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class StayPaidAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Order rows keyed by strings; values are read with toString or a cast, so each key the row
	 * view uses has to be present.
	 */
	private List<Map<String, Object>> list;
	private MyApplication myApplication;
	/**
	 * Goods of the row most recently bound; reassigned on every getView call.
	 */
	private List<StayBean> item_list;
	private double money;
	/**
	 * Created on the first cancel and reused afterwards.
	 */
	private HttpClientUtil httpClientUtil;
	private Handler mHandler;

	private DisplayImageOptions options = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public StayPaidAdapter(Activity context,
			List<Map<String, Object>> list, MyApplication myApplication,
			Handler mHandler) {

		this.context = context;
		this.list = list;
		this.myApplication = myApplication;
		this.mHandler = mHandler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The later cacheInMemory(true) overrides the earlier false, so images are cached both in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)

				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();

	}

	/**
	 * Appends rows without calling notifyDataSetChanged, so the list view shows them only after
	 * that is called.
	 */
	public void addData(List<Map<String, Object>> items) {
		if (list != null) {

			list.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}



	@Override
	public Object getItem(int position) {

		// Returns the position, not the order map.
		return position;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.statpaid_child_item, null);
			holder = new ViewHolder();
			holder.order_cteate_time = (TextView) view
					.findViewById(R.id.order_cteate_time);
			holder.goods_list = (LinearlayoutListview) view
					.findViewById(R.id.goods_list);
			holder.good_num = (TextView) view.findViewById(R.id.good_num);
			holder.good_all_money = (TextView) view
					.findViewById(R.id.good_all_money);
			holder.cancel_order = (TextView) view
					.findViewById(R.id.cancel_order);
			holder.good_payment = (TextView) view
					.findViewById(R.id.good_payment);
			holder.freight = (TextView) view.findViewById(R.id.freight);
			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();

		}
		holder.order_cteate_time.setText(list.get(position).get("ctime")
				.toString());
		holder.good_num.setText("共" + list.get(position).get("good_num")
				.toString() + "件商品,");
		// Amounts are parsed from the row's strings, and the total uses default double formatting,
		// e.g. a goods total of 99.5 plus 10.0 delivery displays "￥109.5".
		double allMoney = Double.valueOf(list.get(position)
				.get("good_all_money").toString());
		final double deliver_fee = Double.valueOf(list.get(position)
				.get("deliver_fee").toString());

		holder.good_all_money.setText("￥" + (allMoney + deliver_fee));
		holder.freight.setText("(含运费￥" + deliver_fee + ")");
		// The nested goods list is cleared and given a fresh adapter on each bind, because a
		// recycled view may still hold another order's goods.
		item_list = (List<StayBean>) list.get(position).get("list");
		// 每一条信息的信息
		holder.goods_list.removeAllViews();
		LinearlayoutListviewAdapter madapter = new LinearlayoutListviewAdapter(
				context, item_list);
		holder.goods_list.setAdapter(madapter);

		// 商品列表点击

		holder.goods_list
				.setOnItemClickListener(new LinearlayoutListview.OnItemClickListener() {

					@Override
					public void onItemClicked(View itemView, int itemPosition,
							Object item) {
						// Every good in the nested list opens the same order's details; only the
						// outer row's id is passed, and itemPosition and item are not used.
						Intent intent = new Intent(context,
								OrderDetails.class);
						intent.putExtra("orderId", list.get(position).get("id")
								.toString());
						context.startActivity(intent);

					}
				});



		holder.cancel_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The row is removed once the server has recorded the cancel.
				cancel(position);

			}
		});

		holder.good_payment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 支付
				myApplication.setTitle(list.get(position).get("item_child_name")
						.toString());
				// The same order data goes to MyApplication and to the Intent extras;
				// good_all_money is the goods total without the delivery fee, which travels
				// separately.
				myApplication.setOrderID(list.get(position).get("id")
						.toString());
				myApplication
						.setDeliver_fee(deliver_fee);
				myApplication.setGood_all_money(allMoney);
				myApplication.setNo(list.get(position).get("no")
						.toString());
				Intent intent = new Intent(context, PayPage.class);
				intent.putExtra("good_all_money", allMoney);
				intent.putExtra("deliver_fee", deliver_fee);
				intent.putExtra("no", list.get(position).get("no").toString());
				intent.putExtra("id", list.get(position).get("id").toString());
				intent.putExtra("title", list.get(position).get("item_child_name").toString());
				context.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Returns everything after the first "key=" in source, e.g. source "a=1&b=2" with key "b"
	 * gives "2", but key "a" gives "1&b=2" because nothing stops at the next separator.
	 */
	private String getValue(String source, String key) {
		String tmpkey = key + "=";
		return source.substring(source.indexOf(tmpkey) + tmpkey.length());
	}

	// 取消订单
	private void cancel(int position) {
		// The HTTP helper is built lazily on the first cancel and kept for later ones.
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		RequestParams params = new RequestParams();
		// The request carries the user's id and secret from MyApplication, the order id and the
		// cancel action.
		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("order_id", list.get(position).get("id").toString());
		params.add("action", "cancel");
		// The row is captured before the request, so the removal on success targets this order by
		// reference even if earlier removals have shifted positions.
		final Map<String, Object> row = list.get(position);
		httpClientUtil.post("https://www.store.example/order/update",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The toast and the row's removal come only for status "1". Other statuses
						// and failed requests leave the row and show nothing.
						if (response.optString("status").equals("1")) {
							Toast.makeText(context, "订单取消成功", Toast.LENGTH_LONG)
									.show();
							list.remove(row);
							notifyDataSetChanged();
							if (list.size() == 0) {
								mHandler.sendEmptyMessage(1);
							}
						}
					}
				});
	}

	/**
	 * Caches the child views found when a row is first inflated.
	 */
	class ViewHolder {

		public TextView cancel_order;
		public TextView good_payment;
		public TextView order_goods_original;

		public TextView freight;
		public TextView order_cteate_time;
		public TextView good_num;
		public TextView good_all_money;
		public LinearlayoutListview goods_list;

	}

}
