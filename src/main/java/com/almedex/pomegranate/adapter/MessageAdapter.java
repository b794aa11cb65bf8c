/*
 * Shows one image per MessageBean through CommonlyAdapter's getDataSource and setItemData hooks.
 * Each image is loaded from the bean's pic address with ImageLoader, using the display options and
 * loading listener that AppConfig provides.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.almedex.pomegranate.bean.MessageBean;
import com.almedex.pomegranate.myapplication.AppConfig;
import com.almedex.shiliutao.R;

import java.util.List;

public class MessageAdapter extends CommonlyAdapter<MessageBean> {
	private  ImgDisplayOption mDisplayOption = new ImgDisplayOption();
	private Context context;
	private List<MessageBean> list;
	
	public MessageAdapter(Context context,List<MessageBean> list) {
		this.context=context;
		this.list=list;
	}
	@Override
	public List<MessageBean> getDataSource() {
		// Returns the list given to the constructor, which may be null.
		return list;
	}

	@Override
	public View setItemData(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With a null list nothing is bound, and the convertView passed in is returned unchanged,
		// which may itself be null.
		if (list!=null) {
			MessageBean bean=list.get(postion);
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.item_message, null);
				holder=new ViewHolder();
				holder.message_img=(ImageView) convertView.findViewById(R.id.message_img);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			// The options and the listener both come from AppConfig, so every message image shares
			// one configuration.
			ImageLoader.getInstance().displayImage(bean.getPic(), holder.message_img,AppConfig.getOptions(), AppConfig.getLoading());
			
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView  message_img;
		
	}
	
}
