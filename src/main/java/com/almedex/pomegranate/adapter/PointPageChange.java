/*
 * Recolors dot indicators when a ViewPager page is selected; scroll callbacks are ignored.
 */
package com.almedex.pomegranate.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.almedex.shiliutao.R;

import java.util.List;

/** Marks the dot of the page shown. */
public class PointPageChange implements ViewPager.OnPageChangeListener {
    private List<View> views;
    private ImageView[] points;

    public PointPageChange(List<View> views, ImageView[] points) {
        this.views = views;
        this.points = points;
    }

    @Override
    public void onPageSelected(int position) {
        // Runs over views.size(), so points needs at least that many entries; with position 2 of
        // 4, only points[2] gets round_yes and the rest get round_no.
        for (int i = 0; i < views.size(); i++) {
            points[i].setBackgroundResource(i == position ? R.drawable.round_yes : R.drawable.round_no);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
