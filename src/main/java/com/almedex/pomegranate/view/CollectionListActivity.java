/*
 * Shows the favourites stored through DBCollection as a list: each database row becomes a map that
 * a SimpleAdapter binds to name, price, picture and a delete button. The list is rebuilt from the
 * database on every resume and after each delete, so it reflects changes made elsewhere. Tapping a
 * row opens its goods page by project id; tapping the delete button removes that row by its id.
 */
package com.almedex.pomegranate.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.db.DBCollection;
import com.almedex.pomegranate.myapplication.AppConfig;
import com.almedex.pomegranate.url.URLUtils;
import com.almedex.shiliutao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The favourites (collection.db): a row opens the goods, its button removes it. */
public class CollectionListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Backs the adapter; load clears and refills it in place, so the adapter keeps the same list
	 * object.
	 */
	private final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private DBCollection db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_list);
		db = new DBCollection(this);
		findViewById(R.id.make_return_btn).setOnClickListener(this);
		adapter = new SimpleAdapter(this, list, R.layout.collection_list_item,
				new String[] { "name", "price", "imgs_url", "id" },
				new int[] { R.id.collection_name, R.id.collection_price, R.id.collection_img, R.id.collection_delete });
		// The binder handles the picture and the delete button itself by returning true; name and
		// price fall through to the adapter's default text binding.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String text) {
				if (view.getId() == R.id.collection_img) {
					ImageLoader.getInstance().displayImage(text, (ImageView) view, AppConfig.getOptions(),
							AppConfig.getLoading());
					return true;
				}
				if (view.getId() == R.id.collection_delete) {
					// The row's database id, an Integer, travels on the button as its tag; onClick
					// casts it back.
					view.setTag(data);
					view.setOnClickListener(CollectionListActivity.this);
					return true;
				}
				return false;
			}
		});
		ListView listView = (ListView) findViewById(R.id.collection_listview);
		listView.setEmptyView(findViewById(R.id.collection_empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		list.clear();
		Cursor cursor = db.select();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			map.put("project_id", cursor.getInt(cursor.getColumnIndex("project_id")));
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			// e.g. a present_price of 12.5 becomes "￥12.50".
			map.put("price", String.format("￥%.2f", cursor.getDouble(cursor.getColumnIndex("present_price"))));
			map.put("imgs_url", cursor.getString(cursor.getColumnIndex("imgs_url")));
			list.add(map);
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GoodsDetailedActivity.class);
		// e.g. a project_id of 42 appends "42" to URLUtils.Goodsdetails.
		intent.putExtra("url", URLUtils.Goodsdetails + list.get(position).get("project_id"));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.collection_delete) {
			db.delete((Integer) v.getTag());
			load();
		} else {
			finish();
		}
	}
}
