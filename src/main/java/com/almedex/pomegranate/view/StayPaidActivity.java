/*
 * Lists the user's unpaid orders in a pull-to-refresh list with load-more paging. getStayPaid
 * starts the loading animation and has getData post the first page request (cursor 0, five rows).
 * On success the rows are parsed into list_child and message 2 is sent; the handler then shows the
 * list with a new StayPaidAdapter, or the empty view when no rows came back. onLoadMore has
 * getMoreData fetch the next five rows and append them to that adapter, and onRefresh reloads the
 * first page and resets the cursor.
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
import com.almedex.pomegranate.adapter.StayPaidAdapter;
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

public class StayPaidActivity extends BaseActivity implements
		DragListView.OnRefreshLoadingMoreListener {
	private DragListView listView;
	private RelativeLayout relativeLayout1;
	private RelativeLayout stayorder_list_n;
	private LinearLayout progressBar_layou;
	private ImageView progressBar_img;
	private ImageView make_return_btn;
	private List<Map<String, Object>> list_child = new ArrayList<Map<String, Object>>();
	private JSONObject data;
	private StayPaidAdapter adapter;
	private AnimationDrawable anim;
	private HttpClientUtil httpClientUtil;
	private MyApplication myApplication;
	private int total;
	private Activity context;
	/**
	 * Offset of the last page requested; getMoreData raises it by 5 and onRefresh puts it back to
	 * 0.
	 */
	private int cursor;
	private String cursor_s;
	private List<Map<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.staypaid);
		context = this;
		find();
		myApplication = (MyApplication) getApplication();
		// Without a connection the loading layout is hidden, a toast is shown and nothing is
		// requested.
		if (NetUtils.isConnected(context)) {
			getStayPaid();
		} else {
			progressBar_layou.setVisibility(View.GONE);
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onResume after onCreate, so on the first start getStayPaid runs here a
		// second time. It runs again each time the screen returns to the foreground while online.
		if (NetUtils.isConnected(context)) {
			getStayPaid();
			myApplication = (MyApplication) getApplication();
		}
		MobclickAgent.onResume(this);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 1 has no break, so after hiding the list it falls into case 2. The list_child
			// check there then decides whether the list or the empty view stays visible.
			case 1:
				progressBar_layou.setVisibility(View.GONE);
				// anim must already be set by startAnimation before a message reaches here.
				anim.stop();
				relativeLayout1.setVisibility(View.GONE);
				stayorder_list_n.setVisibility(View.VISIBLE);
			case 2:
				progressBar_layou.setVisibility(View.GONE);
				anim.stop();
				// A fresh adapter is built for each message 2 with rows, so the list restarts from
				// list_child. The handler itself is handed to the adapter.
				if (list_child.size() == 0) {
					relativeLayout1.setVisibility(View.GONE);
					stayorder_list_n.setVisibility(View.VISIBLE);
				} else {
					relativeLayout1.setVisibility(View.VISIBLE);
					stayorder_list_n.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					adapter = new StayPaidAdapter(context, list_child,
							myApplication, handler);
					listView.setAdapter(adapter);
				}

				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; the code then opens TabHostActivity on tab4,
		// as the return button does.
		super.onBackPressed();
		Intent intent = new Intent(context, TabHostActivity.class);
		intent.putExtra("CurrentTab", "tab4");
		startActivity(intent);
		finish();

	}

	private void find() {
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		progressBar_layou = (LinearLayout) findViewById(R.id.progressBar_layou);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		stayorder_list_n = (RelativeLayout) findViewById(R.id.stayorder_list_n);
		listView = (DragListView) findViewById(R.id.stayorder_listview);
		listView.setOnRefreshListener(this);
		make_return_btn = (ImageView) findViewById(R.id.make_return_btn);
		make_return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, TabHostActivity.class);
				intent.putExtra("CurrentTab", "tab4");
				startActivity(intent);
				finish();
			}
		});

	}

	private void getStayPaid() {
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		if (data == null) {
			startAnimation();
			getData();
		} else {
			list_child = UtilJsonData.getStayOrder(data);
			handler.sendEmptyMessage(2);
		}
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("status", "unpaid");
		params.add("cursor", "0");
		params.add("count", "5");
		httpClientUtil.post("https://www.shop.example/order/getOrders", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						total = response.optInt("total");
						System.out.println(total);
						list_child = UtilJsonData.getStayOrder(response);
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// On failure the animation stops and a toast appears, but no message is
						// sent. The list and the empty view therefore keep their previous
						// visibility.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						System.out.println(errorResponse);
						progressBar_layou.setVisibility(View.GONE);
						anim.stop();
						Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public void onRefresh() {
		// The request is asynchronous, so onRefreshComplete runs at once and the new rows arrive
		// later through message 2. Resetting the cursor to 0 means the next load-more asks for
		// offset 5.
		getStayPaid();
		cursor = 0;
		cursor_s = String.valueOf(cursor);
		if (adapter != null) adapter.notifyDataSetInvalidated();
		listView.onRefreshComplete();
	}

	@Override
	public void onLoadMore() {
		getMoreData();
	}

	private void startAnimation() {
		// The animation is the background drawable of progressBar_img, so that background must be
		// an AnimationDrawable or the cast throws.
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start();
	}

	private void getMoreData() {
		// A new list for each call holds only this page's rows. On success they are appended to
		// the adapter, which must already exist, so a message 2 with at least one row must have
		// run first.
		list = new ArrayList<Map<String, Object>>();
		RequestParams params = new RequestParams();
		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("status", "unpaid");
		// The cursor moves forward by the page size before the request is sent: 0, 5, 10. A failed
		// request moves it back.
		cursor = cursor + 5;
		cursor_s = String.valueOf(cursor);
		params.add("cursor", cursor_s);
		params.add("count", "5");
		httpClientUtil.post("https://www.shop.example/order/getOrders", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						total = response.optInt("total");
						System.out.println(total);
						list = UtilJsonData.getStayOrder(response);
						adapter.addData(list);
						adapter.notifyDataSetChanged();
						listView.onLoadMoreComplete(false);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Undoing the advance lets the next load-more ask for the same page again.
						// A failed request at offset 10 sets cursor back to 5, and the retry sends
						// 10 again.
						cursor = cursor - 5;
						listView.onLoadMoreComplete(false);
					}
				});
	}
}
