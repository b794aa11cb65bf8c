/*
 * Fills a grid of square images from a list of RecommendedBean, one cell per bean, through
 * CommonlyAdapter's getDataSource and setItemData hooks. Each cell loads the bean's big image with
 * Glide as a center-cropped bitmap. It falls back to a placeholder drawable when that address is
 * empty.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.umeng.comm.ui.imagepicker.widgets.SquareImageView;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;

public class MainFeedGridAdapter extends CommonlyAdapter<RecommendedBean> {
	private ArrayList<RecommendedBean> list ;
	private Context context;
	
	public MainFeedGridAdapter(Context context,ArrayList<RecommendedBean> list) {
		this.context = context;
		this.list = list;
	}
	@Override
	public List<RecommendedBean> getDataSource() {
		
		// Returns the caller's list itself, so beans added to it later are seen by the adapter.
		return list;
	}

	@Override
	public View setItemData(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			// The view holder is created only when no recycled view is passed, and recycled cells
			// reuse the one stored in their tag.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_feedgrid, null);
			holder=new ViewHolder();
			holder.feed_grid_img=(SquareImageView) convertView.findViewById(R.id.feed_grid_img);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		RecommendedBean bean=list.get(postion);
		// TextUtils.isEmpty treats null and "" alike, so both give the placeholder. Setting it
		// explicitly also replaces any image left in a recycled cell.
		if (!TextUtils.isEmpty(bean.getBigImg())) {
			Glide.with(context).load(bean.getBigImg()).asBitmap().centerCrop().placeholder(R.drawable.umeng_comm_bg_dark).into(holder.feed_grid_img);
		}else {
			holder.feed_grid_img.setImageResource(R.drawable.umeng_comm_bg_dark);
		}
		return convertView;
	}
	class ViewHolder{
		SquareImageView feed_grid_img;
	}
}
