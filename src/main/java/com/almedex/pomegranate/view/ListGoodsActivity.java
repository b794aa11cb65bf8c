package com.almedex.pomegranate.view;

import android.os.Bundle;

import com.almedex.pomegranate.url.URLUtils;
import com.almedex.shiliutao.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * A goods list: SearchListActivity's page and link routing, for a category list "url", or for the
 * "parent_id", "child_id" and "name" that MyFragment passes.
 */
public class ListGoodsActivity extends SearchListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = URLUtils.getDetail(getIntent().getStringExtra("parent_id"), getIntent().getStringExtra("child_id"));
		}
		((PullToRefreshWebView) findViewById(R.id.search_goods_webview)).getRefreshableView().loadUrl(url);
	}
}
