/*
 * Builds order-item rows from StayBean objects: the name, the price, a quantity prefixed by "x ",
 * a size label and a product image. The constructor initialises the shared ImageLoader singleton
 * with a default configuration and prepares the display options used for every row image. It
 * extends LinearlayoutListviewBaseAdapter through the no-argument constructor, so the base class's
 * list and context stay unset and this class keeps its own copies.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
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

public class LinearlayoutListviewAdapter extends LinearlayoutListviewBaseAdapter{
	private BuyRightBean buyRightBean;
	private LayoutInflater inflater;
	private Context context;
	private List<StayBean> list;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;// DisplayImageOptions是用于设置图片显示的类
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public LinearlayoutListviewAdapter(Context context,List<StayBean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 图片加载类配置信息进行初始，仅初始化一次，之后调用单例方法
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		imageLoader = ImageLoader.getInstance();
		// init runs on the singleton each time an adapter is constructed; getView later fetches
		// the same instance through getInstance().
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Unlike the strip adapter, these options also cache bitmaps in memory and load without a
		// delay.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
		.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
		.build();// 构建完成
		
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
	public View getView(int position, View view) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view= inflater.inflate(R.layout.child_item_item, null);
			viewHolder = new ViewHolder();
			viewHolder.oder_goods_name = (TextView) view.findViewById(R.id.oder_goods_name);
			viewHolder.order_goods_money = (TextView) view.findViewById(R.id.order_goods_money);
			viewHolder.order_goods_original = (TextView) view.findViewById(R.id.order_goods_original);
			viewHolder.order_goods_size = (TextView) view.findViewById(R.id.order_goods_size);
			viewHolder.order_goods_img = (ImageView) view.findViewById(R.id.order_goods_img);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.oder_goods_name.setText(list.get(position).getName());
		viewHolder.order_goods_money.setText(list.get(position).getPrice());
		viewHolder.order_goods_original.setText("x "+list.get(position).getCount());
		// A non-null size is shown after the size prefix and the view is made visible; a null size
		// shows the "none" text without changing visibility.
		if (list.get(position).getSize() != null) {
			viewHolder.order_goods_size.setVisibility(View.VISIBLE);
			viewHolder.order_goods_size.setText("尺码:"+list.get(position).getSize());
		}else{
			viewHolder.order_goods_size.setText("尺码:无");
		}
		ImageLoader.getInstance().displayImage(list.get(position).getPic_model(),viewHolder.order_goods_img, options, animateFirstListener);
		return view;
	}
	
	
	class ViewHolder {
		public TextView oder_goods_name;
		public TextView order_goods_money;
		public TextView order_goods_original;
		public TextView order_goods_size;
		public ImageView order_goods_img;
	}

}
