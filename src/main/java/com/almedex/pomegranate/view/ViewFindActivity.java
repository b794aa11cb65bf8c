/*
 * Shows the find-friends entry screen. Its button opens FoundFriendActivity, and the back key
 * sends the user to the home screen instead of closing this activity.
 */
package com.almedex.pomegranate.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.shiliutao.R;

public class ViewFindActivity extends BaseActivity {
	@Override
	public int getLayoutID() {
		return R.layout.activity_viewfind;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);// 如果是服务里调用，必须加入new
									// task标识
			isConsumed = true;
		}
		// Only the back key is consumed. Every other key returns false without calling
		// super.onKeyDown, so the activity's default key handling does not run for them.
		return isConsumed;
	}
	@Override
	public void initView() {
		findViewById(R.id.findfriend_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ViewFindActivity.this,
								FoundFriendActivity.class);
						startActivity(intent);
					}
				});
	}
}
