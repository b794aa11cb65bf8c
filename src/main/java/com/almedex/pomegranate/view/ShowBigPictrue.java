/*
 * Shows the pictures of one item full screen in a swipeable pager. onCreate reads a one-based page
 * number and an item id from the intent, then getData takes the item's JSON from ACache under
 * "bigimg"+id or, when that is absent or expired, from the detail URL, caching the response for
 * 7200 seconds. Both paths add the non-empty pic_model and pic_1 to pic_5 values to list in that
 * order and send message 1. The handler then reveals the pager and close button, hides the
 * progress bar, attaches a GalleryAdapter over list and turns to the requested page.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONObject;

public class ShowBigPictrue extends BaseActivity{
	
	private ViewPager view_pager;
	private int currentPage;
	private String position;
	List<String> list = new ArrayList<String>();
	private Context context;
	private  HttpClientUtil httpClientUtil;
	private int id ;
	private ACache mCache;
	private JSONObject jsonObject;
	ProgressBar bar;
	private String ob;
	private ImageView close;
	private DisplayImageOptions options = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				close.setVisibility(View.VISIBLE);
				view_pager.setVisibility(View.VISIBLE);
				bar.setVisibility(View.GONE);
				GalleryAdapter adapter = new GalleryAdapter(list);
				view_pager.setAdapter(adapter);
				view_pager.setCurrentItem(currentPage-1);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showbigimg);
		Intent intent = getIntent();
		position = intent.getStringExtra("position");
		// Integer.valueOf throws NumberFormatException when the position extra is missing or not a
		// number. The value is one-based: position "3" makes the handler call setCurrentItem(2),
		// the third entry of list.
		currentPage = Integer.valueOf(position);
		// Without an id extra the id is 0, and both the cache key and the request URL then use
		// that 0.
		id = intent.getIntExtra("id", 0);
		context = ShowBigPictrue.this;
		mCache = ACache.get(context);
		bar = (ProgressBar)findViewById(R.id.progressBar1);
		view_pager = (ViewPager)findViewById(R.id.view_pager);
		close = (ImageView)findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Every page shares these options: images are kept in memory and on disk, decoded as
		// RGB_565 at two bytes per pixel, stretched to the view size, cleared from the view before
		// a new load and faded in over 100 ms.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		getData() ;
	}
	private void getData(){
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
		}
		jsonObject = mCache.getAsJSONObject("bigimg"+id);
		if (jsonObject == null){
			httpClientUtil.get("http://www.shop.example/user/item/detailjson/"+id, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println(response);
					// The response is cached before it is parsed, so a response with no pictures
					// is cached as well, and opening the same item within the cache period shows
					// an empty pager.
					mCache.put("bigimg"+id, response,7200);
					String pic_model = response.optString("pic_model");
					String pic_1 = response.optString("pic_1");
					String pic_2 = response.optString("pic_2");
					String pic_3 = response.optString("pic_3");
					String pic_4 = response.optString("pic_4");
					String pic_5 = response.optString("pic_5");
					// Each field is added only when non-empty, so gaps close up: with only pic_1
					// and pic_3 set, list is [pic_1, pic_3] and the pager has two pages.
					if(!TextUtils.isEmpty(pic_model)){
						list.add(pic_model);
					}
					if(!TextUtils.isEmpty(pic_1)){
						list.add(pic_1);
					}
					if(!TextUtils.isEmpty(pic_2)){
						list.add(pic_2);
					}
					if(!TextUtils.isEmpty(pic_3)){
						list.add(pic_3);
					}
					if(!TextUtils.isEmpty(pic_4)){
						list.add(pic_4);
					}
					if(!TextUtils.isEmpty(pic_5)){
						list.add(pic_5);
					}
					handler.sendEmptyMessage(1);
				}

			});
		}else{
			// On a cache hit the same six fields are read in the same order, so the pages match a
			// fresh download and no request is sent.
			String pic_model = jsonObject.optString("pic_model");
			String pic_1 = jsonObject.optString("pic_1");
			String pic_2 = jsonObject.optString("pic_2");
			String pic_3 = jsonObject.optString("pic_3");
			String pic_4 = jsonObject.optString("pic_4");
			String pic_5 = jsonObject.optString("pic_5");
			if(!TextUtils.isEmpty(pic_model)){
				list.add(pic_model);
			}
			if(!TextUtils.isEmpty(pic_1)){
				list.add(pic_1);
			}
			if(!TextUtils.isEmpty(pic_2)){
				list.add(pic_2);
			}
			if(!TextUtils.isEmpty(pic_3)){
				list.add(pic_3);
			}
			if(!TextUtils.isEmpty(pic_4)){
				list.add(pic_4);
			}
			if(!TextUtils.isEmpty(pic_5)){
				list.add(pic_5);
			}
			handler.sendEmptyMessage(1);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen's resume to the Umeng analytics SDK; onPause makes the matching pause
		// call.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Pages over the URL list. instantiateItem inflates a scale_pic_item layout, starts the image
	 * load into it and returns the layout itself as the page key, which isViewFromObject compares
	 * against and destroyItem removes from the container.
	 */
	class GalleryAdapter extends PagerAdapter {
		private List<String> list;
		private LayoutInflater inflater;

		GalleryAdapter(List<String> list) {
			this.list = list;
			inflater = LayoutInflater.from(ShowBigPictrue.this);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					R.layout.scale_pic_item, view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.scale_pic_item);
			// displayImage loads asynchronously, and the ImageLoader singleton throws if it has
			// not been initialized with a configuration before this call.
			ImageLoader.getInstance().displayImage(list.get(position).toString(), imageView, options, animateFirstListener);
			view.addView(imageLayout, 0);
			return imageLayout;

		}
		
	}
}
