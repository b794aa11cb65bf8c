/*
 * Category browser: a list of categories on the left and, on the right, a MyFragment for the
 * selected category. getData reads "buy_list_left" from ACache, and on a miss it fetches the list
 * from the server and caches it for 10800 seconds (three hours). It parses the list into list and
 * posts 10000002 to handler, which builds the adapter and calls setLayout. setLayout puts into the
 * fragment container a MyFragment whose "MyFragment" argument is the selected category id. The
 * selection lives in the static mPosition and is changed by list clicks and by "test" broadcasts
 * carrying an "id"; both post 10000001 to rebuild the fragment.
 */
package com.almedex.pomegranate.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.adapter.CategoryListAdapter;
import com.almedex.pomegranate.json.UtilJsonData;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class BuyActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	private UtilJsonData jsonData;
	private ListView listView;
	private RelativeLayout search;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private JSONArray data;
	private Context context;
	private CategoryListAdapter adapter;
	private HttpClientUtil httpClientUtil;
	/**
	 * Static, so the selection is shared by all instances and outlives a recreated activity.
	 * setLayout resets it to 0 when it is past the end of the list.
	 */
	public static int mPosition;
	private MyFragment myFragment;
	private CategoryReceiver broad;
	private IntentFilter disFilter;
	private String categoryId;
	private ImageView progressBar_img;// 加载动画
	private AnimationDrawable anim;
	private LinearLayout progressBar_layou;
	private ACache mCache;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back starts the home-screen intent and is consumed. Every other key returns false
		// without calling super.
		boolean keyHandled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);  
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        startActivity(startMain);
	        keyHandled = true ;
		}
		return keyHandled;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyactivity);
		listView = (ListView) findViewById(R.id.searchleftlistview);
		search = (RelativeLayout) findViewById(R.id.searchlayout);
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		progressBar_layou = (LinearLayout) findViewById(R.id.progressBar_layou);
		context = this;
		// Disk cache that holds the category JSON under "buy_list_left".
		mCache =  ACache.get(this);
		//创建广播
		broad = new CategoryReceiver();
		//创建IntentFilter
		disFilter = new IntentFilter("test");
		//注册广播
		registerReceiver(broad, disFilter);
		
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BuyActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		// Both branches call getData because it reads the cache first, so cached categories still
		// show offline. Offline only adds the toast.
		if (NetUtils.isConnected(context)) {
			getData();
		} else {
			getData();
			Toast.makeText(context, "网络连接有误", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume always follows onCreate, so a fresh start calls getData twice.
		if (NetUtils.isConnected(context)) {
			getData();
		} else {
			getData();
			Toast.makeText(context, "网络连接有误", Toast.LENGTH_LONG).show();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 10000002 follows a data load and rebuilds the list and the fragment. 10000001 follows a
	 * selection change and rebuilds only the fragment. Both stop the spinner first.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000002:
				progressBar_layou.setVisibility(View.GONE);
				anim.stop();
				initView(list);
				break;
			case 10000001:
				progressBar_layou.setVisibility(View.GONE);
				anim.stop();
				setLayout();
				break ;
			default:
				break;
			}
		}
	};

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 */
	private void initView(List<Map<String, Object>> list) {
		adapter = new CategoryListAdapter(BuyActivity.this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(BuyActivity.this);
		setLayout();
	}

	private void setLayout() {
		// With no categories there is no id to pass, so no fragment is shown.
		if (list.isEmpty()) {
			return;
		}
		// Example: with mPosition 7 and 5 categories, the first category is used.
		if (mPosition >= list.size()) {
			mPosition = 0;
		}
		startAnimation();
		myFragment = new MyFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, myFragment);
		Bundle bundle = new Bundle();
		// Each row must carry an "id" entry, or this line throws.
		bundle.putString("MyFragment", list.get(mPosition).get("id").toString());
		myFragment.setArguments(bundle);
		// Allows a commit after the state has been saved, for example when a broadcast arrives
		// while paused. The change may then be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 获取ListView的数据
	 */
	private void getData() {
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		// Null when the entry is missing or older than its 10800-second lifetime, which triggers
		// the network fetch.
		data=mCache.getAsJSONArray("buy_list_left");
		startAnimation();
		if (data == null) {
			httpClientUtil.get("http://www.shop.example/user/category/index",
					new JsonHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								org.json.JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							try {
								mCache.put("buy_list_left", response, 10800);
								list = UtilJsonData.buyDataLeft(response);
								handler.sendEmptyMessage(10000002);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						};

					});
		}else{
			try {
				list = UtilJsonData.buyDataLeft(data);
				handler.sendEmptyMessage(10000002);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position past the data is ignored, but the fragment is still rebuilt for the current
		// mPosition.
		if (position < list.size()) {
			mPosition = position;
		}
		// Redraws the list after the selection changes.
		adapter.notifyDataSetChanged();
		handler.sendEmptyMessage(10000001);
	}

	private void startAnimation() {
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start();
	}

	@Override
	protected void onDestroy() {
		if (broad != null) {
			// Matches the registerReceiver call in onCreate.
			unregisterReceiver(broad);
		}
		super.onDestroy();
	}

	public class CategoryReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each row whose id equals the broadcast id becomes the selection and posts 10000001.
			// When nothing matches, nothing changes.
			categoryId = intent.getStringExtra("id");
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).get("id").toString().equals(categoryId)) {
					mPosition = i;
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(10000001);
				}
			}
		}

	}
}
