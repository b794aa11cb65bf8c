/*
 * Fragment that shows one recommended user's name with a gender icon. Tapping its like image sends
 * an empty message 0 to the handler supplied by the hosting code, which decides what follows.
 */
package com.almedex.pomegranate.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.shiliutao.R;

public class FindResultsFragment extends Fragment {
	private TextView friend_name;
	private RecommendedBean bean;
	/**
	 * Set only through the one-argument constructor; the no-argument one leaves it null.
	 */
	Handler handler;
	public FindResultsFragment() {
	}
	public FindResultsFragment(Handler handler){
		this.handler = handler;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root params are not resolved against a
		// container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_foundfriend_2, null);
		ImageView find_like_img = (ImageView) view.findViewById(R.id.find_like_img);
		find_like_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
			}
		});
		friend_name = (TextView) view.findViewById(R.id.friend_name);
		return view;
	}

	/**
	 * Call only after onCreateView has set friend_name and while the fragment is attached, since
	 * getResources needs its activity. A sex value of "1" selects the men icon; any other string,
	 * including an empty one, selects the women icon.
	 */
	public void setData(RecommendedBean bean) {
			if (bean.getUserSex().equals("1")) {
				Drawable gender = getResources().getDrawable(R.drawable.ico_gender_men);
				// setCompoundDrawables draws with the bounds already set on the drawable, so
				// without this call the icon would have zero size.
				gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());
				friend_name.setCompoundDrawables(null, null, gender, null);
				}else {
					Drawable gender = getResources().getDrawable(R.drawable.ico_gender_women);
					gender.setBounds(0, 0, gender.getMinimumWidth(), gender.getMinimumHeight());
					friend_name.setCompoundDrawables(null, null, gender, null);
				}
			friend_name.setText(bean.getUserName());
	}

	
}
