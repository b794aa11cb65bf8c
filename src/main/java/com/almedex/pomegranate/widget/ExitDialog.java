/*
 * Dialog with a confirm button and a cancel button whose click handling the caller supplies. The
 * layout is fixed at construction and cannot be replaced later.
 */
package com.almedex.pomegranate.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.almedex.shiliutao.R;

public class ExitDialog extends Dialog {
	private Button del_btn,cancel;//确认，取消
	private Context context;
	public ExitDialog(Context context) {
		super(context);
		initDialog();
	}
	/**
	 * All three setContentView overloads are left empty so callers cannot swap the layout;
	 * initDialog gets around them through super.setContentView.
	 */
	@Override
	public void setContentView(int layoutResID) {
		
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		
	}
	
	@Override
	public void setContentView(View view) {
	}
	 /**
	 * 实例化
	 */ 
	public void initDialog(){
		 View mView = LayoutInflater.from(getContext()).inflate(R.layout.exit_dialog, null);
		 // The buttons exist once the constructor returns, so the listener setters can be called
		 // at any time after construction.
		 del_btn = mView.findViewById(R.id.del_btn);
		 cancel = mView.findViewById(R.id.cancel);
		
		 super.setContentView(mView);
	}
	/**
	 * 设置确认按钮监听和事件
	 * @param mListener
	 */
	public void setOnPositiveListener(View.OnClickListener mListener) { 
	 	// The dialog does not dismiss itself on a click; the listener passed in has to do that if
	 	// it is needed.
	 	del_btn.setOnClickListener(mListener); 
	}
	/**
	 * 设置取消按钮监听和事件
	 * @param mListener
	 */
	public void setOnNegativeListener(View.OnClickListener mListener) { 
		cancel.setOnClickListener(mListener); 
	}
	
}
