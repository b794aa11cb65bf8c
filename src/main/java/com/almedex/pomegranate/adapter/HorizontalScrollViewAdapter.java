/*
 * Supplies product cells for the horizontal strip in flagged home rows, reading one
 * HomeProjectBean per position. It has the adapter method set without extending an Android adapter
 * class, and MyHorizontalScrollView receives it through initDatas. getView inflates or reuses a
 * cell, then fills in the name, a whole-number price, a payer count abbreviated above 999, a stock
 * or off-sale badge and the product image.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.almedex.pomegranate.bean.HomeProjectBean;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.shiliutao.R;

import java.util.List;

/**
 * 横向滚动条适配器
 *
 */
public class HorizontalScrollViewAdapter{
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * These images skip the memory cache but use disk caching, wait 100 ms before loading and fade
	 * in over 100 ms; RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
	 */
	private DisplayImageOptions options = null;// DisplayImageOptions是用于设置图片显示的类
	private List<HomeProjectBean> mDatas;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public HorizontalScrollViewAdapter(Context context, List<HomeProjectBean> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
						.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
						.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
						.considerExifParams(true)
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
						.delayBeforeLoading(100)// 下载前的延迟时间
						.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
						.build();// 构建完成
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating against the parent with attachToRoot false applies the layout's own root
			// params without adding the view yet.
			convertView = mInflater.inflate(R.layout.activity_index_gallery_item,parent, false);
			viewHolder.mImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.mText = (TextView) convertView.findViewById(R.id.id_index_gallery_item_text);
			viewHolder.id_index_gallery_item_money =(TextView) convertView.findViewById(R.id.id_index_gallery_item_money);
			viewHolder.id_index_gallery_item_people = (TextView) convertView.findViewById(R.id.id_index_gallery_item_people);
			viewHolder.y_nstock = (ImageView)convertView.findViewById(R.id.y_nstock);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mText.setText(mDatas.get(position).getName());
		//去掉价格末尾的小数部分
		String sub = mDatas.get(position).getPrice().substring(0, mDatas.get(position).getPrice().length()-3);
		// sub is the price with its last three characters dropped, so "199.00" is shown as "￥199";
		// a price shorter than three characters makes substring throw.
		viewHolder.id_index_gallery_item_money.setText("￥"+sub);
		// Integer.valueOf throws NumberFormatException if the sales count is not a plain integer
		// string.
		int payers = Integer.valueOf(mDatas.get(position).getSalescount());
		if (payers>999) {
			// payers/1000 is integer division, so 1500 gives 1 and 2500 gives 2, shown as "1k+" and
			// "2k+".
			viewHolder.id_index_gallery_item_people.setText(payers/1000+"k"+"+人付款");
		}else{
			viewHolder.id_index_gallery_item_people.setText(mDatas.get(position).getSalescount()+"人付款");
		}
		//无货提示
		String inventory = mDatas.get(position).getInventory();
		String sale = mDatas.get(position).getSale();
		// Out of stock is checked first, so inventory "0" shows the out badge even when sale is
		// also "N"; otherwise the badge is hidden, which clears a badge left on a recycled cell.
		if (inventory.equals("0")) {
			viewHolder.y_nstock.setVisibility(View.VISIBLE);
			viewHolder.y_nstock.setBackgroundResource(R.drawable.out);
		}else  if(sale.equals("N")){
			viewHolder.y_nstock.setVisibility(View.VISIBLE);
			viewHolder.y_nstock.setBackgroundResource(R.drawable.home_pic_off);
		}else if (!inventory.equals("0") && !sale.equals("N")) {
			viewHolder.y_nstock.setVisibility(View.GONE);
		}
		// 设置图片
		ImageLoader.getInstance().displayImage(mDatas.get(position).getPic_1(), viewHolder.mImg, options,animateFirstListener);
		return convertView;
	}

	private class ViewHolder {
		ImageView mImg;
		TextView mText;
		TextView id_index_gallery_item_money;
		TextView id_index_gallery_item_people;
		ImageView y_nstock;
	}
}
