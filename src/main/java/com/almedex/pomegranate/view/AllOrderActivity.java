/*
 * Shows the signed-in user's orders in a list that can be pulled to refresh and extended at the
 * bottom, fetching five orders per request from the order endpoint. onCreate binds the views and,
 * when online, calls getAllOrder, which posts the first page with the user id and secret from
 * MyApplication. The parsed rows go into list_child, and message 1 tells handler to stop the
 * spinner and either show the empty layout or build the adapter. onLoadMore calls getMoreData,
 * which advances cursor by 5 and hands each new page to that adapter, so the adapter must already
 * exist. The back key and the return icon both reopen TabHostActivity on "tab4" and close this
 * screen.
 */
package com.almedex.pomegranate.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.adapter.AllOrderAdapter;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.json.UtilJsonData;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.pomegranate.widget.DragListView;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class AllOrderActivity extends BaseActivity implements
		DragListView.OnRefreshLoadingMoreListener {
	
	/**
	 * Offset of the last page requested. It is 0 for the first page, grows by 5 on each load-more
	 * and drops back by 5 when that request fails.
	 */
	private int cursor;
	private int count;
	/**
	 * Taken from the "total" field of each load-more response and only printed.
	 */
	private int total;
	private String cursor_s;
	private String count_s;
	
	private Activity context;
	/**
	 * Rows of the first page, replaced as a whole on each successful getAllOrder before message 1
	 * is sent.
	 */
	private List<Map<String, Object>> list_child = new ArrayList<Map<String, Object>>();// 存放参数
	/**
	 * Rows of the latest load-more page, recreated on every getMoreData call.
	 */
	private List<Map<String, Object>> list;
	private MyApplication myApplication;
	private HttpClientUtil httpClientUtil;
	private ImageView make_return_btn;
	private DragListView listView;
	private AllOrderAdapter adapter;
	private RelativeLayout stayorder_list_n;
	private LinearLayout progressBar_layou;
	private ImageView progressBar_img;
	private AnimationDrawable anim;
	private RelativeLayout relativeLayout1;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After super has closed this screen, TabHostActivity is started explicitly so the user
		// lands on its "tab4" tab.
		Intent intent = new Intent(AllOrderActivity.this, TabHostActivity.class);
		intent.putExtra("CurrentTab", "tab4");
		startActivity(intent);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allorder);
		context = this;
		find();
		// When offline no request is made, so the spinner layout is hidden here and adapter stays
		// null.
		if(NetUtils.isConnected(context)){
			getAllOrder();
		}else{
			progressBar_layou.setVisibility(View.GONE);
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}
	
	private void find() {
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		progressBar_layou = (LinearLayout) findViewById(R.id.progressBar_layou);
		stayorder_list_n = (RelativeLayout) findViewById(R.id.stayorder_list_n);
		listView = (DragListView) this.findViewById(R.id.all_order_listview);
		listView.setOnRefreshListener(this);
		// 返回
		make_return_btn = (ImageView) this.findViewById(R.id.make_return_btn);
		make_return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AllOrderActivity.this,
						TabHostActivity.class);
				intent.putExtra("CurrentTab", "tab4");
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Requests cursor "0" with count "5" and starts the spinner. The reply arrives in a callback,
	 * and the views are updated through handler. The HttpClientUtil built here is reused by
	 * getMoreData.
	 */
	private void getAllOrder() {
		myApplication = (MyApplication) getApplication();
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		startAnimation();
		RequestParams requestParams = new RequestParams();
		requestParams.add("uid", myApplication.getID());
		requestParams.add("uuid", myApplication.getSecret());
		requestParams.add("cursor", "0");
		requestParams.add("count", "5");
		httpClientUtil.post("https://www.shop.example/order/getOrders", requestParams,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							org.json.JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						// Stores the rows in the field before signalling, so handleMessage reads
						// this page.
						list_child = UtilJsonData.getAllOrder(response);
						handler.sendEmptyMessage(1);
					};

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// On failure only the spinner stops, and the list layout stays hidden.
						progressBar_layou.setVisibility(View.GONE);
						anim.stop();
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
					};
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		myApplication = (MyApplication) getApplication();
        MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}

	/**
	 * Only message 1 is handled. It hides the spinner, then shows the empty layout or sets a new
	 * adapter over list_child, replacing any earlier one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar_layou.setVisibility(View.GONE);
				anim.stop();
				if (list_child.size() == 0) {
					stayorder_list_n.setVisibility(View.VISIBLE);
				} else {
					relativeLayout1.setVisibility(View.VISIBLE);
					adapter = new AllOrderAdapter(context, list_child, myApplication);
					listView.setAdapter(adapter);
				}
				break;
			default:
				break;
			}
		}
	};

	// 获取动画
	private void startAnimation() {
		// The progress image's background must be an AnimationDrawable or this cast throws. anim
		// is kept so the callbacks can stop it.
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start();
	}

	@Override
	public void onRefresh() {
		// getAllOrder runs asynchronously, so the lines below run before the new first page
		// arrives. Resetting cursor to 0 makes the next load-more ask for offset 5 again.
		getAllOrder();
		cursor = 0;
		cursor_s = String.valueOf(cursor);
		adapter.notifyDataSetInvalidated();
		listView.onRefreshComplete();
	}

	@Override
	public void onLoadMore() {
			getMoreData();
	}

	private void getMoreData() {
		list = new ArrayList<Map<String, Object>>();
		RequestParams params = new RequestParams();
		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		// Example: the first load-more sends cursor "5", the second sends "10", and so on.
		cursor += 5;
		cursor_s = String.valueOf(cursor);
		params.add("cursor", cursor_s);
		params.add("count", "5");
		httpClientUtil.post("https://www.shop.example/order/getOrders", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,
							org.json.JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						total = response.optInt("total");
						System.out.println(total);
						list = UtilJsonData.getAllOrder(response);
						// The new page is handed to the adapter that handleMessage created for the
						// first page.
						adapter.addData(list);
						adapter.notifyDataSetChanged();
						listView.onLoadMoreComplete(false);
					};

					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable,
							org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						System.out.println(errorResponse);
						// Undoes the advance so a retry asks for the same offset.
						cursor -= 5;
						listView.onLoadMoreComplete(false);
					};
				});
	}

}
