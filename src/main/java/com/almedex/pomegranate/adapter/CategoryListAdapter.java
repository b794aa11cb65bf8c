/*
 * Shows category names for BuyActivity's left column, reading rows through CommonlyAdapter's data
 * source and the static BuyActivity.mPosition.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedex.pomegranate.view.BuyActivity;
import com.almedex.shiliutao.R;

import java.util.List;
import java.util.Map;

/** The categories on the left of BuyActivity ("name"); BuyActivity.mPosition's row is marked. */
public class CategoryListAdapter extends CommonlyAdapter<Map<String, Object>> {
	private Context context;
	private List<Map<String, Object>> list;

	public CategoryListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public List<Map<String, Object>> getDataSource() {
		return list;
	}

	@Override
	public View setItemData(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused; the layout's root must be a TextView, since the view is cast
		// directly.
		TextView name = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.buy_left_item, parent, false));
		name.setText(list.get(position).get("name").toString());
		// The mark follows mPosition only when a row is bound, so after changing it the list must
		// be redrawn.
		name.setSelected(position == BuyActivity.mPosition);
		return name;
	}
}
