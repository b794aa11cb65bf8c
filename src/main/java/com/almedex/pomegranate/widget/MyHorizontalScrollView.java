/*
 * Fills the scroll view's LinearLayout child with one view per adapter item and forwards each tap
 * to a single registered listener, along with the item's index. The listener is read when the tap
 * happens, so setOnItemClickListener may be called before or after initDatas.
 */
package com.almedex.pomegranate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.almedex.pomegranate.adapter.HorizontalScrollViewAdapter;

/** A horizontal strip: its inner LinearLayout gets one view per adapter item; a tap reports the item's position. */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    private OnItemClickListener mOnClickListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initDatas(HorizontalScrollViewAdapter adapter) {
        // The layout must give the scroll view a LinearLayout as its first child, or this cast or
        // the next call fails.
        LinearLayout container = (LinearLayout) getChildAt(0);
        // Clearing first lets initDatas run again without duplicating items. Each view is built
        // with a null convertView, so none is reused.
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int pos = i;
            View view = adapter.getView(i, null, container);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v, pos);
                    }
                }
            });
            container.addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }
}
