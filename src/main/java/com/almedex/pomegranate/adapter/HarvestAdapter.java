/*
 * Lists orders awaiting receipt, where each row is a Map with keys such as ctime, good_num,
 * good_all_money, deliver_fee, deliver, no, id and list. getView fills the header and totals,
 * rebuilds the nested goods list with a fresh Harvest_Child_itemAdapter, and wires three actions:
 * open the order details, open a tracking search page, and confirm receipt. confirm posts the
 * order id together with the user's id and secret from MyApplication. On a reply with status "1"
 * it removes that order, and once none remain it sends message 2 to the handler given at
 * construction.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.almedex.pomegranate.bean.StayBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.view.OrderDetails;
import com.almedex.pomegranate.view.PublicH5Activity;
import com.almedex.pomegranate.widget.LinearlayoutListview;
import com.almedex.shiliutao.R;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 路径：com.almedex.pomegranate.adapter.HarvestAdapter
 */
public class HarvestAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;
	/**
	 * The owner's handler; it receives message 2 when the last order has been confirmed and
	 * removed.
	 */
	Handler handler;

	/**
	 * Created lazily on the first confirm and reused for later ones.
	 */
	private HttpClientUtil httpClientUtil;
	private MyApplication myApplication;

	public HarvestAdapter(Context context, List<Map<String, Object>> list,MyApplication mApplication,Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
		myApplication = mApplication;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Appends to the backing list only and does not call notifyDataSetChanged itself. A null
	 * backing list makes this a no-op.
	 */
	public void addData(List<Map<String, Object>> item) {
		if (list != null) {
			list.addAll(item);

		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than the order map.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		// A null view is inflated fresh with its lookups cached in the tag; a recycled view reuses
		// the holder already stored there.
		if (view == null) {
			view = inflater.inflate(R.layout.harvest_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.harvest_cteate_time = (TextView) view.findViewById(R.id.harvest_cteate_time);
			//商品列表
			viewHolder.harvest_goods_list = (LinearlayoutListview)view.findViewById(R.id.harvest_goods_list);
			//一共多少商品
			viewHolder.harvest_good_num = (TextView)view.findViewById(R.id.harvest_good_num);
			//合计多少钱
			viewHolder.harvest_good_all_money = (TextView)view.findViewById(R.id.harvest_good_all_money);
			//查看物流
			viewHolder.harvest_cancel_order = (TextView)view.findViewById(R.id.harvest_cancel_order);
			//确认收货
			viewHolder.harvest_good_payment = (TextView)view.findViewById(R.id.harvest_good_payment);
			//含运费
			viewHolder.freight = (TextView)view.findViewById(R.id.freight) ;


			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}
		//创建时间
		viewHolder.harvest_cteate_time.setText(list.get(position).get("ctime").toString());
		//一共多少商品
		viewHolder.harvest_good_num.setText("共"+list.get(position).get("good_num").toString()+"件商品,");
		//合计金额
		viewHolder.harvest_good_all_money.setText("￥"+list.get(position).get("good_all_money").toString());
		//计算总价：售价+运费
		double allMoney = Double.valueOf(list.get(position).get("good_all_money").toString());
		// The total shown is goods plus freight: good_all_money "99.5" and deliver_fee "10"
		// display ￥109.5 and (含运费￥10.0). Both values must parse as numbers, or Double.valueOf
		// throws.
		double deliver_fee = Double.valueOf(list.get(position).get("deliver_fee").toString());
		viewHolder.harvest_good_all_money.setText("￥"+(allMoney+deliver_fee));
		viewHolder.freight.setText("(含运费￥"+deliver_fee+")");

		//商品列表------------------------------------------

		//商品的信息集合
		List<StayBean> item_list = (List<StayBean>) list.get(position).get("list");
		//清空原来的listview
		viewHolder.harvest_goods_list.removeAllViews();

		//商品的适配器
		Harvest_Child_itemAdapter adapter =new Harvest_Child_itemAdapter(context,item_list);
		// The nested list is emptied and given a new adapter on every bind, so a recycled row
		// never keeps the goods of a previous order.
		viewHolder.harvest_goods_list.setAdapter(adapter);

		//点击事件
		viewHolder.harvest_goods_list.setOnItemClickListener(new LinearlayoutListview.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int position1, Object item) {
				// Tapping any goods entry opens the details of the whole order; the clicked
				// entry's own index and item are not used.
				Intent intent = new Intent(context, OrderDetails.class);
				intent.putExtra("orderId",list.get(position).get("id").toString());
				context.startActivity(intent);
			}
		});
		//查看物流：按快递公司和单号搜索
		viewHolder.harvest_cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent =new Intent(context, PublicH5Activity.class);
				// The courier name and tracking number are read at click time and joined with a
				// plus sign into the search query passed as in_url.
				String deliver = list.get(position).get("deliver").toString();
				String no = list.get(position).get("no").toString();
				intent.putExtra("in_url","http://m.baidu.com/s?word="+deliver+"+"+no);
				context.startActivity(intent);
			}
		});
		//确认收货
		viewHolder.harvest_good_payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The row is removed once the server has recorded the confirm.
				confirm(position);
			}
		});
		return view;
	}

	/**
	 * 确认收货
	 * @param position
	 */
	private void confirm(int position){
		if (httpClientUtil ==null){
			httpClientUtil = new HttpClientUtil(context);
		}

		// uid and uuid carry MyApplication's id and secret so the server can identify the user
		// making the update.
		RequestParams params =new RequestParams();
		params.add("uid",myApplication.getID());
		params.add("uuid",myApplication.getSecret());
		params.add("order_id",list.get(position).get("id").toString());
		params.add("action","confirm");
		// The row map is captured before the request, so the reply removes this order by value
		// even if positions have shifted by the time it arrives.
		final Map<String, Object> row = list.get(position);
		// Only status "1" removes the row; a refused or failed request leaves it.
		httpClientUtil.post("https://www.shop.example/order/update",params,new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println(response);
				if (response.optString("status").equals("1")) {
					list.remove(row);
					notifyDataSetChanged();
					// The handler is notified only when the removal leaves the list empty.
					if (list.isEmpty()) {
						handler.sendEmptyMessage(2);
					}
				}
			}
		});
	}


	 /**
	  * Caches the row's views so a recycled row skips findViewById.
	  */
	 class ViewHolder {
		public TextView harvest_cteate_time;
		public TextView order_goods_original;
		 public TextView harvest_good_num;
		 public TextView harvest_good_all_money;
		 public TextView freight;
		 public TextView harvest_cancel_order;
		 public TextView harvest_good_payment;
		 public LinearlayoutListview harvest_goods_list;
	}
}
