/*
 * Login screen whose back button closes it and whose Sina button starts the login flow in
 * TaoBaoLoadUtil. The activity itself is the click listener for the back and platform buttons, and
 * onClick tells them apart by view id.
 */
package com.almedex.pomegranate.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.zfb.TaoBaoLoadUtil;
import com.almedex.shiliutao.R;

public class ThirdLoadingActivity extends BaseActivity  implements View.OnClickListener{
	ImageView qq_platform_btn;
	ImageView sina_platform_btn;
	ImageView weixin_platform_btn;
	ImageView login_back_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The umeng_comm_login_dialog layout must contain all four button ids, or findViewById
		// returns null and setOnClickListener throws.
		setContentView(R.layout.umeng_comm_login_dialog);
		login_back_btn = (ImageView) findViewById(R.id.login_back_btn);
		login_back_btn.setOnClickListener(this);
		sina_platform_btn = (ImageView) findViewById(R.id.sina_platform_btn);
		sina_platform_btn.setOnClickListener(this);
		qq_platform_btn = (ImageView) findViewById(R.id.qq_platform_btn);
		qq_platform_btn.setOnClickListener(this);
		weixin_platform_btn = (ImageView) findViewById(R.id.weixin_platform_btn);
		weixin_platform_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back_btn:
			finish();
			break;
		case R.id.sina_platform_btn:
			TaoBaoLoadUtil.showLogin(ThirdLoadingActivity.this);
			break;
		}
	}
}
