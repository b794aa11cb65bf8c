package com.almedex.pomegranate.view;

import android.os.Bundle;

/** A topic page: PublicH5Activity for the topic link in "url". */
public class SpecialTopicActivity extends PublicH5Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("in_url", getIntent().getStringExtra("url"));
		super.onCreate(savedInstanceState);
	}
}
