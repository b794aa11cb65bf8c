/*
 * Binds the goods of one order, a list of StayBean items, to rows that show name, price, quantity
 * as "x n", size and a product image, reusing recycled row views through a ViewHolder tag.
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
import com.almedex.pomegranate.bean.StayBean;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.shiliutao.R;

import java.util.List;

public class StayOrder_Child_item_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<StayBean> list;
	private BuyRightBean buyRightBean;

	// 显示图标
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public StayOrder_Child_item_Adapter(Context context, List<StayBean> list) {

		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The shared ImageLoader is initialised with the default configuration before any row
		// requests an image.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory and on disk, stretched to the view, decoded as RGB_565,
		// cleared before each load and faded in over 100 ms.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the StayBean itself.
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a new row is inflated; recycled rows take them from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_item_item, null);
			holder = new ViewHolder();
			holder.oder_goods_name = (TextView) convertView
					.findViewById(R.id.oder_goods_name);
			holder.order_goods_money = (TextView) convertView
					.findViewById(R.id.order_goods_money);
			holder.order_goods_original = (TextView) convertView
					.findViewById(R.id.order_goods_original);
			holder.order_goods_size = (TextView) convertView
					.findViewById(R.id.order_goods_size);
			holder.order_goods_img = (ImageView) convertView
					.findViewById(R.id.order_goods_img);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		holder.oder_goods_name.setText(list.get(position).getName());
		holder.order_goods_money.setText(list.get(position).getPrice());
		// The original-price view shows the quantity here, e.g. a count of 2 displays "x 2".
		holder.order_goods_original.setText("x "
				+ list.get(position).getCount());
		// A null size shows "尺码:无"; only a non-null size also sets the view to visible.
		if (list.get(position).getSize() != null) {
			holder.order_goods_size.setVisibility(View.VISIBLE);
			holder.order_goods_size.setText("尺码:"
					+ list.get(position).getSize());
		} else {
			holder.order_goods_size.setText("尺码:" + "无");

		}
		// The image URL comes from getPic_model and is loaded with the options built in the
		// constructor.
		ImageLoader.getInstance().displayImage(
				list.get(position).getPic_model(), holder.order_goods_img,
				options, animateFirstListener);
		return convertView;
	}

	class ViewHolder {

		public ImageView order_goods_img;
		public TextView order_goods_size;
		public TextView order_goods_original;
		public TextView order_goods_money;
		public TextView oder_goods_name;

	}

}
