/*
 * Full-screen popup offering two contact options and a close area. Both contact options open the
 * same page in PublicH5Activity and then dismiss the popup. The constructor must inflate the
 * layout before find() looks up and wires the clickable views. Each construction also replaces the
 * shared static Tencent instance.
 */
package com.almedex.pomegranate.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.tauth.Tencent;
import com.almedex.pomegranate.bean.FinalConstant;
import com.almedex.pomegranate.view.PublicH5Activity;
import com.almedex.shiliutao.R;

public class CustomerServicePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private View menuView;
	private LinearLayout qq_layout,
						service_layout,
						wx_layout;
	private RelativeLayout pop_diss;
	/**
	 * Static, so each new popup overwrites the single instance that any other reader of this field
	 * sees.
	 */
	public static Tencent mTencent;
	public CustomerServicePopupWindow(Activity context){
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载整个布局  
		menuView = inflater.inflate(R.layout.customerservice, null);
		// find() reads menuView, so it can only run after the inflate above.
		find();
		// 设置View  
		this.setContentView(menuView);
		// 设置Pop的 宽高  
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);          
		// MATCH_PARENT in both directions makes the popup cover the whole window, with the
		// translucent background filling any space the layout leaves.
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);     
		 // 设置点击属性  
		this.setTouchable(true);  
		this.setOutsideTouchable(true);   
		// 获得焦点  
		this.setFocusable(true);    
		this.setOutsideTouchable(true);  
		
		// 半透明背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);  
		// Alpha 0xb0 out of 0xff over black darkens the screen behind the popup without hiding it.
		this.setBackgroundDrawable(dw);  

		mTencent = Tencent.createInstance(FinalConstant.MAPPID,context.getApplicationContext());
		
	}
	private void find() {
		qq_layout =menuView .findViewById(R.id.qq_layout);
		wx_layout =menuView .findViewById(R.id.wx_layout);
		pop_diss =  menuView .findViewById(R.id.pop_diss);
		qq_layout .setOnClickListener(this);
		wx_layout .setOnClickListener(this);
		pop_diss .setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each contact option passes the page under the "in_url" extra and dismisses the popup
		// after starting the activity; pop_diss only dismisses.
		case R.id.qq_layout:
			Intent intent3= new Intent(context ,PublicH5Activity.class);
			intent3.putExtra("in_url", "http://www.shop.example/index.php/user/h5/detail/topics/detail/5");
			context.startActivity(intent3);
			dismiss();
			break;
		case R.id.wx_layout:
			Intent intent2 = new Intent(context ,PublicH5Activity.class);
			intent2.putExtra("in_url", "http://www.shop.example/index.php/user/h5/detail/topics/detail/5");
			context.startActivity(intent2);
			dismiss();
			break;
		case R.id.pop_diss:
			dismiss();
			break;
		default:
			break;
		}
	}
}
