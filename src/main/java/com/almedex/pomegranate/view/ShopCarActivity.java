/*
 * Shows the cart rows stored in the local database as a list with a select-all toggle, a running
 * total and a checkout button. getListData reads every row from DBHelper.select() into a new
 * ShoppingCanst.list, and init hands that list to the adapter; init runs in onCreate and again in
 * each onResume. The bar's total and count, and the s_money and s_num strings sent to checkout,
 * are set through the AmountPort methods Money and number and by the select-all handler. A long
 * press deletes one row from the database and reloads the screen.
 */
package com.almedex.pomegranate.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.adapter.ShoppingCarAdapter;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.AmountPort;
import com.almedex.pomegranate.bean.ShoppingCanst;
import com.almedex.pomegranate.db.DBHelper;
import com.almedex.pomegranate.util.Utility;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own long-click listener for the list and as the AmountPort passed to
 * ShoppingCarAdapter.
 */
public class ShopCarActivity extends BaseActivity implements
		OnItemLongClickListener, AmountPort {

	private ListView listView;
	private TextView popTotalPrice;
	private TextView popCheckOut;
	private ShoppingCarAdapter adapter;
	private List<HashMap<String, String>> list;
	private DBHelper db;
	/**
	 * Kept open after getListData so a delete can move to a row by list position; rows were added
	 * to ShoppingCanst.list in cursor order, so list index i is cursor row i.
	 */
	private Cursor cursor;
	private int id;
	private LinearLayout layout;
	private LinearLayout shop_content_lauout;// 购物车内容布局
	private RelativeLayout shop_not_data_layout;// 购物车为空布局
	private RelativeLayout checkBox;
	private ImageView all_check_img;
	/**
	 * State of the select-all toggle; init resets it to false, so every reload starts unchecked.
	 */
	private boolean select = false;
	private double amount;
	/**
	 * String forms of the latest total and count; these, not the bar text, go into the checkout
	 * Intent.
	 */
	private String s_money;
	private String s_num;
	private double money;
	private int nums;
	private int flag;
	private TextView collection_tv;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_main);
		// Must be set before initViews and init, which build listeners, the DBHelper and the
		// adapter from it.
		context = this;
		initViews();
		init();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// getListData opened the cursor during onCreate, so it is set by the time the activity is
		// destroyed.
		cursor.close();
		db.close();
		super.onDestroy();
	}

	private void initViews() {
		all_check_img = (ImageView) findViewById(R.id.all_check_img);
		checkBox = (RelativeLayout) findViewById(R.id.all_check);
		listView = (ListView) findViewById(R.id.main_listView);
		listView.setOnItemLongClickListener(this);
		popTotalPrice = (TextView) findViewById(R.id.shopTotalPrice);
		popCheckOut = (TextView) findViewById(R.id.checkOut);
		layout = (LinearLayout) findViewById(R.id.price_relative);
		shop_content_lauout = (LinearLayout) findViewById(R.id.shop_content_lauout);
		shop_not_data_layout = (RelativeLayout) findViewById(R.id.shop_not_data_layout);
		collection_tv = (TextView) findViewById(R.id.collection_tv);
		collection_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ShopCarActivity.this,
						CollectionListActivity.class);
				startActivity(intent);
			}
		});
		ClickListener cl = new ClickListener();
		checkBox.setOnClickListener(cl);
		popCheckOut.setOnClickListener(cl);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(context, GoodsDetailedActivity.class);
				// ShoppingCanst.list is the list the adapter was given in init, in the same order,
				// so the tapped position picks that row's project_id.
				String url = "http://www.shop.example//user/item/detail/"
						+ ShoppingCanst.list.get(position).get("project_id")
								.toString();
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Runs from onCreate and again from every onResume, so the cart is reloaded from the database
	 * each time the screen returns. An existing adapter is kept and handed the new list; the
	 * selection and the bar start over.
	 */
	private void init() {
		getListData();
		list = ShoppingCanst.list;
		// The first call builds and attaches the adapter; later calls pass the newly built list to
		// upData on the same adapter.
		if (adapter == null) {
			adapter = new ShoppingCarAdapter(context, list, this);
			listView.setAdapter(adapter);
		} else {
			adapter.upData(list);
		}
		select = false;
		all_check_img.setBackgroundResource(R.drawable.button_i_02);
		// Zeroing through the AmountPort methods also resets s_money and s_num; Money(0) shows
		// "￥0.0", the text goCheckOut treats as nothing chosen.
		Money(0);
		number(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
		MobclickAgent.onResume(this);
	}

	/**
	 * Switches between the content and empty-cart layouts after a delete: what 1 means no rows
	 * remain, 2 means some do, and other values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				shop_content_lauout.setVisibility(View.GONE);
				shop_not_data_layout.setVisibility(View.VISIBLE);
			} else if (msg.what == 2) {
				shop_content_lauout.setVisibility(View.VISIBLE);
				shop_not_data_layout.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * 读取购物车数据
	 */
	private void getListData() {

		// A new list object on each call, so the list field keeps the old rows until init
		// reassigns it.
		ShoppingCanst.list = new ArrayList<HashMap<String, String>>();
		// The previous cursor is closed before being replaced; the DBHelper is created once and
		// reused.
		if (cursor != null) cursor.close();
		if (db == null) db = new DBHelper(context);
		cursor = db.select();
		// With no rows the empty-cart layout shows and the loop below adds nothing, leaving an
		// empty list.
		if (cursor.getCount() == 0) {
			shop_content_lauout.setVisibility(View.GONE);
			shop_not_data_layout.setVisibility(View.VISIBLE);
		} else {
			shop_content_lauout.setVisibility(View.VISIBLE);
			shop_not_data_layout.setVisibility(View.GONE);
		}
		// Some columns are stored under different keys: name becomes shop_name, present_price
		// becomes money and num becomes number.
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", cursor.getString(cursor.getColumnIndex("id")));
			map.put("project_id", cursor.getString(cursor
					.getColumnIndex("project_id")));
			map.put("project_size_id", cursor.getString(cursor
					.getColumnIndex("project_size_id")));
			map.put("shop_name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("size", cursor.getString(cursor.getColumnIndex("size")));
			map.put("original_price", cursor.getString(cursor
					.getColumnIndex("original_price")));
			map.put("money", cursor.getString(cursor
					.getColumnIndex("present_price")));
			map.put("imgurl", cursor.getString(cursor.getColumnIndex("imgurl")));
			map.put("number", cursor.getString(cursor.getColumnIndex("num")));
			map.put("project_yn_size", cursor.getString(cursor
					.getColumnIndex("project_yn_size")));
			map.put("project_size_id", cursor.getString(cursor
					.getColumnIndex("project_size_id")));
			map.put("goods_brand", cursor.getString(cursor
					.getColumnIndex("goods_brand")));

			ShoppingCanst.list.add(map);
		}

	}

	private void goCheckOut() {
		MobclickAgent.onEvent(context, "buyNowAction");
		String money = popTotalPrice.getText().toString();
		String jsonData = adapter.jsonData();
		String shopCar_ID = adapter.shopCarID();
		String itemSizesJson = adapter.getMoreSize();
		// Money sets the text to "￥" plus the double, so a total of 0 reads "￥0.0" and gets the
		// toast; a total of 12.5 reads "￥12.5" and goes on to the order screen.
		if (money.equals("￥0.0")) {
			Utility.showToast(context, "请选择要购买的商品");
		} else {
			Intent intent = new Intent(context, MakeOrderActivity.class);
			// The order gets s_money and s_num rather than the shown text.
			intent.putExtra("money", s_money);
			intent.putExtra("json", jsonData);
			intent.putExtra("jardata", itemSizesJson);
			intent.putExtra("shopCar_ID", shopCar_ID);
			intent.putExtra("num", s_num);
			// The title is always the first cart row's name, whichever rows are selected.
			if (ShoppingCanst.list.get(0).get("shop_name").toString() != null) {
				intent.putExtra("title", ShoppingCanst.list.get(0)
						.get("shop_name").toString());
			}
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		showDeleteDialog(position);
		// Returning true consumes the long press so no item click follows it.
		return true;
	}

	private void showDeleteDialog(final int position) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.collection_dialog);
		RelativeLayout cancel_btn = (RelativeLayout) window
				.findViewById(R.id.cancel_btn);
		// A click on this button is what deletes the row.
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the entry from ShoppingCanst.list, which is the same object as list,
				// then moves the cursor to the same position and passes its first column's int to
				// db.delete.
				list.remove(position);
				cursor.moveToPosition(position);
				id = cursor.getInt(0);
				db.delete(id);
				cursor.close();
				// Re-queries only to pick the layout message; init below queries again and
				// rebuilds the list.
				cursor = db.select();
				if (cursor.getCount() == 0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
				dialog.cancel();
				// Reloads from the database and resets the selection, total and count to zero.
				init();
			}
		});
	}

	private final class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.checkOut:
				goCheckOut();
				break;
			case R.id.all_check:
				// Flips between all and none, then reads the new total and count back from the
				// adapter into the bar and into s_money and s_num.
				if (select) {
					all_check_img.setBackgroundResource(R.drawable.button_i_02);
					adapter.unSelectAll();
					select = false;
				} else {
					all_check_img.setBackgroundResource(R.drawable.button_i_01);
					adapter.selectAll();
					select = true;
				}
				amount = adapter.getSelectMoney();
				money = amount;
				s_money = String.valueOf(money);
				// A total of 25.0 shows as "￥25.0".
				popTotalPrice.setText("￥" + amount + "");
				int num = adapter.getAllNum();
				nums = num;
				s_num = String.valueOf(nums);
				popCheckOut.setText("结算" + "(" + num + ")");
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void Money(double amount) {
		money = amount;
		s_money = String.valueOf(money);
		popTotalPrice.setText("￥" + amount + "");
	}

	@Override
	public void number(int num) {
		nums = num;
		s_num = String.valueOf(nums);
		popCheckOut.setText("结算" + "(" + num + ")");
	}
}
