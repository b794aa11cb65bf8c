/*
 * Fills grid cells with a sub-category's name and picture, reading rows through CommonlyAdapter's
 * data source; pictures go through the shared Universal Image Loader instance with AppConfig's
 * settings.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almedex.pomegranate.myapplication.AppConfig;
import com.almedex.shiliutao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/** The sub-categories of one category in MyFragment's grid: picture "pic" and "name". */
public class RightGridViewAdapter extends CommonlyAdapter<Map<String, Object>> {
	private Context context;
	private List<Map<String, Object>> list;

	public RightGridViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public List<Map<String, Object>> getDataSource() {
		return list;
	}

	@Override
	public View setItemData(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused rather than inflated again.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.buy_right_item, parent, false);
		// Both name and pic must be present, since toString is called on each; a reused cell is
		// given the new picture's address.
		Map<String, Object> map = list.get(position);
		((TextView) view.findViewById(R.id.buy_right_name)).setText(map.get("name").toString());
		ImageLoader.getInstance().displayImage(map.get("pic").toString(),
				(ImageView) view.findViewById(R.id.buy_right_img), AppConfig.getOptions(), AppConfig.getLoading());
		return view;
	}
}
