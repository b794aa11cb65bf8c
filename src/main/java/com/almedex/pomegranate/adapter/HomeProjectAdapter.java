/*
 * Feeds a list with home-page rows built from string-keyed maps, choosing one of two row layouts
 * by each map's "hasitem" flag. Rows flagged "Y" show a title, a relative time, an optional banner
 * and a horizontal strip of HomeProjectBean products supplied through HorizontalScrollViewAdapter.
 * Other rows show a title, a time and a banner. Both kinds format "ctime" through the static date
 * helpers at the bottom, which share per-thread SimpleDateFormat instances. Taps open
 * SpecialTopicActivity with the row's "link", or GoodsDetailedActivity with a URL built from a
 * product id, passed as the "url" extra.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.bean.HomeProjectBean;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.pomegranate.util.ImgCache;
import com.almedex.pomegranate.view.GoodsDetailedActivity;
import com.almedex.pomegranate.view.SpecialTopicActivity;
import com.almedex.pomegranate.widget.MyHorizontalScrollView;
import com.almedex.shiliutao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 主页适配器.
 */
public class HomeProjectAdapter extends BaseAdapter {
	/**
	 * View-type codes returned by getItemViewType; BaseAdapter requires them to lie in
	 * 0..getViewTypeCount()-1.
	 */
	private final int FIRST_TYPE = 0;
	private final int OTHERS_TYPE = 1;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each row map must hold "hasitem", "name", "ctime", "pic" and "link", and flagged rows also
	 * need "child_item" holding a List<HomeProjectBean>, because every value is read through
	 * toString or a cast.
	 */
	private  List<Map<String,Object>> list;
	/**
	 * Built in the constructor; getCache() supplies the display options passed to ImageLoader for
	 * banner images.
	 */
	private ImgCache imgCache= null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public HomeProjectAdapter(Context context, List<Map<String, Object>> lists) {
		this.context  = context;
		this.list = lists;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imgCache = new ImgCache(context);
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
	public long getItemId(int position) {
		
		return position;
	}
	
	/**
	 * Two types give the list separate recycle pools, so the convertView handed in for a row was
	 * inflated from that type's layout and carries the matching holder tag.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
	     // The comparison is exact: only the string "Y" selects the layout with the product strip,
	     // and anything else, including "y", gets the simpler layout.
	     return list.get(position).get("hasitem").toString().equals("Y")?FIRST_TYPE:OTHERS_TYPE;
	}
	
	/**
	 * Inflates or reuses the row for its type, then rebinds every text, visibility and listener on
	 * each call, because a recycled view still holds the previous row's state and click handlers
	 * that captured the old position.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder1 viewHolder1;
		final ViewHolder2 viewHolder2;
		int type = getItemViewType(position);
		if (type == FIRST_TYPE) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_layout_item_one, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.top_shuffling_title = (TextView) convertView.findViewById(R.id.top_shuffling_title);
				viewHolder1.top_shuffling_more = (RelativeLayout) convertView.findViewById(R.id.top_shuffling_more);
				viewHolder1.id_horizontalScrollView = (MyHorizontalScrollView) convertView.findViewById(R.id.id_horizontalScrollView);
				viewHolder1.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				viewHolder1.last_img = (RelativeLayout) convertView.findViewById(R.id.last_img);
				viewHolder1.middle_project_img = (ImageView) convertView.findViewById(R.id.middle_project_img);
				convertView.setTag(viewHolder1);
			}else{
				viewHolder1 = (ViewHolder1) convertView.getTag();
			}
			//子项信息
			final List<HomeProjectBean> child_item = (List<HomeProjectBean>) list.get(position).get("child_item");
			viewHolder1.top_shuffling_title.setText(list.get(position).get("name").toString());
			String ctime = list.get(position).get("ctime").toString();
			// For a 19-character "yyyy-MM-dd HH:mm:ss" value, today shows substring(10,16) = "
			// HH:mm", yesterday shows a fixed word, and anything else, including an unparseable
			// string, shows substring(5,11) = "MM-dd " with its trailing space.
			if (isToday(ctime)) {
				String newStr = ctime.substring(10, ctime.length()-3);
				viewHolder1.time_tv.setText(newStr);
			}else if (isYesterday(ctime)) {
				viewHolder1.time_tv.setText("昨天");
			}else{
				String newStr = ctime.substring(5, ctime.length()-8);
				viewHolder1.time_tv.setText(newStr);
			}
			// An empty "pic" hides the banner and shows the "more" layout instead; otherwise the
			// banner is shown and loaded from the URL with a fixed suffix appended.
			if (!list.get(position).get("pic").toString().equals("")) {
				viewHolder1.middle_project_img.setVisibility(View.VISIBLE);
				viewHolder1.top_shuffling_more.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(list.get(position).get("pic").toString()+"!topic1080", viewHolder1.middle_project_img,this.imgCache.getCache(), animateFirstListener);
			
			// The listener is set again on every bind so that the captured position matches the
			// row this view now shows.
			viewHolder1.middle_project_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent  = new Intent(context,SpecialTopicActivity.class);
					String url = list.get(position).get("link").toString();
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			});
			}else{
				viewHolder1.middle_project_img.setVisibility(View.GONE);
				viewHolder1.top_shuffling_more.setVisibility(View.VISIBLE);
			}
			
			// A new strip adapter is built on each bind and handed to initDatas, so the strip is
			// refilled from this row's child_item whenever the view is rebound.
			HorizontalScrollViewAdapter mAdapter = new HorizontalScrollViewAdapter(context,child_item);
			viewHolder1.id_horizontalScrollView.initDatas(mAdapter);
			viewHolder1.id_horizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
				
				@Override
				public void onClick(View view, int pos) {
					// Records an Umeng analytics event before opening the product; pos indexes
					// child_item, the list captured for this bind.
					MobclickAgent.onEvent(context, "homeTopicsnClick");
					Intent intent  = new Intent(context,GoodsDetailedActivity.class);
					// The detail URL is a fixed prefix followed by the selected bean's id.
					String url = "http://www.shop.example//user/item/detail/"+child_item.get(pos).getId();
					intent.putExtra("url",url);
					context.startActivity(intent);
				}
			});
			viewHolder1.top_shuffling_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent  = new Intent(context,SpecialTopicActivity.class);
					String url = list.get(position).get("link").toString();
					intent.putExtra("url",url);
					context.startActivity(intent);
				}
			});
			
			// last_img opens the same topic link as top_shuffling_more.
			viewHolder1.last_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent  = new Intent(context,SpecialTopicActivity.class);
					String url = list.get(position).get("link").toString();
					intent.putExtra("url",url);
					context.startActivity(intent);
				}
			});
		}else if (type == OTHERS_TYPE) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_layout_item_two, null);
				viewHolder2 = new ViewHolder2();
				viewHolder2.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				viewHolder2.middle_shuffling_title = (TextView) convertView.findViewById(R.id.middle_shuffling_title);
				viewHolder2.middle_shuffling_more = (RelativeLayout) convertView.findViewById(R.id.middle_shuffling_layout);
				viewHolder2.middle_project_img = (ImageView) convertView.findViewById(R.id.middle_project_img);
				convertView.setTag(viewHolder2);
			}else{
				viewHolder2 = (ViewHolder2) convertView.getTag();
			}
			String ctime = list.get(position).get("ctime").toString();
			if (isToday(ctime)) {
				String newStr = ctime.substring(10, ctime.length()-3);
				viewHolder2.time_tv.setText(newStr);
			}else if (isYesterday(ctime)) {
				viewHolder2.time_tv.setText("昨天");
			}else{
				String newStr = ctime.substring(5, ctime.length()-8);
				viewHolder2.time_tv.setText(newStr);
			}
			viewHolder2.middle_shuffling_title.setText(list.get(position).get("name").toString());
			// Unlike flagged rows, the banner here is loaded without checking for an empty "pic".
			ImageLoader.getInstance().displayImage(list.get(position).get("pic").toString()+"!topic1080", viewHolder2.middle_project_img, imgCache.getCache(),animateFirstListener);
			
			viewHolder2.middle_project_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses a different analytics event name from the strip taps, so the two kinds
					// of tap are counted apart.
					MobclickAgent.onEvent(context, "homeTopicsyClick");
					Intent intent  = new Intent(context,SpecialTopicActivity.class);
					String url = list.get(position).get("link").toString();
					intent.putExtra("url",url);
					context.startActivity(intent);
				}
			});
			
			viewHolder2.middle_shuffling_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent  = new Intent(context,SpecialTopicActivity.class);
					String url = list.get(position).get("link").toString();
					intent.putExtra("url",url);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	class ViewHolder1{
		TextView top_shuffling_title;
		RelativeLayout top_shuffling_more;
		RelativeLayout last_img;
		MyHorizontalScrollView id_horizontalScrollView;
	    TextView time_tv;
	    ImageView middle_project_img;
	}
	
	class ViewHolder2{
		TextView time_tv;
		TextView middle_shuffling_title;
		RelativeLayout middle_shuffling_more;
		ImageView middle_project_img;
	}
	/**
	 * 根据一个日期，返回是否是今天的日期(str to date)
	 */
	public static boolean isToday(String sdate) {
		boolean b = false;
		// Both dates are formatted through dateFormater2, so only the day part is compared; an
		// unparseable string gives null and the result stays false.
		Date time = toDate(sdate);
		Date today = new Date();
		if (time != null) {
			String nowDate = dateFormater2.get().format(today);
			String timeDate = dateFormater2.get().format(time);
			if (nowDate.equals(timeDate)) {
				b = true;
			}
		}
		return b;
	}
	
	/**
	 * 根据一个日期，返回是否是昨天的日期
	 */
	private static boolean isYesterday(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return false;
		}
		String nowDate = dateFormater2.get().format(new Date());
		// Adding 1000*60*60*24 = 86,400,000 ms, which fits in an int, moves the parsed time one
		// day later; if that lands on today's date, the input was yesterday.
		String nextDate = dateFormater2.get().format(new Date(time.getTime()+1000*60*60*24));
		return nowDate.equals(nextDate);
	}
	
	/**
	 * SimpleDateFormat keeps mutable state while parsing and formatting, so each thread gets its
	 * own instance; dateFormater handles full timestamps and dateFormater2 handles day-only
	 * strings.
	 */
	private static ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};
	
	private static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd");
		}
	};
	
	/**
	 * 将给定的日期字符串转换成日期（str to date）
	 */
	public static Date toDate(String sdate) {
		Date date = null;
		try {
			// The ParseException is swallowed, so callers get null for any string that does not
			// match the full timestamp pattern.
			date =  dateFormater.get().parse(sdate);
		} catch (ParseException e) {
		}
		return date;
	}
	
	/**
	 * 根据给定日期获得前一天的日期
	 */
	public static String getYesterday(String sdate) {
		String yesterday = "";
		// Uses new formatters instead of the thread-local ones and returns the same time one day
		// earlier in the same pattern; on a parse failure it prints the stack trace and returns
		// "".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date begin_date = df.parse(sdate);
			Date as = new Date(begin_date.getTime()-1000*60*60*24);
			yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(as);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return yesterday;
	}
	
}
