/*
 * Shows a web page whose URL arrives in the "in_url" intent extra, with a title chosen by
 * substring matches on that URL. find() binds the views and installs two clients. The WebView
 * client opens item-detail links in GoodsDetailedActivity and loads every other link in place. The
 * chrome client drives the progress bar. For a URL that matches none of the known substrings,
 * onCreate swaps in a different client and registers two JavaScript bridges that store the page
 * title and subtitle in share_title and share_content. It also shows a share button that passes
 * those fields and the URL to SharePop.
 */
package com.almedex.pomegranate.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.pomegranate.util.Utility;
import com.almedex.shiliutao.R;

/**
 * @Description 通用H5页面
 * 
 */
public class PublicH5Activity extends BaseActivity{
	
    private ImageButton make_return_btn;
    private WebView webView1;
	private TextView goods_name,share_img;
    private String in_url,share_content,share_title;
    private ProgressBar mViewProgress;//进度条   
	/**
	 * Share service handed to SharePop in getShare, obtained under the "com.umeng.share"
	 * descriptor.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publich5);
        in_url = getIntent().getStringExtra("in_url");//获得URL
        // find() has to run before the branches below, because every branch uses webView1 and
        // goods_name, which it assigns.
        find();
        // When offline, nothing is loaded and only a toast is shown, so the title keeps its layout
        // value.
        if(NetUtils.isConnected(this))
		{
        	// The substrings are tested in this order and the first match wins; a URL containing
        	// both "weixin" and "mlist", for example, is titled 微信客服.
        	if (in_url.indexOf("h5/detail/topics/detail/5") != -1)
			{
			webView1.loadUrl(in_url);
			goods_name.setText("在线客服");
			}else 
			if (in_url.indexOf("h5/detail/topics/detail/4") != -1)
			{
			webView1.loadUrl(in_url);
			goods_name.setText("常见问题");
			}else if (in_url.indexOf("weixin") != -1)
				{
				webView1.loadUrl(in_url);
				goods_name.setText("微信客服");
				}else if (in_url.indexOf("sizedetai") != -1)
					{
					webView1.loadUrl(in_url);
					goods_name.setText("尺码详情");
					}else if (in_url.indexOf("m.baidu.com/s?word") != -1)
						{
						webView1.loadUrl(in_url);
						goods_name.setText("快递查询");
						}else if (in_url.indexOf("mlist") != -1)
							{
							webView1.loadUrl(in_url);
							goods_name.setText("品牌列表");
							}else {
				// Any other URL is treated as a shareable detail page: the return button gets
				// another background and the share view becomes visible.
				make_return_btn.setBackground(getResources().getDrawable(R.drawable.gift_cancel_pressed));
				share_img.setVisibility(View.VISIBLE);
				// The bridge names gettitle and getcontent are what the injected scripts below
				// call through window.
				webView1.addJavascriptInterface(new GetTitle(), "gettitle");
				webView1.addJavascriptInterface(new GetContent(), "getcontent");
				webView1.loadUrl(in_url);
				goods_name.setText("详情");
				WebViewClient mWebviewclient = new WebViewClient() {
					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						// https证书错误时停止加载页面
						handler.cancel();
					}
					//当webViewClient 结束load的时候
					public void onPageFinished(WebView view, String url) {
						mViewProgress.setVisibility(View.GONE);
					};
					
				};
				// This replaces the client set in find(). On detail pages, links are no longer
				// routed to GoodsDetailedActivity or loaded by hand, and page starts no longer
				// show the bar. Only SSL cancellation and hiding the bar on finish remain.
				webView1.setWebViewClient(mWebviewclient);
				
				// The script takes the first element with class tb-main-title inside the element
				// with id J_Title and passes its inner HTML to GetTitle.show_title.
				webView1.loadUrl("javascript:window.gettitle.show_title(document.getElementById('J_Title')"
						+ ".getElementsByClassName('tb-main-title')[0].innerHTML);");//获取标题

				webView1.loadUrl("javascript:window.getcontent.show_content(document."
						+ "getElementsByClassName('tb-subtitle')[0].innerHTML);");//获取简介
				//分享按钮
				share_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//打开分享面板
						getShare();
					}
				});
			
			}
		}else {
			Toast.makeText(this,"网络连接有误",Toast.LENGTH_LONG).show();
		}
    }   
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

    /**
     *@Description 找到控件 
     */
    private void find() {
    	share_img = (TextView)findViewById(R.id.share_img);
		make_return_btn = (ImageButton) findViewById(R.id.make_return_btn);
		goods_name = (TextView) findViewById(R.id.goods_name);
		webView1 = (WebView)findViewById(R.id.webView1);
		mViewProgress = (ProgressBar) findViewById(R.id.webview_progressbar);// 获得进度条   
		//设置WebView属性，能够执行JavaScript脚本   
		webView1.getSettings().setJavaScriptEnabled(true);  
		webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Form entries and passwords typed into pages are not stored by the WebView.
		webView1.getSettings().setSaveFormData(false); 
		webView1.getSettings().setSavePassword(false);  
		webView1.setHorizontalScrollBarEnabled(false);  
		webView1.setVerticalScrollBarEnabled(false);  
		webView1.setWebViewClient(new WebViewClient(){
			
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("url:"+url);
                if (url.indexOf("user/item/detail/") != -1 ) 
                {
                	Intent it = new Intent(PublicH5Activity.this, GoodsDetailedActivity.class);
    				it.putExtra("url", url);
    				startActivity(it);
					return true;
				}else {
					view.loadUrl(url);  
	                return true;  
				}
            }
			

            @Override  
            public void onPageStarted(WebView view, String url, Bitmap favicon) {  
            	// This client has no onPageFinished, so the bar is made visible here but is not
            	// hidden again by this client.
            	mViewProgress.setVisibility(View.VISIBLE);  
                super.onPageStarted(view, url, favicon);  
            }  
              
             
        });  
		webView1.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and is passed straight to the bar.
			mViewProgress.setProgress(newProgress);  
				super.onProgressChanged(view, newProgress);
			}
		});
		
		make_return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

			
		});
	}
    
	// 对返回键(按键响应函数onKeyDown)的设置
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// Back first walks the WebView history; only when there is none does the default handling
		// close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView1.canGoBack()) 
		{

			webView1.goBack(); 
			return true;

		}
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 复制链接
	 */
	private	void copyURL(){
	ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);    
	// Copies in_url, the URL the activity was opened with, not the page currently shown after
	// in-page navigation.
	ClipData textCd = ClipData.newPlainText("kkk", in_url);
	clipboard.setPrimaryClip(textCd);
	Utility.showToast(PublicH5Activity.this, "链接复制成功");	
	}
		private void openNetPage() 
		{
			// Hands in_url to whichever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse(in_url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);
		}
		//获取分享页面的标题
		class GetTitle
		{
			@JavascriptInterface
			public void show_title(String html)
			{
				// Invoked from page script on a WebView background thread; share_title stays null
				// until the script reports.
				share_title = html;
			}
		}
		//获取分享页面的简介
		class GetContent
		{
			@JavascriptInterface
			public void show_content(String html)
			{
				share_content = html;
			}
		}
		
		private void getShare(){
			// Passes whatever title and content the bridges have stored by the time the button is
			// tapped.
			SharePop share = new SharePop(this,mController,in_url,share_content,share_title,"");
			 //参数1为当前Activity， 参数2为控制器， 参数3为要分享的网址
	       share.setShareContent();
	        share.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
}
