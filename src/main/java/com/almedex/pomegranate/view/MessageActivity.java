/*
 * Message screen: on setup it requests a list of ad entries from the server. When the response
 * arrives it builds a header of five message-category rows. A tap on one of those rows opens
 * UserMessageActivity with a type code, after a login check. When the response holds ads, they
 * become MessageBean rows in the list below that header, and a tap on one routes its link through
 * openLink. With no ads, the header goes into a plain container instead. The list field is shared
 * by the response callback, the adapter and the item listener, so all three see the same entries.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.almedex.pomegranate.adapter.MessageAdapter;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.MessageBean;
import com.almedex.pomegranate.util.BaiChuanUtil;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 消息页面
 */

public class MessageActivity extends BaseActivity {
	/**
	 * Filled only inside the response callback. The adapter holds this same list and the click
	 * listener indexes into it, so the order of entries must match the rows shown.
	 */
	private List<MessageBean> list = new ArrayList<MessageBean>();
	private Context context;
	private MessageAdapter adapter;
	private TextView title_tv;
	private ListView message_list;
	private RelativeLayout title_layout;
	private LinearLayout LinearLayout1;

	/**
	 * Supplies the layout that the base class inflates; initView then looks up its views in it.
	 */
	@Override
	public int getLayoutID() {
		return R.layout.activity_message;
	}

	/**
	 * Back sends the user to the launcher instead of finishing, so this screen stays in its task,
	 * and returning true consumes the key. Every other key returns false without calling the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			flag = true;
		}
		return flag;

	};

	@Override
	public void initView() {
		context = MessageActivity.this;
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		message_list = (ListView) findViewById(R.id.message_list);
		title_layout.setBackgroundColor(getResources().getColor(R.color.white));
		title_tv.setText("消息");
		title_tv.setTextColor(getResources().getColor(R.color.black));
		LinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		// The request is asynchronous: the title views are set up here, but the list adapter and
		// the header exist only after onSuccess runs. Nothing should assume they are ready when
		// initView returns.
		HttpClientUtil.getInstance(context).put(
				"http://www.mall.example/user/ad/banners/M",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Expects an object whose data.ad field is an array of entries, each with
						// link, name and pic. optString yields an empty string for a missing key.
						JSONArray jsa = response.optJSONObject("data")
								.optJSONArray("ad");
						if (jsa.length() > 0) {
							for (int k = 0; k < jsa.length(); k++) {
								JSONObject jso = jsa.optJSONObject(k);
								MessageBean mb = new MessageBean();
								mb.setLink(jso.optString("link"));
								mb.setName(jso.optString("name"));
								mb.setPic(jso.optString("pic"));
								list.add(mb);
							}
							// Inflated with no parent, so the header root's layout parameters are
							// not applied from the XML.
							View headerView = LayoutInflater.from(context)
									.inflate(R.layout.message_head, null);
							RelativeLayout msg_layout_1 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_1);
							// All five rows get the same listener class; HeadViewClick tells them
							// apart by view id.
							msg_layout_1
									.setOnClickListener(new HeadViewClick());
							RelativeLayout msg_layout_2 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_2);
							msg_layout_2
									.setOnClickListener(new HeadViewClick());
							RelativeLayout msg_layout_3 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_3);
							msg_layout_3
									.setOnClickListener(new HeadViewClick());
							RelativeLayout msg_layout_4 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_4);
							msg_layout_4
									.setOnClickListener(new HeadViewClick());
							RelativeLayout msg_layout_5 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_5);
							msg_layout_5
									.setOnClickListener(new HeadViewClick());
							// Added as a non-selectable header before setAdapter, as older
							// platform versions require, so the header takes position 0 and ad row
							// k sits at position k + 1.
							message_list.addHeaderView(headerView, null, false);
							adapter = new MessageAdapter(context, list);
							message_list.setAdapter(adapter);
							message_list
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											// 列表带有头部视图,位置需减一
											openLink(list.get(position - 1)
													.getLink());
										}
									});
						} else {
							// No ads: the same header is built but placed in LinearLayout1 rather
							// than as a list header. The list then gets no adapter and no item
							// listener.
							View headerView = LayoutInflater.from(context)
									.inflate(R.layout.message_head, null);
							RelativeLayout msg_layout_1 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_1);
							msg_layout_1
									.setOnClickListener(new HeadViewClick());
							RelativeLayout msg_layout_2 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_2);
							msg_layout_2
									.setOnClickListener(new HeadViewClick());
							RelativeLayout msg_layout_3 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_3);
							msg_layout_3
									.setOnClickListener(new HeadViewClick());
							RelativeLayout msg_layout_4 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_4);
							msg_layout_4
									.setOnClickListener(new HeadViewClick());
							RelativeLayout msg_layout_5 = (RelativeLayout) headerView
									.findViewById(R.id.msg_layout_5);
							msg_layout_5
									.setOnClickListener(new HeadViewClick());
							LinearLayout1.addView(headerView);
						}
					}

				});
	}

	/**
	 * Wraps each header-row tap in a login check, and the destination is chosen only inside the
	 * callback.
	 */
	class HeadViewClick implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			// 如果没有登陆,则跳转到登陆页
			CommonUtils.checkLoginAndFireCallback(
					context,
					new Listeners.SimpleFetchListener<LoginResponse>() {
						@Override
						public void onComplete(LoginResponse response) {
							// errCode 0 is the success case; any other code leaves the user on
							// this screen.
							if (response.errCode == 0) {
								Intent i = null;
								// Maps rows msg_layout_1 to msg_layout_5 onto type extras "1" to
								// "5" for UserMessageActivity; a view with any other id starts
								// nothing.
								switch (v.getId()) {
								case R.id.msg_layout_1:
									i = new Intent(context,
											UserMessageActivity.class);
									i.putExtra("type", "1");
									startActivity(i);
									break;
								case R.id.msg_layout_2:
									i = new Intent(context,
											UserMessageActivity.class);
									i.putExtra("type", "2");
									startActivity(i);
									break;
								case R.id.msg_layout_3:
									i = new Intent(context,
											UserMessageActivity.class);
									i.putExtra("type", "3");
									startActivity(i);
									break;
								case R.id.msg_layout_4:
									i = new Intent(context,
											UserMessageActivity.class);
									i.putExtra("type", "4");
									startActivity(i);
									break;
								case R.id.msg_layout_5:
									i = new Intent(context,
											UserMessageActivity.class);
									i.putExtra("type", "5");
									startActivity(i);
									break;
								}
							}
						}
					});
		}
	}

	/**
	 * Routes a link by substring match, checked in order so the first match wins: category lists,
	 * then item detail, then topic detail, then taobao links. Any other URL opens in the web page
	 * screen. Each call first logs an analytics event.
	 */
	public void openLink(String url) {
		MobclickAgent.onEvent(context, "fourTopicBtnClick");
		if (url.indexOf("category/listcat") != -1) {
			Intent intent = new Intent(context, ListGoodsActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else if (url.indexOf("item/detail") != -1) {
			Intent intent = new Intent(context, GoodsDetailedActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else if (url.indexOf("topics/detail") != -1) {
			Intent intent = new Intent(context, SpecialTopicActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} else if (url.indexOf("taobao") != -1) {
			// Takes the text after the first "id=" up to the next '&', so a URL ending
			// "?id=123&s=0" gives "123". If "id=" is absent, indexOf returns -1 and the substring
			// starts at index 2.
			String item = url.substring(url.indexOf("id=") + 3).split("&")[0];
			// The final character picks the call: a trailing "0" goes to bcTaoBao and anything
			// else to bcTianMao, so the example above goes to bcTaoBao.
			if (url.substring(url.length() - 1).equals("0")) {
				BaiChuanUtil.bcTaoBao(MessageActivity.this, item);
			} else {
				BaiChuanUtil.bcTianMao(MessageActivity.this, item);
			}
		}  else {
			Intent intent = new Intent(context, PublicH5Activity.class);
			intent.putExtra("in_url", url);
			context.startActivity(intent);
		}
	}
}
