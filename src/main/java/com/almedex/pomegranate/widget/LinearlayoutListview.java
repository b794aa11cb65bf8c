/*
 * A LinearLayout that builds one child view per adapter item and reports clicks and long clicks
 * with the view, its position and the adapter item. setAdapter stores the adapter and runs
 * bindView, which asks the adapter for each item's view, reusing the child already at that index
 * as the convert view, and adds only the missing ones. Each listener setter stores its listener
 * and walks the items again to attach handlers. Click handlers read the listener field when
 * clicked, so one set after the adapter still reaches the handlers that bindView installed.
 */
package com.almedex.pomegranate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.almedex.pomegranate.adapter.LinearlayoutListviewBaseAdapter;

public class LinearlayoutListview extends LinearLayout {
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	private LinearlayoutListviewBaseAdapter adapter;
	private Context context;
	public LinearlayoutListview(Context context) {
		super(context);
	}

	public LinearlayoutListview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LinearlayoutListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(LinearlayoutListviewBaseAdapter adapter) {
		this.adapter = adapter;
		bindView();
	}

	public void setOnItemLongClickListener(
			OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
		// The listener is stored before this check, but long-click handlers are attached only here
		// and not in bindView, so they reach only the views the adapter returns during this call.
		if (onItemLongClickListener == null || this.adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View view;
			if (getChildAt(i) != null) {
				// The child at index i is passed as the convert view; views returned here are
				// never added to the layout.
				view = adapter.getView(i, getChildAt(i));
			} else {
				view = adapter.getView(i, null);
			}
			final int position = i;
			final Object object = adapter.getItem(i);
			// Returning true consumes the long press, so Android does not also deliver a click for
			// it.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					onItemLongClickListener.onItemLongClicked(v, position,
							object);
					return true;
				}
			});
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		if (onItemClickListener == null || this.adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View view;
			if (getChildAt(i) != null) {
				view = adapter.getView(i, getChildAt(i));
			} else {
				view = adapter.getView(i, null);
			}
			final int position = i;
			final Object object = adapter.getItem(i);
			// Views that already have a click listener are skipped, including those wired by
			// bindView, which forward to the current listener field anyway.
			if (view.hasOnClickListeners()) {
				continue;
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClicked(v, position, object);
					}
				}
			});
		}
	}

	private void bindView() {
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View view;
			if (getChildAt(i) != null) {
				view = adapter.getView(i, getChildAt(i));
			} else {
				view = adapter.getView(i, null);
			}
			final int position = i;
			final Object object = adapter.getItem(i);
			// An existing click listener, such as one set by the adapter on a reused view, is
			// kept.
			if (!view.hasOnClickListeners()) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClicked(v, position, object);
						}
					}
				});
			}
			// Only missing slots get a view; with 3 children and 5 items, items 3 and 4 are added
			// at indexes 3 and 4.
			if (getChildAt(i) == null) {
				addView(view, i);
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClicked(View view, int position, Object object);
	}

	public interface OnItemLongClickListener {
		void onItemLongClicked(View view, int position, Object object);
	}

}
