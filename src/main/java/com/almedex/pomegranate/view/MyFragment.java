/*
 * Fragment showing the subcategory grid for one category, whose id arrives in the arguments under
 * the key "MyFragment". getData takes the category data from a disk cache or, on a miss, from the
 * server. It converts that data with UtilJsonData.buyDataRight into row maps and signals the
 * handler, which attaches the adapter. Tapping a grid cell opens the goods list with the category
 * id plus that cell's child_id, parent_id and name.
 */
package com.almedex.pomegranate.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.adapter.RightGridViewAdapter;
import com.almedex.pomegranate.json.UtilJsonData;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 该类用于显示右边分类图标集合
 */
public class MyFragment extends Fragment {

	public static final String TAG = "MyFragment";
	private GridView gridView; // 右边分类
	private RightGridViewAdapter rightGridView;
	private Map<String, Object> map;
	private UtilJsonData jsonData;
	/**
	 * getData replaces this list wholesale rather than appending to it. The click listener reads
	 * the current list, so positions match the grid only once the handler has set an adapter built
	 * from it.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private HttpClientUtil httpClientUtil;
	private JSONArray data;
	private ACache mCache;
	private String categoryId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View myFragment = inflater.inflate(R.layout.myfragment, null);

		gridView = (GridView) myFragment.findViewById(R.id.right_gridview);

		// getArguments must be non-null here, so the fragment has to be created with a bundle
		// holding the category id.
		categoryId = getArguments().getString("MyFragment");
		if (getActivity() != null) {
			mCache = ACache.get(getActivity());
		}
		// Runs before the click listener is set. On a cache hit the message is posted at once but
		// handled later, after onCreateView returns.
		getData();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				MobclickAgent.onEvent(getActivity(), "clickProductAction");
				Intent intent = new Intent(getActivity(), ListGoodsActivity.class);
				intent.putExtra("id", categoryId);
				intent.putExtra("child_id", list.get(position).get("child_id").toString());
				intent.putExtra("parent_id", list.get(position).get("parent_id").toString());
				intent.putExtra("name", list.get(position).get("name").toString());
				startActivity(intent);
			}
		});

		return myFragment;
	}

	// 数据就绪后设置适配器
	Handler handler = new Handler() {
		// Only message 10000003 is acted on. The activity check skips adapter creation when the
		// fragment is no longer attached.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10000003:
					if (getActivity() != null) {
						rightGridView = new RightGridViewAdapter(
								getActivity(), list);
						gridView.setAdapter(rightGridView);
					}
					break;

				default:
					break;
			}
		}
	};

	// 获取数据
	private void getData() {
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(getActivity());
		}
		// The whole category response is cached under one key whatever categoryId is, so every
		// instance shares it and filters it through buyDataRight.
		data = mCache.getAsJSONArray("buy_list_right");
		if (data == null) {
			httpClientUtil.get("http://www.mall.example/user/category/index",
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// 缓存三小时
								mCache.put("buy_list_right", response, 10800);
								// A JSONException here is only printed, and the grid is left
								// without an adapter.
								list = UtilJsonData.buyDataRight(response, categoryId);
								handler.sendEmptyMessage(10000003);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
		} else {
			try {
				list = UtilJsonData.buyDataRight(data, categoryId);
				handler.sendEmptyMessage(10000003);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
