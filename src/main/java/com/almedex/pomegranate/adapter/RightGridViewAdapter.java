package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almedex.pomegranate.myapplication.AppConfig;
import com.almedex.shiliutao.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/** The sub-categories of one category in MyFragment's grid: picture "pic" and "name". */
public class RightGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public RightGridViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.buy_right_item, parent, false);
		Map<String, Object> map = list.get(position);
		((TextView) view.findViewById(R.id.buy_right_name)).setText(map.get("name").toString());
		ImageLoader.getInstance().displayImage(map.get("pic").toString(),
				(ImageView) view.findViewById(R.id.buy_right_img), AppConfig.getOptions(), AppConfig.getLoading());
		return view;
	}
}
