// Working replacement (umeng community SDK): pull-to-refresh around a ListView, with a "loading" footer.
package com.umeng.comm.ui.imagepicker.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.umeng.comm.core.utils.ResFinder;

public class RefreshLvLayout extends SwipeRefreshLayout {
    private ListView listView;
    private View footer;

    public RefreshLvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public <T extends ListView> T findRefreshViewById(int id) {
        listView = findViewById(id);
        return (T) listView;
    }

    public void addOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    /** Adds the footer that setLoading shows. */
    public void setDefaultFooterView() {
        footer = LayoutInflater.from(getContext()).inflate(ResFinder.getLayout("umeng_comm_listview_footer"), listView, false);
        listView.addFooterView(footer, null, false);
        footer.setVisibility(View.GONE);
    }

    public void setLoading(boolean loading) {
        if (footer != null) {
            footer.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
