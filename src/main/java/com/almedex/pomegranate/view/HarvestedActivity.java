/*
 * Shows a pull-to-refresh list of the user's orders with status "delivered", fetched five at a
 * time from the order service. onCreate binds the views and, when online, calls getDelivered. That
 * method starts the loading animation and posts a request for the first page. Its success callback
 * stores the rows in list_child and sends message 1, so the handler swaps the spinner for either
 * the list or the empty-state layout. Pulling down runs getDelivered again, while reaching the
 * bottom calls getMoreData, which moves cursor on by five and appends rows to the existing
 * adapter. The back key and the return button both reopen TabHostActivity on tab4 and finish this
 * screen.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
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
import com.almedex.pomegranate.adapter.HarvestAdapter;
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

public class HarvestedActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener{
	private DragListView listView;
	private Context context;
	private AnimationDrawable anim;
	private ImageView progressBar_img, make_return_btn;
	private RelativeLayout relativeLayout1, stayorder_list_n;
	private LinearLayout progressBar_layou;
	private HttpClientUtil httpClientUtil;
	private MyApplication myApplication;
	/**
	 * cursor is the offset of the last requested page; it moves in steps of five to match the
	 * fixed count of 5 sent with each request.
	 */
	private int total, cursor;
	/**
	 * Only list_child is initialised, as an empty list, so the handler's size check has a value
	 * before any response arrives; list is only assigned in getMoreData.
	 */
	private List<Map<String, Object>> list, list_child = new ArrayList<Map<String, Object>>();
	private String cursor_s, count_s;
	private int count;
	private HarvestAdapter adapter;
	
	/**
	 * Message 1 ends the first-page load: it hides the spinner and either shows the empty layout
	 * when no rows came back or builds a fresh HarvestAdapter over list_child. Message 2 shows the
	 * empty layout only; this activity never sends it itself, but the handler is passed to the
	 * adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar_layou.setVisibility(View.GONE);
				anim.stop();
				if(list_child.size() == 0)
				{
					relativeLayout1.setVisibility(View.GONE);
					stayorder_list_n.setVisibility(View.VISIBLE);
				}
				else
				{
					listView.setVisibility(View.VISIBLE);	
					// A new adapter is built on every message 1, so a refresh replaces the rows
					// rather than appending to them.
					adapter = new HarvestAdapter(context, list_child, myApplication, handler);
					listView.setAdapter(adapter);
				}
				break;
			case 2:
				relativeLayout1.setVisibility(View.GONE);
				stayorder_list_n.setVisibility(View.VISIBLE);
				break;	
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.harvested);
		context = this;
		find();
		// Without a connection no request is made; the spinner is hidden and a toast asks the user
		// to connect, leaving the list hidden.
		if(NetUtils.isConnected(context))
		{
			getDelivered();
		}
		else {
			progressBar_layou.setVisibility(View.GONE);
			Toast.makeText(context, "请连接网络", Toast.LENGTH_LONG).show();
		}		
	}
	
	@Override
	public void onBackPressed() {
		// Same path as the return button: reopen TabHostActivity with CurrentTab set to tab4, then
		// finish this activity.
		super.onBackPressed();
		Intent intent = new Intent(context,TabHostActivity.class);
		intent.putExtra("CurrentTab", "tab4");
		startActivity(intent);	
		finish();
	}
	private void find()
	{
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		progressBar_layou = (LinearLayout) findViewById(R.id.progressBar_layou);
		
		relativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		stayorder_list_n = (RelativeLayout) findViewById(R.id.stayorder_list_n);
		
		listView = (DragListView) findViewById(R.id.harvest_listview);
		// Registers this activity for both the pull-down refresh callback and the load-more
		// callback.
		listView.setOnRefreshListener(this);
		make_return_btn = (ImageView) findViewById(R.id.make_return_btn);
		make_return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,TabHostActivity.class);
				intent.putExtra("CurrentTab", "tab4");
				startActivity(intent);	
				finish();
			}
		});
	}
	
	private void getDelivered()
	{
		myApplication=(MyApplication)getApplication();
		if(httpClientUtil==null){
			httpClientUtil = new HttpClientUtil(context);
		}
		// The animation starts before the request is posted because the failure callback stops
		// anim and needs it set.
		startAnimation();
		RequestParams params = new RequestParams();
		// Every request carries the account id and secret held in MyApplication plus status
		// delivered; cursor 0 with count 5 asks for the first five orders.
		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("status", "delivered");
		params.add("cursor", "0");
		params.add("count", "5");
		httpClientUtil.post("https://www.shop.example/order/getOrders",
			params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println(response);
					list_child = UtilJsonData.getStayOrder(response);
					// Views are not touched here; message 1 lets the handler update them.
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					// On failure the spinner is stopped, but the list and empty layouts are left
					// as they were.
					progressBar_layou.setVisibility(View.GONE);
					anim.stop();
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				}
		});
	}

	@Override
	public void onRefresh() {
		// Starts a new first-page request, then resets cursor to 0 so the next load-more asks for
		// offset 5. The refresh header is closed at once rather than when the response arrives.
		getDelivered();
		cursor = 0;
		cursor_s = String.valueOf(cursor);
		if (adapter != null) adapter.notifyDataSetInvalidated();
		listView.onRefreshComplete();	
	}

	@Override
	public void onLoadMore() {
		getMoreData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls are paired for analytics session tracking.
		myApplication=(MyApplication)getApplication();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		myApplication=(MyApplication)getApplication();
		MobclickAgent.onPause(this);
	}	
	
	private void startAnimation()
	{
		// anim is the AnimationDrawable set as the image's background; it is kept in a field so
		// the request callbacks can stop it.
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start();
	}
	
	private void getMoreData()
	{
		list = new ArrayList<Map<String, Object>>();
		RequestParams params = new RequestParams();
		params.add("uid", myApplication.getID());
		params.add("uuid", myApplication.getSecret());
		params.add("status", "delivered");		
		// The cursor is advanced before the request, so from 0 the first load-more asks for offset
		// 5 and the next for offset 10.
		cursor = cursor + 5;
		cursor_s = String.valueOf(cursor);
		params.add("cursor", cursor_s);
		params.add("count", "5");
		httpClientUtil.post("https://www.shop.example/order/getOrders",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println(response);
						total = response.optInt("total");
						System.out.println(total);
						list = UtilJsonData.getStayOrder(response);
						// New rows are appended to the adapter created by message 1, so this path
						// needs an earlier successful first-page load.
						adapter.addData(list);						
						adapter.notifyDataSetChanged();
						// onLoadMoreComplete gets false on success as well as on failure.
						listView.onLoadMoreComplete(false);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						System.out.println(errorResponse);
						// Undoing the step makes a retry ask for the same offset: if offset 10
						// fails, cursor returns to 5 and the next load-more asks for 10 again.
						cursor = cursor - 5;
						listView.onLoadMoreComplete(false);
					}						
		});
	}
}
