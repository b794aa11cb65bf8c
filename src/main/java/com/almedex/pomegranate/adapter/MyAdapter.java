package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almedex.pomegranate.view.BuyActivity;
import com.almedex.shiliutao.R;

import java.util.List;
import java.util.Map;

/** The categories on the left of BuyActivity ("name"); BuyActivity.mPosition's row is marked. */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	public MyAdapter(Context context, List<Map<String, Object>> list) {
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
		TextView name = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.buy_left_item, parent, false));
		name.setText(list.get(position).get("name").toString());
		name.setSelected(position == BuyActivity.mPosition);
		return name;
	}
}
