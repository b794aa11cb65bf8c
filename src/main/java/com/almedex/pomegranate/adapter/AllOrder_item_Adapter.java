/*
 * Binds a list of StayBean goods entries to rows of the child_item_item layout for a
 * LinearlayoutListview container; each row shows the name, price, quantity, an optional size and a
 * picture. The constructor gets the inflater and initialises the process-wide ImageLoader
 * singleton. It also builds display options: disk cache only, stretched scaling, RGB_565 bitmaps
 * and a 100 ms fade-in. getView reuses the ViewHolder tagged on a view that is passed back in,
 * then fills it from the entry at that position.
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

/**
 * Class: 全部订单适配器
 * 路径：com.almedex.pomegranate.adapter.AllOrder_item_Adapter
 */
public class AllOrder_item_Adapter extends LinearlayoutListviewBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<StayBean> list;

	// 图片加载类
	private ImageLoader imageLoader = null;
	private BuyRightBean buyRightBean;
	private DisplayImageOptions options = null;


	/**
	 * One listener instance is passed to every displayImage call this adapter makes, so all rows
	 * report load events to the same object.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public AllOrder_item_Adapter(Context context,List<StayBean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// init runs on the shared singleton each time an adapter is constructed, using the default
		// configuration for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		// RGB_565 uses two bytes per pixel instead of four. Caching on disc but not in memory
		// keeps downloads for reuse without holding decoded bitmaps. resetViewBeforeLoading clears
		// a recycled ImageView, so an older picture does not show while the new one loads.
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public View getView(int position, View view) {
		ViewHolder viewHolder;
		// A null view means there is nothing to recycle: a fresh row is inflated and its lookups
		// are stored in the tag. Otherwise the tag from an earlier call already holds them.
		if (view == null) {
			view = inflater.inflate(R.layout.child_item_item,null);
			viewHolder = new ViewHolder();
			viewHolder.oder_goods_name = (TextView)view.findViewById(R.id.oder_goods_name);
			viewHolder.order_goods_money = (TextView) view.findViewById(R.id.order_goods_money);
			viewHolder.order_goods_original = (TextView)view.findViewById(R.id.order_goods_original);
			viewHolder.order_goods_size = (TextView)view.findViewById(R.id.order_goods_size);
			viewHolder.order_goods_img = (ImageView)view.findViewById(R.id.order_goods_img);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.oder_goods_name.setText(list.get(position).getName());
		// Price is shown as the raw string from the bean, with no currency sign added.
		viewHolder.order_goods_money.setText(list.get(position).getPrice());
		// Quantity example: a count of 3 is shown as "x 3".
		viewHolder.order_goods_original.setText("x "+ list.get(position).getCount());
		// The size view is made visible and filled only when getSize() is non-null; for a null
		// size its visibility and text are left as they were.
		if (list.get(position).getSize()!=null){//有些就没尺码
			viewHolder.order_goods_size.setVisibility(View.VISIBLE);
			viewHolder.order_goods_size.setText("尺码:"+list.get(position).getSize());
		}

		// Loads the entry's picture URL through the singleton with this adapter's options; the
		// last argument receives the load callbacks.
		ImageLoader.getInstance().displayImage(list.get(position).getPic_model(),viewHolder.order_goods_img,options,animateFirstListener);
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
