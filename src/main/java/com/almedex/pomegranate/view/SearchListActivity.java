/*
 * Shows search results for the name passed in the launching intent inside a pull-to-refresh
 * WebView and routes taps on result links. setWebView configures the view, starts the loading
 * animation and loads the search URL. Category links reload in this same view, Taobao links open
 * the item through BaiChuanUtil, and every other link opens GoodsDetailedActivity with the URL.
 * The anim field is shared: startAnimation assigns it and onPageFinished stops it, so
 * startAnimation has to run before the first load.
 */
package com.almedex.pomegranate.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.analytics.MobclickAgent;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.url.URLUtils;
import com.almedex.pomegranate.util.BaiChuanUtil;
import com.almedex.shiliutao.R;

public class SearchListActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshWebView mPullRefreshWebView;
	private WebView search_goods_webview;
	private ImageButton make_return_btn;
	private String name;
	private TextView searchTv;
	private ImageView progressBar_img;
	private AnimationDrawable anim;
	private LinearLayout progressbar_Layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.searchlist);
		name = getIntent().getStringExtra("name");
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		progressbar_Layout = (LinearLayout) findViewById(R.id.progressBar_layou);
		make_return_btn = (ImageButton) findViewById(R.id.make_return_btn);
		make_return_btn.setOnClickListener(this);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.search_goods_webview);
		// The inner WebView, not the pull-to-refresh wrapper, is what receives all settings, the
		// client and the loads below.
		search_goods_webview = mPullRefreshWebView.getRefreshableView();
		searchTv = (TextView) findViewById(R.id.searchTv);
		searchTv.setText(name);
		setWebView();
	}

	private void setWebView() {
		search_goods_webview.getSettings().setJavaScriptEnabled(true);// 支持js
		search_goods_webview.setFocusable(false);
		//使用默认缓存策略
		search_goods_webview.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);
		//允许启用DomStorage
		search_goods_webview.getSettings().setDomStorageEnabled(true);
		//启用数据库
		search_goods_webview.getSettings().setDatabaseEnabled(true);
		search_goods_webview.getSettings().setAppCacheEnabled(true);
		WebSettings webSettings = search_goods_webview.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		search_goods_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Category listings stay in this view, and the overlay and animation come back
				// until the reload finishes.
				if (url.indexOf("category/listcat") != -1) {
					MobclickAgent.onEvent(SearchListActivity.this, "sorting");
					progressbar_Layout.setVisibility(View.VISIBLE);
					startAnimation();
					search_goods_webview.loadUrl(url);
				} else if (url.indexOf("taobao") != -1) {
					// The item id is the text between "id=" and the next "&" or the end, so
					// "…?id=123&t=0" gives "123".
					String id = url.substring(url.indexOf("id=") + 3).split("&")[0];
					// The URL's last character picks the store: "…&t=0" goes to bcTaoBao, while
					// "…&t=1" or any other ending goes to bcTianMao.
					if (url.substring(url.length() - 1).equals("0")) {
						BaiChuanUtil.bcTaoBao(SearchListActivity.this, id);
					} else {
						BaiChuanUtil.bcTianMao(SearchListActivity.this, id);
					}
				} else {
					MobclickAgent.onEvent(SearchListActivity.this,
							"SearchProductAction");
					Intent intent = new Intent(SearchListActivity.this,
							GoodsDetailedActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
				// Returning true stops the WebView from loading the URL itself, so only the
				// category branch reloads this view, through its own loadUrl call.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressbar_Layout.setVisibility(View.GONE);
				// anim is already set here because startAnimation runs before the first loadUrl.
				anim.stop();
			}
		});
		// This must come before loadUrl so that anim is non-null by the time onPageFinished fires.
		startAnimation();
		search_goods_webview.loadUrl(URLUtils.getSearch(name));
		search_goods_webview.setHorizontalScrollBarEnabled(false);//去掉滚动条
		search_goods_webview.setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is paired with onPause so the analytics agent can track this screen's visible time.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_return_btn:
			SearchListActivity.this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 开始动画效果
	 */
	private void startAnimation() {
		// The drawable is fetched again on each call, and the cast needs the image's background to
		// be an AnimationDrawable.
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start();
	}

}
