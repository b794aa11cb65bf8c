/*
 * Shows the web page passed in the "in_url" extra inside a pull-to-refresh WebView, with a share
 * button. The page loads only when the device is online and the URL contains "mlist". Links to
 * item detail pages open GoodsDetailedActivity, and other links load in the same view. The
 * WebViewClient shows the spinner when a page starts and hides it when the page finishes. The
 * WebChromeClient keeps the page title for sharing and ends the pull-to-refresh at full progress.
 */
package com.almedex.pomegranate.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.shiliutao.R;

public class BrandListActivity extends BaseActivity {
	/**
	 * onCreate calls indexOf on this value when online, so the extra must be present.
	 */
	private String in_url;
	private WebView webView1;
	private ImageButton make_return_btn;
	private TextView goods_name;
	private TextView share_img;
	private PullToRefreshWebView mWebView;
	
	private LinearLayout progressbar_Layout;
	private ImageView progressBar_img;
	private AnimationDrawable anim;
	/**
	 * Passed to SharePop on each tap of the share button.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * The share fields are filled asynchronously. The title comes from onReceivedTitle and the
	 * content from Handlers.show, so a tap before they arrive passes null. share_url is always
	 * in_url.
	 */
	private String share_title;
	private String share_content;
	private String share_url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brandlist);
		in_url = getIntent().getStringExtra("in_url");
		System.out.println(in_url);
		share_url=in_url;
		find();
		if(NetUtils.isConnected(this)){
			// Other URLs are not loaded and the title stays unset, though the clients below are
			// still installed.
			if (in_url.indexOf("mlist") != -1) {
				webView1.loadUrl(in_url);
				goods_name.setText("品牌列表");
			}
			WebViewClient mWebviewclient = new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Example: a URL containing "user/item/detail/" starts GoodsDetailedActivity
					// with that URL in "url", and this page stays as it is.
					if (url.indexOf("user/item/detail/") != -1) {
						Intent intent = new Intent(BrandListActivity.this,
								GoodsDetailedActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					} else {
						view.loadUrl(url);
					}
					// Returning true in both branches means the WebView never handles the
					// navigation by itself.
					return true;
				}
				
				@Override
				public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					startAnimation();
				};
				
				@Override
				public void onPageFinished(WebView view, String url) {
					stopAnimation();
				}
			};
			webView1.setWebViewClient(mWebviewclient);
			WebChromeClient wvcc = new WebChromeClient() {  
		           @Override  
		           public void onReceivedTitle(WebView view, String title) {  
		               super.onReceivedTitle(view, title);  
		               share_title=title;
		           }  
		           @Override
		           public void onProgressChanged(WebView view, int newProgress) {
		               // At 100 the page has fully loaded, so the pull-to-refresh header is
		               // closed.
		               if (newProgress == 100) mWebView.onRefreshComplete();
		           }
		       };  
		       webView1.setWebChromeClient(wvcc); 
		}else{
			Toast.makeText(this, "网络连接有误", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
	
	class Handlers {

		/**
		 * Copies the given text into share_content, which the share button passes to SharePop.
		 */
		public void show(String data) {
			share_content=data;
		}

	}

	private void find() {
		share_img=(TextView) findViewById(R.id.share_img);
		share_img.setVisibility(View.VISIBLE);
		progressbar_Layout = (LinearLayout) findViewById(R.id.progressBar_layou);
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		share_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SharePop pop=new SharePop(BrandListActivity.this, mController, share_url, share_content, share_title, "");
				pop.setShareContent();
				pop.showAtLocation(BrandListActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				
				
			}
		});
		make_return_btn = (ImageButton) findViewById(R.id.make_return_btn);
		goods_name = (TextView) findViewById(R.id.goods_name);
		mWebView = (PullToRefreshWebView) findViewById(R.id.webView1);  
		// The WebView inside the pull-to-refresh wrapper, and all the settings below apply to it.
		webView1 = mWebView.getRefreshableView();
		// JavaScript is needed by the pages and by the javascript: URL run below.
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView1.getSettings().setSaveFormData(false);
		webView1.getSettings().setSavePassword(false);
		webView1.setHorizontalScrollBarEnabled(false);
		webView1.setVerticalScrollBarEnabled(false);
		// Asks the page, through a javascript: URL, to call window.handlers.show with content from
		// its 'sharenote' element.
		webView1.loadUrl("javascript:window.handlers.show(document.getElementById('sharenote').LinnerHTML);");
		make_return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	private void startAnimation() {
		progressbar_Layout.setVisibility(View.VISIBLE);
		anim=(AnimationDrawable)progressBar_img.getBackground();
		anim.start();
	}
	/**
	 * Relies on anim having been set by startAnimation, so onPageFinished must follow an
	 * onPageStarted.
	 */
	private void stopAnimation(){
		progressbar_Layout.setVisibility(View.GONE);
		anim.stop();
	}
}
