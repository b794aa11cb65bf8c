/*
 * Binds order line items to rows that show a product name, price, quantity, size and image. Each
 * item is a map read through the "itme_name", "price", "count", "pic_model" and optional "name"
 * keys. The constructor configures the shared ImageLoader singleton and builds display options
 * before any row is bound. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.almedex.pomegranate.bean.BuyRightBean;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.shiliutao.R;

import java.util.List;
import java.util.Map;

public class OrderDetails_item_adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;
	private BuyRightBean buyRightBean;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public OrderDetails_item_adapter(Context context,
			List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getInstance returns the app-wide ImageLoader, so the init call below acts on the loader
		// that other adapters use too.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The options disable the memory cache and keep the disk cache, honour EXIF orientation,
		// and stretch images to the exact view size. RGB_565 uses 2 bytes per pixel instead of 4
		// for ARGB_8888. The view is cleared before each load, and a 100 ms fade-in is applied.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的显示比例
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the map at it, the same value getItemId gives.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_item_item, null);
			viewHolder = new ViewHolder();
			viewHolder.oder_goods_name = (TextView) convertView
					.findViewById(R.id.oder_goods_name);
			viewHolder.order_goods_money = (TextView) convertView
					.findViewById(R.id.order_goods_money);
			viewHolder.order_goods_original = (TextView) convertView
					.findViewById(R.id.order_goods_original);
			viewHolder.order_goods_size = (TextView) convertView
					.findViewById(R.id.order_goods_size);
			viewHolder.order_goods_img = (ImageView) convertView
					.findViewById(R.id.order_goods_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// "itme_name" is the key as it is spelled in the maps. "price" and "count" must be
		// present, because toString() is called on them. For example, price 12.5 and count 2
		// display as "￥12.5" and "数量:x2".
		viewHolder.oder_goods_name.setText(list.get(position).get("itme_name")
				.toString());
		viewHolder.order_goods_money.setText("￥"
				+ list.get(position).get("price").toString());
		viewHolder.order_goods_original.setText("数量:x"
				+ list.get(position).get("count").toString());
		// "name" supplies the size label. When the key is missing the label reads "尺码:无", so a
		// recycled row never keeps an earlier size.
		if(list.get(position).get("name")!=null){
			
			viewHolder.order_goods_size.setText("尺码:"
					+ list.get(position).get("name").toString());
		}else{
			viewHolder.order_goods_size.setText("尺码:"
					+ "无");
		}
		// This call passes no options argument, and the image is loaded asynchronously into the
		// row's ImageView.
		imageLoader
				.displayImage(list.get(position).get("pic_model").toString(),
						viewHolder.order_goods_img, animateFirstListener);
		return convertView;
	}

	class ViewHolder {
		public TextView oder_goods_name, order_goods_money,
				order_goods_original, order_goods_size;
		public ImageView order_goods_img;

	}
}
