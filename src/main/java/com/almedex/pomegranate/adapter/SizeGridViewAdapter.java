/*
 * Shows size names in a grid, keeping a chosen index and a sold-out index that each cell checks
 * when it is bound.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almedex.shiliutao.R;

import java.util.List;
import java.util.Map;

/**
 * The sizes ("name") in SelectPicPopupWindow: the chosen one is marked; one with "count" "0", or
 * the one given to setSoldOut, shows as out of stock.
 */
public class SizeGridViewAdapter extends CommonlyAdapter<Map<String, Object>> {
	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * -1 matches no position, so at first nothing is chosen or sold out.
	 */
	private int selection = -1;
	private int soldOut = -1;

	public SizeGridViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Takes effect when cells are next bound.
	 */
	public void setSelection(int position) {
		selection = position;
	}

	public void setSoldOut(int position) {
		soldOut = position;
	}

	@Override
	public List<Map<String, Object>> getDataSource() {
		return list;
	}

	@Override
	public View setItemData(int position, View convertView, ViewGroup parent) {
		TextView size = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.size_grid_item, parent, false));
		size.setText(list.get(position).get("name").toString());
		size.setSelected(position == selection);
		// Disabled if the index is soldOut or count is exactly the text "0"; a count of "00" stays
		// enabled, and a missing count throws.
		size.setEnabled(position != soldOut && !"0".equals(list.get(position).get("count").toString()));
		return size;
	}
}
