package com.almedex.pomegranate.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.util.Utility;
import com.almedex.shiliutao.R;

/** The search box: a keyword opens SearchListActivity with "name". */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText search_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		search_edit = (EditText) findViewById(R.id.search_edit);
		findViewById(R.id.make_return_btn).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search();
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_btn) {
			search();
		} else {
			finish();
		}
	}

	private void search() {
		String name = search_edit.getText().toString().trim();
		if (name.length() == 0) {
			Utility.showToast(this, "请输入要搜索的商品");
			return;
		}
		Intent intent = new Intent(this, SearchListActivity.class);
		intent.putExtra("name", name);
		startActivity(intent);
	}
}
