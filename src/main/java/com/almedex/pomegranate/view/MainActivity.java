/*
 * Shows the home screen: four recommended images above a list of projects, loaded from a JSON
 * endpoint or from a disk cache of the last response. onCreate wires the views, picks an update
 * checker from the UMENG_CHANNEL meta-data, enables push and rating, then loads data online
 * through getDataInterface or from cache through getData, which itself falls back to the network
 * on a cache miss. Both load paths fill the shared recommended and project lists, bind the images
 * and adapter, and post a message so the Handler sizes the ListView to its content. Taps on the
 * images send each entry's link through openLink to a screen chosen by URL pattern.
 */
package com.almedex.pomegranate.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.almedex.pomegranate.adapter.HomeProjectAdapter;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.FinalConstant;
import com.almedex.pomegranate.json.UtilJsonData;
import com.almedex.pomegranate.util.AnimateFirstDisplayListener;
import com.almedex.pomegranate.util.Evaluation;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.pomegranate.util.UserData;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 主页面
 *
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView searchlayout;
	private ListView project_listView;
	private LinearLayout main_progressbar_load_more;
	private ImageView progressBar_img;
	private AnimationDrawable anim;
	private ImageView project_one;
	private ImageView project_two;
	private ImageView project_three;
	private ImageView project_four;
	private LinearLayout swipe_refresh;
	private Context context;
	private HttpClientUtil httpClientUtil;
	private UserData userData;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the recommended entries parsed from the response; onClick reads the link at the same
	 * index whose pic addRecommended showed in the matching ImageView.
	 */
	private List<Map<String, Object>> recommended = new ArrayList<Map<String, Object>>();
	/**
	 * Rows handed to HomeProjectAdapter; each load replaces the list rather than appending to it.
	 */
	private List<Map<String, Object>> project = new ArrayList<Map<String, Object>>();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options = null;
	private JSONObject data;
	private ProgressDialog dialog;
	/**
	 * Disk cache holding the last home response under the key home_data; written in onSuccess and
	 * read in getData.
	 */
	private ACache mCache;
	private Evaluation evaluation;
	private UtilJsonData jsonData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		find();
		mCache = ACache.get(this);
		// The channel is read both as a string and as an int because Bundle returns null from
		// getString for an int value and 0 from getInt for a string one. For example,
		// UMENG_CHANNEL="baidu" takes the first branch, an int 91 reaches the Baidu checker
		// through the second, and any other value uses Umeng.
		channelName = getChannelName(context);
		channelNumber = getChannelIntName(context);
		if(!TextUtils.isEmpty(channelName)){
			if(channelName.equals("baidu")){
				 //百度更新
		    	 BDAutoUpdateSDK.uiUpdateAction(MainActivity.this, new MyUICheckUpdateCallback());
			}else{
				//友盟更新
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				UmengUpdateAgent.update(MainActivity.this);
			}
		}else if(channelNumber instanceof Integer){
			// The integer branch runs whenever the string is null or empty, because channelNumber is
			// boxed from a primitive and is never null.
			if(channelNumber == 91){
		    	 //百度更新
		    	 BDAutoUpdateSDK.uiUpdateAction(MainActivity.this, new MyUICheckUpdateCallback());
		    	 System.out.println("nihao91");
			}else{
		    	 //友盟更新
		    	 UmengUpdateAgent.setUpdateOnlyWifi(false);
		    	 UmengUpdateAgent.update(MainActivity.this);	
			}
		}
		//开启推送
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		//评分
		evaluation = new Evaluation(context);
		evaluation.goEvaluation();
		
		//推荐图片显示设置
		options = new  DisplayImageOptions.Builder()
			.cacheInMemory(false)//不缓存到内存
			.cacheOnDisc(true)//缓存到磁盘
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true)
			.displayer(new FadeInBitmapDisplayer(100))
			.build();
		
		// An offline start reads the cache; if nothing is cached, getData still tries the network,
		// which then fails and shows the error toast.
		if(NetUtils.isConnected(this)){//判端是否联网
			getDataInterface();//联网取接口数据
		}else{
			getData();//请求缓存数据
		}
	}
	//监听back键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back sends the user to the home screen rather than finishing this activity, so it stays
		// in the task; any other key returns false and is left unconsumed.
		if(KeyEvent.KEYCODE_BACK ==  keyCode){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			flag = true;
		}
		return flag;
	}
	//初始化
	private void find(){
		userData = new UserData(context);
		userData.init();
		swipe_refresh = (LinearLayout) findViewById(R.id.swipe_refresh);
		searchlayout = (ImageView) findViewById(R.id.searchlayout);
		searchlayout.setOnClickListener(this);
		main_progressbar_load_more = (LinearLayout) findViewById(R.id.progressBar_layou);
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		project_listView = (ListView) findViewById(R.id.project_listView);
		project_listView.setFocusable(false);//禁止获取焦点，默认显示在首位
		project_one = (ImageView) findViewById(R.id.project_one);
		project_two = (ImageView) findViewById(R.id.project_two);
		project_three = (ImageView) findViewById(R.id.project_three);
		project_four = (ImageView) findViewById(R.id.project_four);
		project_one.setOnClickListener(this);
		project_two.setOnClickListener(this);
		project_three.setOnClickListener(this);
		project_four.setOnClickListener(this);
		// MyUICheckUpdateCallback dismisses this dialog when the Baidu update check ends.
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);		
	}
	//添加四个推荐数据
	private void addRecommended(List<Map<String, Object>> list){
		// Precondition: list holds at least four maps, each with a pic entry. "!area1080" is
		// appended to every image URL, and index i goes to the i-th ImageView so it lines up with
		// onClick.
		ImageLoader.getInstance().displayImage(list.get(0).get("pic").toString()+"!area1080",project_one,options,animateFirstListener);
		ImageLoader.getInstance().displayImage(list.get(1).get("pic").toString()+"!area1080",project_two,options,animateFirstListener);
		ImageLoader.getInstance().displayImage(list.get(2).get("pic").toString()+"!area1080",project_three,options,animateFirstListener);
		ImageLoader.getInstance().displayImage(list.get(3).get("pic").toString()+"!area1080",project_four,options,animateFirstListener);
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.searchlayout:
				Intent intent = new Intent(context,SearchActivity.class);
				context.startActivity(intent);
			break;
			case R.id.project_one://推荐精品数据
				// Each case reads link at the index of the image set by addRecommended, so the
				// tapped picture and the opened target come from the same entry.
				String url_one = recommended.get(0).get("link").toString();
				openLink(url_one);
			break;
			case R.id.project_two:
				String url_two = recommended.get(1).get("link").toString();
				openLink(url_two);
			break;
			case R.id.project_three:
				String url_three = recommended.get(2).get("link").toString();
				openLink(url_three);
			break;
			case R.id.project_four:
				String url_four = recommended.get(3).get("link").toString();
				openLink(url_four);
			break;
				
			default:
			break;
		}
	}
	//联网取数据
	private void getDataInterface(){
		//初始化网络请求
		if(httpClientUtil == null){
			// The client is built once and reused by later calls, including the fallback from
			// getData.
			httpClientUtil = new HttpClientUtil(context);
		}
		//网络请求
		httpClientUtil.get("http://www.store.example/user/firstcat/index",new JsonHttpResponseHandler(){
			//开始网络请求显示动画
			@Override
			public void onStart() {
				super.onStart();
				startAnimation();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {				
				super.onSuccess(statusCode, headers, response);
				// The lifetime is given in seconds; once it passes, getAsJSONObject returns null
				// and getData goes back to the network.
				mCache.put("home_data",response,86400);//存缓存数据，保存一天
				recommended = UtilJsonData.getFourClassification(response);
				project = UtilJsonData.getProjectList(response);
				addRecommended(recommended);
				adapter = new HomeProjectAdapter(context,project);//添加数据，
				stopAnimation();//加载完成隐藏加载动画
				project_listView.setAdapter(adapter);//加载ListView
				// The resize message is posted only after setAdapter, because
				// setListViewHeightBasedOnChildren returns early while the ListView has no
				// adapter.
				handler.sendEmptyMessage(10000003);			
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Every failure goes to the handler, which shows a long network-error toast on the
				// main thread.
				handler.sendEmptyMessage(FinalConstant.ONFAILURE);
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	//加载缓存数据
	private void getData(){
		startAnimation();//显示加载动画
		//获取缓存数据
		data = mCache.getAsJSONObject("home_data");
		if(data != null){
			recommended = UtilJsonData.getFourClassification(data);
			project = UtilJsonData.getProjectList(data);
			addRecommended(recommended);
			swipe_refresh.setVisibility(View.VISIBLE);
			adapter = new HomeProjectAdapter(context,project);//添加数据，
			stopAnimation();//加载完成隐藏加载动画
			project_listView.setAdapter(adapter);//加载ListView	
			handler.sendEmptyMessage(10000003);		
			stopAnimation();
		}else{
			getDataInterface();//取接口数据
		}	
	}
	/**
	 * Created during construction on the main thread, so messages are handled there. 10000003
	 * follows each successful load, and FinalConstant.ONFAILURE follows a failed request.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10000003: //刷新数据
					// The list is resized to its full content height before the container is
					// shown.
					setListViewHeightBasedOnChildren(project_listView);//设置Listview高度
					swipe_refresh.setVisibility(View.VISIBLE);
				break;
				case FinalConstant.ONFAILURE: //网络异常
					Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
				break;
				default:
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below so Umeng can time each visit to this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Set by whichever load path finishes last; setListViewHeightBasedOnChildren reads it back
	 * through the ListView.
	 */
	HomeProjectAdapter adapter;
	public void openLink(String url){
		MobclickAgent.onEvent(context, "fourTopicBtnClick");//友盟统计
		// Checks run in order, so the first matching fragment wins. For example, a link containing
		// category/listcat opens ListGoodsActivity, one containing topics/detail opens
		// SpecialTopicActivity, and one with none of the three fragments opens PublicH5Activity,
		// which receives it under in_url instead of url.
		if(url.indexOf("category/listcat")!= -1){
			Intent intent = new Intent(context, ListGoodsActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}else if(url.indexOf("item/detail") != -1){
			Intent intent = new Intent(context,GoodsDetailedActivity.class);
			intent.putExtra("url",url);
			context.startActivity(intent);
		}else if(url.indexOf("topics/detail")!=-1){//专题
			Intent intent = new Intent(context, SpecialTopicActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);		
		}
		else{
			Intent intent = new Intent(context, PublicH5Activity.class);
			intent.putExtra("in_url", url);
			context.startActivity(intent);
		}
	}
	//显示动画
	private void startAnimation(){
		main_progressbar_load_more.setVisibility(View.VISIBLE);
		// The progress image's background must be an AnimationDrawable or this cast fails; the
		// drawable is kept in anim for stopAnimation.
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start();
	}
	//隐藏动画
	private void stopAnimation(){
		main_progressbar_load_more.setVisibility(View.GONE);//隐藏动画加载进度UI
		// Relies on anim having been set by startAnimation. Calling this first throws a
		// NullPointerException.
		anim.stop();
	}
	//根据数据大小重新设置Listview的高度
    public void setListViewHeightBasedOnChildren(ListView listView) { 
        // 获取ListView对应的Adapter    
        ListAdapter listAdapter = listView.getAdapter();     
        if (listAdapter == null) {   
           return;    
       } 
        
    	int totalHeight = 0;
       for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目    
            // Each row is built and measured with unspecified specs (0, 0) to get its natural
            // height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高    
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度        
       }    
       ViewGroup.LayoutParams params = listView.getLayoutParams();    
       // Dividers sit only between rows, hence count - 1: three rows of 100 px with a 2 px divider
       // give 300 + 2 * 2 = 304 px.
       params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));     // listView.getDividerHeight()获取子项间分隔符占用的高度    
    // params.height最后得到整个ListView完整显示需要的高度             
       listView.setLayoutParams(params);    
 
    } 
	/**
	 * Only the Baidu path uses this callback; it closes the indeterminate dialog built in find.
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
			dialog.dismiss();
		}
	}
	/**
	 * 获取渠道名（读取meta-data中的UMENG_CHANNEL字符串）
	 * @param ctx 此处最好提供你的Application的Context
	 */
	public static String getChannelName(Context ctx) {
		
		// Returns null for a null context, a missing package entry, absent meta-data or a
		// non-string UMENG_CHANNEL value; any other exception is swallowed and also yields null.
		if (ctx == null) {
			return null;
		}
		String channelName = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),PackageManager.GET_META_DATA);
				if (applicationInfo != null && applicationInfo.metaData != null) {
					channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
				}
			
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
		
		return channelName;
	}
	/**
	 * 获取整数渠道号（读取meta-data中的UMENG_CHANNEL整数）
	 * @param ctx 此处最好提供你的Application的Context
	 */
	public static int getChannelIntName(Context ctx) {
		// Returns 0 when the key is absent or holds a non-int value, since Bundle.getInt defaults
		// to 0.
		int channelName = 0;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(),PackageManager.GET_META_DATA);
				if (applicationInfo != null && applicationInfo.metaData != null) {
					channelName = applicationInfo.metaData.getInt("UMENG_CHANNEL");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}
	private String channelName = "";
	/**
	 * Both fields are overwritten in onCreate from the manifest meta-data before they are read.
	 */
	private Integer channelNumber = 0;

}
