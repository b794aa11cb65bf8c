/*
 * Extends BasePagerAdapter so pages still come from views, adding a tap handler to each page as it
 * is created.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.almedex.pomegranate.bean.MessageBean;
import com.almedex.pomegranate.view.PublicH5Activity;

import java.util.List;

/** Banner pages: page i shows views[i], and a tap opens the link of banner i. */
public class BannerPagerAdapter extends BasePagerAdapter {
    private Context context;
    private List<MessageBean> list;

    public BannerPagerAdapter(Context context, List<View> views, List<MessageBean> list) {
        super(views);
        this.context = context;
        this.list = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // super adds the view to the container; a fresh listener replaces any earlier one whenever
        // the page is recreated.
        View view = (View) super.instantiateItem(container, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublicH5Activity.class);
                // list shares the page index with views, so it needs at least as many banners as
                // there are views, or a tap throws.
                intent.putExtra("in_url", list.get(position).getLink());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
