/*
 * Shows a store page in a WebView and sends each link tapped in it to a native screen or a web
 * container, chosen by URL pattern. onCreate sets up the title and search button. It builds the
 * WebView only when a network is found; otherwise it shows the offline layout, and the handler's
 * message 1 later runs the same switch. Touches on the activity pass that handler to
 * NetGetWebUtil.getWebData. Page start and finish callbacks drive a looping loading animation.
 */
package com.almedex.pomegranate.view;

import android.annotation.TargetApi;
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.util.BaiChuanUtil;
import com.almedex.pomegranate.util.NetGetWebUtil;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.shiliutao.R;

public class WardrobeActivity extends BaseActivity{
	private TextView title_tv;
	private WebView webView;
	private LinearLayout main_progressbar_load_more;
	private ImageView n_network_img,progressBar_img,search_img;
	/**
	 * Set in startAnimation from the progress image's background and reused by stopAnimation, so
	 * it stays null until a page has started loading.
	 */
	private AnimationDrawable anim; 
	/**
	 * Holds this activity so the anonymous listeners and openLink can start activities without
	 * qualifying the outer instance.
	 */
	private Context context;
	private RelativeLayout y_NetUtils,n_network_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wardrobe);
		context = this;
		y_NetUtils = (RelativeLayout)findViewById(R.id.y_NetUtils); 
		n_network_layout = (RelativeLayout) findViewById(R.id.n_network_layout);
		search_img = (ImageView)findViewById(R.id.search_img);
		title_tv = (TextView) findViewById(R.id.title_tv);
		n_network_img = (ImageView) findViewById(R.id.n_network_img);
		title_tv.setText("商店");
		search_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				context.startActivity(intent);		
			}
		});
		
		
		// webView and the progress views are looked up only inside initViews, so on the offline
		// path they stay null until the handler reruns this switch.
		if (NetUtils.isConnected(this)) {
			y_NetUtils.setVisibility(View.VISIBLE);
			n_network_layout.setVisibility(View.GONE);
			initViews();
		} else {
			y_NetUtils.setVisibility(View.GONE);
			n_network_layout.setVisibility(View.VISIBLE); 
		}
		
	}
	
	/**
	 * Created during construction on the main thread, so it is bound to the main looper and
	 * handleMessage can touch views directly. Only what == 1 is acted on: it repeats the online
	 * branch of onCreate, rebuilding the client and reloading the start page each time. Any other
	 * code is ignored.
	 */
	Handler  handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				y_NetUtils.setVisibility(View.VISIBLE);
				n_network_layout.setVisibility(View.GONE);
				 initViews();
				break;
			default:
				break;
			}
		};
	};
	private void initViews() {
		webView =(WebView)findViewById(R.id.home_web);
		main_progressbar_load_more = (LinearLayout)findViewById(R.id.progressBar_layou);
		progressBar_img = (ImageView)findViewById(R.id.progressBar_img);
		WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false); //设置缩放
		webView.getSettings().setBuiltInZoomControls(false);  //设置缩放按钮
		webView.setHorizontalScrollBarEnabled(false);  //滚动条不显示
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		// Returning true from shouldOverrideUrlLoading keeps the WebView on its first page,
		// because every navigation from it goes to openLink, which starts another activity
		// instead. The initial loadUrl below is not routed through this callback.
		webView.setWebViewClient(new WebViewClient(){
			 @Override  
	            public boolean shouldOverrideUrlLoading(WebView view, String url)  
	            {  
	                //适应内部链接
	            	openLink(url);
	                return true;
	            } 
			 @Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				startAnimation();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				stopAnimation();
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}
		});
		 webView.loadUrl("http://www.shop.example/user/cat/index");
	} 
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
	        boolean flag = false;
	        // Back does not finish this screen. It sends a home-category intent, so the app moves
	        // to the background while this activity stays in its task. Returning true consumes the
	        // key; any other key returns false without calling super.
	        if (KeyEvent.KEYCODE_BACK == keyCode ) {
	            Intent intent = new Intent(Intent.ACTION_MAIN);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.addCategory(Intent.CATEGORY_HOME);
	            startActivity(intent);
	            flag = true;
	        }

	        return flag;
	    }
	 @Override
	public boolean onTouchEvent(MotionEvent event) {
		 //重新加载
		NetGetWebUtil.getWebData(context, handler, n_network_layout, n_network_img);
		 return super.onTouchEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent resume and pause calls are paired across the lifecycle so the
		// analytics session for this screen opens and closes; dropping one leaves them unbalanced.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	} 
	
	 /**
     * 设置为全透明
     * @param on
     */
    @TargetApi(19)
	private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists from API 19, hence the TargetApi annotation. OR sets only
        // this bit and AND with its complement clears it, leaving the window's other flags as they
        // were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the params take effect only once they are written back with setAttributes.
        win.setAttributes(winParams);
    }
	//以下是加载进度条
		private void startAnimation() {
			main_progressbar_load_more.setVisibility(View.VISIBLE);
			// The cast requires the progress image's background to be an AnimationDrawable;
			// reading it on each start picks up the current drawable.
			anim = (AnimationDrawable) progressBar_img.getBackground();  
	        anim.start();
		}
		
		private void stopAnimation(){
			main_progressbar_load_more.setVisibility(View.GONE);
			// Relies on onPageStarted having run first, so that anim has been set.
			anim.stop();
		}
	
	/**
	 * 解析URL地址
	 * @param url  需要解析的地址
	 */
	public void openLink(String url){
		// Patterns are tested in order and the first substring match wins, so a URL containing
		// both "item/detail" and "taobao" opens the detail screen.
		if(url.indexOf("category/listcat")!= -1 ){//如果是进入商品列表页面 
			Intent intent = new Intent(context,ListGoodsActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}else if(url.indexOf("item/detail")!= -1){//如果是进入商品详情的页面 
			Intent intent = new Intent(context,GoodsDetailedActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}else if(url.indexOf("topics/detail")!= -1){//如果是进入专题页面
			Intent intent = new Intent(context,SpecialTopicActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
			
		}else if(url.indexOf("taobao")!= -1){//如果是淘宝或天猫商品
			// Takes the text after the first "id=" up to the next "&": for "...?id=123&f=0", tbid
			// is "123". If there is no "id=", indexOf returns -1 and the substring starts at index
			// 2.
			String tbid=  url.substring(url.indexOf("id=")+3).split("&")[0];
			// The choice rests only on the URL's last character: "...&f=0" ends in "0" and goes to
			// bcTaoBao, while any other ending goes to bcTianMao.
			if(url.substring(url.length()-1).equals("0")){//淘宝
				BaiChuanUtil.bcTaoBao(this,tbid);
			}else{//天猫
				BaiChuanUtil.bcTianMao(this,tbid);
			}
			
			
		}else{//其他页面用H5打开
			// This screen receives the page under the "in_url" key, while the native screens above
			// receive "url".
			Intent intent = new Intent(context, PublicH5Activity.class);
			intent.putExtra("in_url", url);
			context.startActivity(intent);
			
		}
		
	}

}
