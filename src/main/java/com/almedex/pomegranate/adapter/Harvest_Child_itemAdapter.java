/*
 * Binds the goods of one order awaiting receipt, a list of StayBean, to child_item_item rows
 * inside HarvestAdapter's nested list. The constructor sets up the inflater, initialises the
 * ImageLoader singleton and builds display options. getView recycles a tagged ViewHolder, then
 * writes the name, the price with a ￥ sign, the quantity, the size and the picture for that
 * position.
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
 * Class: 待收货的适配器
 * 路径：com.almedex.pomegranate.adapter.Harvest_Child_itemAdapter
 */
public class Harvest_Child_itemAdapter extends LinearlayoutListviewBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference as passed in, so rows always follow the caller's list.
	 */
	private List<StayBean> list;

	// 图片加载类
	private ImageLoader imageLoader = null;
	private BuyRightBean buyRightBean;
	private DisplayImageOptions options = null;


	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public Harvest_Child_itemAdapter(Context context, List<StayBean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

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
		// Returns the StayBean itself at that index.
		return list.get(i);
	}


	@Override
	public View getView(int position, View view) {
		ViewHolder viewHolder;
		// A null view is inflated fresh with its lookups stored in the tag; otherwise the holder
		// saved on an earlier call is reused.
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
		//名字
		viewHolder.oder_goods_name.setText(list.get(position).getName());
		//金额
		viewHolder.order_goods_money.setText("￥"+list.get(position).getPrice());
		//数量
		viewHolder.order_goods_original.setText("x "+ list.get(position).getCount());
		//尺码 //有些就没尺码
		if (list.get(position).getSize()!=null){
			// Every bind sets the size text, either "尺码:" plus the value or "尺码:无" when it is
			// null, so a recycled row never shows an older entry's size.
			viewHolder.order_goods_size.setText("尺码:"+list.get(position).getSize());
		}else {
			viewHolder.order_goods_size.setText("尺码:无");
		}

		// Loads the entry's picture URL into the row's ImageView through the singleton, reporting
		// to the shared listener.
		imageLoader.displayImage(list.get(position).getPic_model(),viewHolder.order_goods_img,animateFirstListener);
		return view;
	}

	 /**
	  * Holds the row's five views so a recycled row skips the lookups.
	  */
	 class ViewHolder {
		public TextView oder_goods_name;
		 public TextView order_goods_money;
		 public TextView order_goods_original;
		 public TextView order_goods_size;
		 public ImageView order_goods_img;
	}
}
