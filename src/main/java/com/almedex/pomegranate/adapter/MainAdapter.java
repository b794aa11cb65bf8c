/*
 * Binds a list of string-keyed maps to rows for a custom linear-layout list, choosing between two
 * layouts per entry. When an entry's "hasitem" value reads "Y", the row shows a title, a
 * horizontal strip built from the entry's "child_item" list of HomeProjectBean, and a "more"
 * control. Any other value gives a row with a title, one image and a "more" control. Every tap
 * starts an activity with a "url" extra: strip items open GoodsDetailedActivity with a detail
 * address ending in the item's id, and the other controls open SpecialTopicActivity with the
 * entry's "link" value.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.almedex.pomegranate.bean.HomeProjectBean;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.pomegranate.util.ImgCache;
import com.almedex.pomegranate.view.GoodsDetailedActivity;
import com.almedex.pomegranate.view.SpecialTopicActivity;
import com.almedex.pomegranate.widget.MyHorizontalScrollView;
import com.almedex.shiliutao.R;

import java.util.List;
import java.util.Map;

public class MainAdapter extends LinearlayoutListviewBaseAdapter {

	private final int FIRST_TYPE = 0;
	private final int OTHERS_TYPE = 1;
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;
	private ImgCache imgCache;
	/**
	 * One listener instance is shared by every image request this adapter makes.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public MainAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// ImgCache is built once per adapter, and its getCache() supplies the display options that
		// each image row passes to ImageLoader.
		imgCache = new ImgCache(context);
	}

	@Override
	public int getCount() {
		// The row count is read from the caller's list on each call, so entries added to that list
		// show up on the next layout pass.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the map stored at it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView) {
		// The layout is chosen per entry from "hasitem". The key must be present because
		// toString() is called on it, and only the exact string "Y" selects the strip layout.
		if (list.get(position).get("hasitem").toString().equals("Y")) {
			ViewHolder1 viewHolder1;
			// A new view is inflated and its child lookups are stored once in the tag, so a
			// recycled view skips the findViewById calls.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.main_layout_item_one, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.top_shuffling_title = (TextView) convertView
						.findViewById(R.id.top_shuffling_title);
				viewHolder1.top_shuffling_more = (LinearLayout) convertView.
						 findViewById(R.id.top_shuffling_more);
				viewHolder1.id_horizontalScrollView = (MyHorizontalScrollView) convertView
						.findViewById(R.id.id_horizontalScrollView); 
				convertView.setTag(viewHolder1);
			} else {
				viewHolder1 = (ViewHolder1) convertView.getTag();
			}
			// This is an unchecked cast, so the "child_item" value is expected to be a
			// List<HomeProjectBean>. It is final so the strip's click listener can read it later.
			final List<HomeProjectBean> child_item = (List<HomeProjectBean>) list
					.get(position).get("child_item");
			viewHolder1.top_shuffling_title.setText(list.get(position)
					.get("name").toString());
			// A fresh HorizontalScrollViewAdapter is built on every bind and handed to the strip
			// through initDatas, so the strip always reflects the current child_item list.
			HorizontalScrollViewAdapter mAdapter = new HorizontalScrollViewAdapter(
					context, child_item);
			viewHolder1.id_horizontalScrollView.initDatas(mAdapter);
			// 添加点击回调
			viewHolder1.id_horizontalScrollView
					.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
						@Override
						public void onClick(View view, int position) {
							Intent intent = new Intent(context,
									GoodsDetailedActivity.class);
							String url = "http://www.mall.example//user/item/detail/"
									+ child_item.get(position).getId();
							intent.putExtra("url", url);
							context.startActivity(intent);
						}
					});
			viewHolder1.top_shuffling_more
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,
									SpecialTopicActivity.class);
							// "link" is read at tap time from the list as it is then, using the
							// final row position captured when the row was bound.
							String url = list.get(position).get("link")
									.toString();
							intent.putExtra("url", url);
							context.startActivity(intent);
						}
					});
		} else {
			ViewHolder2 viewHolder2;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_layout_item_two,
						null);
				viewHolder2 = new ViewHolder2();
				viewHolder2.middle_shuffling_title = (TextView) convertView
						.findViewById(R.id.middle_shuffling_title);
				viewHolder2.middle_shuffling_more = (LinearLayout) convertView
						.findViewById(R.id.middle_shuffling_more);
				viewHolder2.middle_project_img = (ImageView) convertView
						.findViewById(R.id.middle_project_img);
				convertView.setTag(viewHolder2);
			} else {
				viewHolder2 = (ViewHolder2) convertView.getTag();
			}
			// In this layout, "name" and "pic" must both be present, because toString() is called
			// on each.
			viewHolder2.middle_shuffling_title.setText(list.get(position)
					.get("name").toString());
			ImageLoader.getInstance().displayImage(
					list.get(position).get("pic").toString(), viewHolder2.middle_project_img
					,imgCache.getCache(), animateFirstListener);
			// The image and the "more" control both open SpecialTopicActivity with the same "link"
			// value.
			viewHolder2.middle_project_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							SpecialTopicActivity.class);
					String url = list.get(position).get("link")
							.toString();
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			});
			viewHolder2.middle_shuffling_more
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,
									SpecialTopicActivity.class);
							String url = list.get(position).get("link")
									.toString();
							intent.putExtra("url", url);
							context.startActivity(intent);
						}
					});
		}

		return convertView;
	}

	/**
	 * 第一种View
	 */
	class ViewHolder1 {

		TextView top_shuffling_title;
		LinearLayout top_shuffling_more;
		MyHorizontalScrollView id_horizontalScrollView;
	}

	/**
	 * 第二种View
	 */
	class ViewHolder2 {
		TextView middle_shuffling_title;
		LinearLayout middle_shuffling_more;
		ImageView middle_project_img;
	}

}
