/*
 * Binds community Topic objects to square grid cells through the CommonlyAdapter hooks
 * getDataSource and setItemData. Each cell shows the topic icon or a placeholder, the topic name
 * with its first and last characters removed, and the feed count followed by a share label.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.ui.imagepicker.widgets.SquareImageView;
import com.almedex.shiliutao.R;

import java.util.List;

public class ItemViewGridAdapter extends CommonlyAdapter<Topic>{
	private List<Topic> list;
	private Context context;
	private ImgDisplayOption mDisplayOption = new ImgDisplayOption();
	
	public ItemViewGridAdapter(Context context,List<Topic> list){
		this.context  = context;
		this.list = list;
	}

	@Override
	public List<Topic> getDataSource() {
		return list;
	}

	@Override
	public View setItemData(int position,View view, ViewGroup parent) {
		ViewHolder holder;
		Topic topic = list.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_view_grid, null);
			holder = new ViewHolder();
			holder.top_img = (SquareImageView) view.findViewById(R.id.top_img);
			holder.top_name = (TextView) view.findViewById(R.id.top_name);
			holder.top_con = (TextView) view.findViewById(R.id.top_con);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		/*ImageView*/
		final String url = topic.icon;
		// An empty icon or the literal text "null" falls back to a dark placeholder drawable, so a
		// recycled cell does not keep an earlier topic's icon.
		if (TextUtils.isEmpty(url) || url.equals("null") || url == null) {
			holder.top_img.setImageResource(R.drawable.umeng_comm_bg_dark);
		} else {
		    holder.top_img.setImageUrl(url, mDisplayOption);
		}
		/*name*/
		String name = topic.name.substring(1, topic.name.length()-1);
		// name is the topic name without its first and last characters, so "xabcx" shows "abc"; a
		// name shorter than two characters makes substring throw.
		holder.top_name.setText(name);
		
		holder.top_con.setText(topic.feedCount+"个分享");
		return view;
	}
	
	class ViewHolder{
		SquareImageView top_img;
		TextView top_name;
		TextView top_con;
	}

}
