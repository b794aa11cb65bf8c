/*
 * Hosts one WebView page from the shop's user index inside a pull-to-refresh container and turns
 * each link tapped in it into a native screen. onCreate binds the title bar and calls initViews to
 * find the WebView. It then calls initwebView, which configures the WebView and loads the page;
 * the loading animation runs from onPageStarted until onPageFinished. openLink routes each URL, by
 * the first marker substring it contains, to a list, detail, topic or product screen, and falls
 * back to PublicH5Activity. Each touch hands the handler to NetGetWebUtil, and message 1 shows the
 * content layout again and reloads the page. Back goes to the home screen instead of closing the
 * activity.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.util.BaiChuanUtil;
import com.almedex.pomegranate.util.NetGetWebUtil;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.shiliutao.R;

public class HomeMainActivity extends BaseActivity {
	private WebView webView;
	private Context context;
	private LinearLayout main_progressbar_load_more;
	private RelativeLayout n_network_layout,y_NetUtils;
	private PullToRefreshWebView mPullRefreshWebView;
	private ImageView progressBar_img,n_network_img,search_img;
	private TextView title_tv;
	private AnimationDrawable anim;
	
	/**
	 * Message 1 shows the content layout, hides the no-network layout, and reconfigures and
	 * reloads the WebView through initwebView; this handler is given to NetGetWebUtil on each
	 * touch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				y_NetUtils.setVisibility(View.VISIBLE);
				n_network_layout.setVisibility(View.GONE);
				initwebView();
				break;
			}
		}
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homemain);
		context = this;
		y_NetUtils=(RelativeLayout)findViewById(R.id.y_NetUtils);
		n_network_layout=(RelativeLayout)findViewById(R.id.n_network_layout);
		n_network_img=(ImageView)findViewById(R.id.n_network_img);
		search_img=(ImageView)findViewById(R.id.search_img);
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText("福利");	
		search_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ShopCarActivity.class);
				startActivity(intent);
			}
		});
		// initViews must run before initwebView because it sets the webView field that initwebView
		// configures.
		initViews();	
		
		// Both branches load the page: offline, the content layout is shown anyway and initwebView
		// picks the cache-first mode.
		if(NetUtils.isConnected(this)){
			initwebView();
		}else{
			y_NetUtils.setVisibility(View.VISIBLE);
			n_network_layout.setVisibility(View.GONE);
			initwebView();
		}
	}
		
	private void initwebView() {
		webView.setWebViewClient(new WebViewClient() {
			// Returning true keeps the WebView from navigating by itself, so every link leaves
			// through openLink to a native screen.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openLink(url);
				return true;
			};
			
			/* 开始进入网页时 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);								
				// startAnimation assigns anim here; stopAnimation in onPageFinished relies on it
				// having run first.
				startAnimation();
			}

			/* 进入网页结束时 */
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				stopAnimation();
			}
			
			public void onScaleChanged(WebView view, float oldScale,float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}
		});
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);    //允许JS脚本
        webSettings.setSupportZoom(true);        //设置出现缩放工具
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);   //设置此属性，可以自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
  
        //DOM storage 和 Database的使用。
        webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);//设置是否支持访问文件
		webView.getSettings().setDomStorageEnabled(true);
	    webView.getSettings().setDatabaseEnabled(true);
	    webView.getSettings().setBuiltInZoomControls(false);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.setHorizontalScrollBarEnabled(false);
	    webView.setVerticalScrollBarEnabled(false);
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.getSettings().setSaveFormData(false); //不保存表单数据
	    webView.getSettings().setSupportZoom(false);
		// Online, the page is always fetched fresh; offline, the cached copy is used when present,
		// otherwise the network is tried.
		if(NetUtils.isConnected(this)){
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}else{
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓冲
		}
		webView.loadUrl("https://www.shop.example/user/index/index");
	}

	private void initViews() {
		mPullRefreshWebView=(PullToRefreshWebView) findViewById(R.id.home_web);
		// The WebView is the refreshable child of the pull-to-refresh container, not a separate
		// view in the layout.
		webView =mPullRefreshWebView.getRefreshableView();
		main_progressbar_load_more = (LinearLayout) findViewById(R.id.progressBar_layou);
		progressBar_img = (ImageView)findViewById(R.id.progressBar_img);
	}
	
	/**
	 * 保存新传入的Intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest one rather
		// than the intent that first created the activity.
		this.setIntent(intent);
	}
	
	/**
	 * 拦截返回键，回到系统桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean isIntercept=false;
		// Back starts the home screen and returns true to consume the key, so this activity stays
		// in its task. Every other key returns false without reaching super.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			Intent home=new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			isIntercept=true;
		}
		return isIntercept;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * TouchEvent触碰屏幕事件的监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs on each touch the activity receives; the handler is passed along so that message 1
		// can restore and reload the page.
		NetGetWebUtil.getWebData(context, handler, n_network_layout, n_network_img);
		return super.onTouchEvent(event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void startAnimation() {
		main_progressbar_load_more.setVisibility(View.VISIBLE);
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start();
	}
	
	private void stopAnimation() {
		main_progressbar_load_more.setVisibility(View.GONE);
		anim.stop();
	}
	/**
	 * 对URL进行解析，按链接类型跳转到对应页面
	 */
	public void openLink(String url){
		System.out.println(url);
		// Every routed link is logged as the same analytics event before its type is checked.
		MobclickAgent.onEvent(context, "fourTopicBtnClick");		
		// The checks run in order and the first match wins, so a URL containing both item/detail
		// and taobao opens GoodsDetailedActivity.
		if (url.indexOf("category/listcat") != -1) {
			Intent intent=new Intent(context, ListGoodsActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else if(url.indexOf("item/detail") != -1){
			Intent intent=new Intent(context, GoodsDetailedActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else if(url.indexOf("topics/detail") != -1){
			Intent intent=new Intent(context, SpecialTopicActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else if(url.indexOf("taobao") != -1){
			//取出id=后的商品id，链接以0结尾走淘宝，否则走天猫
			String id = url.substring(url.indexOf("id=")+3).split("&")[0];
			if (url.substring(url.length()-1).equals("0")) {
				BaiChuanUtil.bcTaoBao(HomeMainActivity.this,id);
			}else{
				BaiChuanUtil.bcTianMao(HomeMainActivity.this, id);
			}	
		} else{
			// Any unmatched URL opens the generic web screen, passed under the extra key in_url
			// rather than url.
			Intent intent=new Intent(context, PublicH5Activity.class);
			intent.putExtra("in_url", url);
			context.startActivity(intent);
		}
	}

}
