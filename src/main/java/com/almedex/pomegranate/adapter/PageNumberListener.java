/*
 * Keeps a text counter in step with a ViewPager; only page selection does anything.
 */
package com.almedex.pomegranate.adapter;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/** Writes the number of the page shown (from 1) into the page counter. */
public class PageNumberListener implements ViewPager.OnPageChangeListener {
    private TextView textView;

    public PageNumberListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onPageSelected(int position) {
        // Position counts from 0, so page 0 shows "1"; the sum is done before the empty string is
        // joined.
        textView.setText(position + 1 + "");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
