/*
 * Shows one product's detail page in a WebView and keeps a native bottom bar (favourite, cart
 * badge, share, buy) in step with whichever item the page is showing. The item id is parsed from
 * the page URL, first from the "url" extra and again on each finished page load, and is kept in
 * the shared id field. getData and getSizeData fill the product fields and size array from the
 * ACache copy or an HTTP JSON request. The WebView client routes every link tapped in the page,
 * and clicks from the page's script reach the activity through two JavaScript bridge objects. The
 * handler field turns message codes into UI work on the main thread.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.FinalConstant;
import com.almedex.pomegranate.db.DBCollection;
import com.almedex.pomegranate.db.DBHelper;
import com.almedex.pomegranate.util.BaiChuanUtil;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.NetUtils;
import com.almedex.pomegranate.util.ShareUtil;
import com.almedex.pomegranate.util.Utility;
import com.almedex.pomegranate.widget.CustomerServicePopupWindow;
import com.almedex.pomegranate.widget.SelectPicPopupWindow;
import com.almedex.shiliutao.R;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailedActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView collection_tv, buy_tv, prompt, share_img;
	private ImageView collection_img;
	private SelectPicPopupWindow menuWindow;
	private int project_id;
	/**
	 * Purchase link from the item JSON's "malllink"; it is read only when "ismall" is not "N".
	 */
	public String buyLink;
	private String project_name, project_imgurl, project_pay_num, ismall, malllink;
	private double project_price;
	private ImageButton make_return_btn;
	private ACache mCache;
	private DBHelper db;
	private int numdata = 0;
	boolean isfind = true;
	private Handler mHandler = new Handler();
	/**
	 * Image index reported by the page's "bigimg" bridge; an empty value never opens the picture
	 * viewer.
	 */
	private String position = "";
	private DBCollection dbCollection;
	private LinearLayout buy_now, goods_detailed_shopcar, payment, main_progressbar_load_more, goods_detailed_collection;
	/**
	 * Current item id; it changes whenever the user follows an item link inside the page, so the
	 * collection, cache and buy actions always use the id of the page being shown.
	 */
	private int id;
	/**
	 * size is set from page script through the "login" bridge and handed to the size-picker popup;
	 * it stays null until the page calls clickOnAndroid.
	 */
	private String intercept, id_s, size, detailed_url, detailed, share_url, share_content, share_title;
	private Cursor collection_cursor;
	/**
	 * Item JSON and size array for the current id; they may still be null when the buy popup opens
	 * if the requests have not returned yet.
	 */
	private JSONObject responses;
	private JSONArray data;
	/**
	 * Mirrors whether the current id is in the collection table; select() refreshes it.
	 */
	private boolean isCollection;
	private WebView goods_detailed_webview;
	private RelativeLayout y_network_layou, n_network_layout;
	private AnimationDrawable anim;
	private ImageView progressBar_img;

	private CustomerServicePopupWindow customerServicePopupWindow;
	public static Tencent mTencent;
	private HttpClientUtil httpClientUtil;
	private String desc;

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Runs on the main thread, so bridge callbacks and click handlers post codes here instead of
	 * touching views directly.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FinalConstant.COLLECTION_YN:
				select(id);
				break;
			case FinalConstant.SHOPCAT:
				getSqlData();
				break;
			// Opens the large-picture screen with the index the page reported and the current item
			// id.
			case FinalConstant.SINGLE_SHUFFLING:
				Intent intent = new Intent(context, ShowBigPictrue.class);
				intent.putExtra("position", position);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case FinalConstant.N_NETWORK:
				n_network_layout.setVisibility(View.VISIBLE);
				y_network_layou.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detailed);
		find();

		context = this;
		dbCollection = new DBCollection(this);
		db = new DBHelper(this);
		// The "url" extra must contain "detail/" followed only by digits: for
		// ".../user/item/detail/123", intercept is "detail/123", substring(7) skips the seven
		// characters of "detail/" to give "123", and id becomes 123; otherwise indexOf or
		// Integer.valueOf throws.
		detailed_url = getIntent().getStringExtra("url");
		share_url = detailed_url;
		intercept = detailed_url.substring(detailed_url.indexOf("detail/"), detailed_url.length());
		id_s = intercept.substring(7);
		id = Integer.valueOf(id_s);
		mCache = ACache.get(this);
		// Offline, the WebView is never set up and no data is fetched; only the no-network layout
		// is shown.
		if (NetUtils.isConnected(GoodsDetailedActivity.this)) {
			getData(id);
			y_network_layou.setVisibility(View.VISIBLE);
			n_network_layout.setVisibility(View.GONE);
			myWebViewFind();
			mTencent = Tencent.createInstance(FinalConstant.MAPPID, getApplicationContext());
			getSqlData();
			select(id);
		
			ShareUtil shareUtil = new ShareUtil(context, mController);
			shareUtil.configPlatforms();
		} else {
			n_network_layout.setVisibility(View.VISIBLE);
			y_network_layou.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets up the WebView, starts the loading animation and loads the detail URL, then attaches
	 * the bridges and the link router; onPageStarted and onPageFinished then keep the native data
	 * in step with each page.
	 */
	private void myWebViewFind() {
		WebSettings webSettings = goods_detailed_webview.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		goods_detailed_webview.getSettings().setJavaScriptEnabled(true);
		goods_detailed_webview.getSettings().setSupportZoom(false);
		goods_detailed_webview.getSettings().setBuiltInZoomControls(false);
		goods_detailed_webview.setHorizontalScrollBarEnabled(false);
		goods_detailed_webview.setVerticalScrollBarEnabled(false);
		goods_detailed_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		goods_detailed_webview.getSettings().setSaveFormData(false);
		goods_detailed_webview.getSettings().setSavePassword(false);
		startAnimation();
		goods_detailed_webview.loadUrl(detailed_url);


		goods_detailed_webview.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void clickOnAndroid(final String i) {

				// Bridge methods are called off the main thread, so the value is stored from a
				// Runnable posted to mHandler.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						size = i;
					}
				});

			}
		}, "login");
		goods_detailed_webview.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void clickOnv(final String num) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						position = num;
						if (!position.equals("")) {
							handler.sendEmptyMessage(FinalConstant.SINGLE_SHUFFLING);
						}
					}
				});

			}
		}, "bigimg");

		// Every branch returns true, so the WebView never follows a tapped link itself; the first
		// matching substring wins, and anything unmatched opens in PublicH5Activity.
		goods_detailed_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String itemId = null;
				 System.out.println(url);
				if (url.indexOf("sizedetai") != -1) {
					Intent intent3 = new Intent(context, PublicH5Activity.class);
					intent3.putExtra("in_url", url);
					context.startActivity(intent3);
					return true;
				} else if (url.indexOf("user/item/detail/") != -1) {
					String intercept = url.substring(url.indexOf("detail/"), url.length());
					id_s = intercept.substring(7);
					id = Integer.valueOf(id_s);
					select(id);
					handler.sendEmptyMessage(FinalConstant.NEW_URL_ID);
					main_progressbar_load_more.setVisibility(View.VISIBLE);
					startAnimation();
					goods_detailed_webview.loadUrl(url);

					return true;
				} else if (url.indexOf("#top") != -1) {
					main_progressbar_load_more.setVisibility(View.VISIBLE);
					goods_detailed_webview.loadUrl(url);
					return true;
				} else if (url.indexOf("mlist") != -1) {
					Intent intent1 = new Intent(context, BrandListActivity.class);
					intent1.putExtra("in_url", url);
					context.startActivity(intent1);
					return true;
				} else if (url.indexOf("taobao") != -1) {
					// For "...?id=456&x=0", the text after the first "id=" is "456&x=0", splitting
					// on "&" gives "456", and the trailing "0" selects bcTaoBao; any other last
					// character selects bcTianMao.
					String id = url.substring(url.indexOf("id=") + 3).split("&")[0];
					if (url.substring(url.length() - 1).equals("0")) {
						BaiChuanUtil.bcTaoBao(GoodsDetailedActivity.this, id);
					} else {
						BaiChuanUtil.bcTianMao(GoodsDetailedActivity.this, id);
					}
					return true;
				} else if (url.indexOf("tmall") != -1) {
					// Splitting on "?" or "&" yields single "key=value" parts; when several parts
					// start with "id", the last one wins.
					String[] resultParams = url.split("[?&]");
					for (String param : resultParams) {
						if (param.startsWith("id")) {
							itemId = getValue(param, "id");
						}
					}
					if (itemId != null) {
						BaiChuanUtil.bcTianMao(GoodsDetailedActivity.this, itemId);
					}
					return true;
				} else {
					Intent intent3 = new Intent(context, PublicH5Activity.class);
					intent3.putExtra("in_url", url);
					context.startActivity(intent3);
					return true;
				}

			}

			// At this point id already holds the item being loaded, because onCreate or the
			// item-link branch set it before loadUrl.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				getData(id);
				getSizeData(id);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Anchor-only "#top" loads skip the refresh; any other finished URL must contain
				// "detail/" and a numeric id, which becomes the new id and the share URL.
				if (url.indexOf("#top") == -1) {
					share_url = url;
					String intercept = url.substring(url.indexOf("detail/"), url.length());
					String i = intercept.substring(7);
					id = Integer.valueOf(i);
					select(id);
					getData(id);
					getSizeData(id);
					view.loadUrl("javascript:window.handlers.show(document.getElementsByID('line6')[0].getElementsByClassName('col-xs-12')[1].innerHTML);");
					// Stops the animation started by startAnimation and hides the spinner shown
					// before the load.
					anim.stop();
					main_progressbar_load_more.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
			}

		});

	}

	/**
	 * Returns everything after the first "text=" in content, e.g. ("id=789", "id") gives "789".
	 */
	private String getValue(String content, String text) {
		String str = text + "=";
		return content.substring(content.indexOf(str) + str.length());

	}

	/**
	 * Binds the views and registers this activity as click listener; onCreate calls it before any
	 * other view access.
	 */
	private void find() {
		n_network_layout = (RelativeLayout) findViewById(R.id.n_network_layout);
		y_network_layou = (RelativeLayout) findViewById(R.id.y_network_layou);
		progressBar_img = (ImageView) findViewById(R.id.progressBar_img);
		collection_img = (ImageView) findViewById(R.id.collection_img);
		collection_tv = (TextView) findViewById(R.id.collection_tv);
		goods_detailed_collection = (LinearLayout) findViewById(R.id.goods_detailed_collection);
		goods_detailed_collection.setOnClickListener(this);
		main_progressbar_load_more = (LinearLayout) findViewById(R.id.progressBar_layou);

		buy_tv = (TextView) findViewById(R.id.buy_tv);
		payment = (LinearLayout) findViewById(R.id.payment);
		payment.setOnClickListener(this);
		make_return_btn = (ImageButton) findViewById(R.id.make_return_btn);
		make_return_btn.setOnClickListener(this);
		prompt = (TextView) findViewById(R.id.prompt);
		goods_detailed_shopcar = (LinearLayout) findViewById(R.id.goods_detailed_shopcar);
		goods_detailed_shopcar.setOnClickListener(this);

		goods_detailed_webview = (WebView) findViewById(R.id.goods_detailed_webview);
		goods_detailed_webview.setFocusable(false);
		buy_now = (LinearLayout) findViewById(R.id.buy_now);
		buy_now.setOnClickListener(this);
		share_img = (TextView) findViewById(R.id.share_img);
		share_img.setOnClickListener(this);
	}

	/**
	 * Back walks the WebView history first and closes the screen only when the page cannot go
	 * back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && goods_detailed_webview.canGoBack()) {
			goods_detailed_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment:
			Intent intent3 = new Intent(context, PublicH5Activity.class);
			intent3.putExtra("in_url", "http://www.store.example/index.php/user/h5/detail/topics/detail/5");
			context.startActivity(intent3);
			break;
		case R.id.make_return_btn:
			finish();
			break;
		case R.id.share_img:
			SharePop pop = new SharePop(this, mController, share_url, share_content, share_title, "");
			pop.setShareContent();
			pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.goods_detailed_collection:
			// Favouriting only adds: after the insert, COLLECTION_YN makes the handler call
			// select(id) so the icon and label switch; a second tap just shows a toast.
			if (!isCollection) {
				addSQLData();
				handler.sendEmptyMessage(FinalConstant.COLLECTION_YN);

				isCollection = true;
			} else {
				
				Utility.showToast(context, "宝贝已收藏");
			}
			break;
		case R.id.goods_detailed_shopcar:
			Intent intent = new Intent(this, Shop_Item_Goods.class);
			startActivity(intent);
			break;
		case R.id.buy_now:
			// "N" items go through the size-picker popup with the cached item JSON and size array;
			// if getData has not set ismall yet, the tap does nothing.
			if ("N".equals(ismall)) {
				menuWindow = new SelectPicPopupWindow(GoodsDetailedActivity.this, this.id, handler, size, responses,data);
				menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (ismall != null) {

				// The marketplace id is taken from buyLink with the same rules as the WebView link
				// router; a link matching neither word does nothing.
				if (buyLink.indexOf("taobao") != -1) {

					String id = buyLink.substring(buyLink.indexOf("id=") + 3).split("&")[0];
					if (buyLink.substring(buyLink.length() - 1).equals("0")) {
						BaiChuanUtil.bcTaoBao(GoodsDetailedActivity.this, id);
					} else {
						BaiChuanUtil.bcTianMao(GoodsDetailedActivity.this, id);
					}

				} else if (buyLink.indexOf("tmall") != -1) {
					String itemId = null;

					String[] resultParams = buyLink.split("[?&]");
					for (String param : resultParams) {
						if (param.startsWith("id")) {
							itemId = getValue(param, "id");
						}
					}
					if (itemId != null) {
						BaiChuanUtil.bcTianMao(GoodsDetailedActivity.this, itemId);
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Passes results from a share platform's login screen to its SSO handler so sharing can
	    // finish.
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}
	/**
	 * Shows the cart count badge from DBHelper; when the count is zero the badge is left as it
	 * was.
	 */
	private void getSqlData() {
		numdata = db.totalNumber();
		if (numdata != 0) {
			prompt.setVisibility(View.VISIBLE);
			prompt.setText(numdata + "");
		}
	}

	/**
	 * Uses the cached item JSON under "obj"+id when present; otherwise it requests detailjson/id,
	 * caches the reply for three hours and fills the same fields. Either way the buy label
	 * switches on whether "ismall" is "N".
	 */
	private void getData(final int id) {
		if (httpClientUtil == null) {
			httpClientUtil = new HttpClientUtil(context);
	    }
		responses = mCache.getAsJSONObject("obj" + id);
		if (responses == null) {
			httpClientUtil.get("http://www.store.example/user/item/detailjson/" + id, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					mCache.put("obj" + id, response, 3 * ACache.TIME_HOUR);
					responses = response;
					project_id = response.optInt("id");
					project_imgurl = response.optString("pic_1");
					project_price = response.optDouble("price");
					project_pay_num = response.optString("salescount");
					project_name = response.optString("name");
					ismall = response.optString("ismall");
					buyLink = malllink = response.optString("malllink");
					share_content = response.optString("note");
					share_title = project_name;
					if (ismall.equals("N")) {
						buy_tv.setText("加入购物车");
					} else {
						buy_tv.setText("官网直购");
					}
				}

			});
		}else{
			project_id = responses.optInt("id");
			project_imgurl = responses.optString("pic_1");
			project_price = responses.optDouble("price");
			project_pay_num = responses.optString("salescount");
			project_name = responses.optString("name");
			ismall = responses.optString("ismall");
			buyLink = malllink = responses.optString("malllink");
			share_content = responses.optString("note");
			share_title = project_name;
			if (ismall.equals("N")) {
				buy_tv.setText("加入购物车");
			} else {
				buy_tv.setText("官网直购");
			}
		}
	}
	
	/**
	 * Same cache-then-fetch pattern for the size array under "arr"+id; it uses the HttpClientUtil
	 * that getData creates, and both callers run getData first.
	 */
	private void getSizeData(final int id) {
		data = mCache.getAsJSONArray("arr" + id);
		if (data == null) {
			httpClientUtil.get("http://www.store.example/user/item/detailsizejson/" + id, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
					super.onSuccess(statusCode, headers, response);
					mCache.put("arr" + id, response, 3 * ACache.TIME_HOUR);
					data = response;
				}
			});
		}
	}

	/**
	 * Re-reads the favourite state on each return to the screen; when offline, the handler
	 * switches to the no-network layout instead.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (NetUtils.isConnected(GoodsDetailedActivity.this)) {
			select(id);
		} else {
			handler.sendEmptyMessage(FinalConstant.N_NETWORK);
		}

	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
	}

	/**
	 * Closes the two database helpers opened in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		db.close();
		dbCollection.close();
		

	}

	/**
	 * Reads the collection table for id and sets both isCollection and the favourite icon and
	 * label from it.
	 */
	private void select(int id) {
		isCollection = dbCollection.selectProject(id);
		if (isCollection) {
			collection_img.setBackgroundResource(R.drawable.collection_touch1);
			collection_tv.setText("已收藏");
		} else {
			collection_img.setBackgroundResource(R.drawable.buy_nowcollection);
			collection_tv.setText("收藏");
		}
	}

	/**
	 * Stores the product fields filled by getData under the current id and logs a MobclickAgent
	 * event.
	 */
	private void addSQLData() {
		MobclickAgent.onEvent(context, "collectionProductAction");
		dbCollection.insert(id, project_name, project_price, project_imgurl, project_pay_num);
		Utility.showToast(context, "宝贝已收藏");
	}

	private void delSQLData() {
		dbCollection.delete_pro(id);
		Toast.makeText(context, "已取消收藏", Toast.LENGTH_LONG).show();
	}

	/**
	 * The progress image's background must be an AnimationDrawable; the reference is kept so
	 * onPageFinished can stop it.
	 */
	private void startAnimation() {
		anim = (AnimationDrawable) progressBar_img.getBackground();
		anim.start();
	}
}
