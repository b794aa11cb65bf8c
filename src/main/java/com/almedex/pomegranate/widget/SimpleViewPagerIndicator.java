/*
 * Builds one clickable title of equal width per page and draws a three-dp bar, one title wide,
 * under the titles. The bar's left edge comes from scroll, and setTv recolours the titles. Nothing
 * here listens to the pager, so its owner must relay scroll offsets and selections. Taps turn
 * pages only after setViewPager has been called.
 */
package com.almedex.pomegranate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almedex.shiliutao.R;

/** The tab titles over a ViewPager: a tap turns to that page, and a line under the titles follows the scroll. */
public class SimpleViewPagerIndicator extends LinearLayout {
    private final Paint paint = new Paint();
    private ViewPager viewPager;
    private float lineLeft;

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.indicator_line));
        setWillNotDraw(false);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(titles[i]);
            tv.setTextColor(getResources().getColor(R.color.indicator_title));
            final int page = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(page);
                    }
                }
            });
            // Width 0 with weight 1 splits the width evenly among the titles, which the bar's
            // width of getWidth() divided by the child count relies on.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Shows the title of page pos in the selected colour. */
    public void setTv(int pos) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                    i == pos ? R.color.indicator_line : R.color.indicator_title));
        }
    }

    public void scroll(int pos, float offset) {
        if (getChildCount() > 0) {
            // Example: width 900, three titles, pos 1 and offset 0.5 put the left edge at 300 *
            // 1.5 = 450, halfway between the second and third titles.
            lineLeft = getWidth() / (float) getChildCount() * (pos + offset);
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            // Three density-independent pixels, for example 6 px at density 2.
            float lineHeight = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(lineLeft, getHeight() - lineHeight, lineLeft + getWidth() / (float) getChildCount(), getHeight(), paint);
        }
    }
}
