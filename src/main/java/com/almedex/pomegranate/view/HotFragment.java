/*
 * Shows a community feed list with pull-to-refresh and paging. The first page, loaded on creation
 * and on each refresh, goes through fetchFeeds, which subclasses override to pick another feed
 * (FocusFragment does); its listener stores the next-page URL. Scrolling to the end calls
 * downData, which requests that URL and appends the result, using a loading flag so only one page
 * request runs at a time.
 */
package com.almedex.pomegranate.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lesogo.cu.custom.ScaleView.AutoLoadListener;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.imagepicker.widgets.RefreshLvLayout;
import com.almedex.pomegranate.adapter.RecommendedAdapter;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.CommunityJsonUtil;
import com.almedex.shiliutao.R;

import java.util.ArrayList;

/**
 * "推荐": the community's real-time feeds in RecommendedAdapter; pull to refresh, the next page at
 * the list's end. With the argument "userID" it shows that user's feeds instead (ViewSelfActivity).
 */
public class HotFragment extends Fragment {
    private RefreshLvLayout mRefreshLayout;
    private RecommendedAdapter adapter;
    /**
     * Empty or null means no more pages; it is replaced on each successful response.
     */
    private String mNextPageUrl;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_list, container, false);
        mRefreshLayout = (RefreshLvLayout) view.findViewById(ResFinder.getId("umeng_comm_swipe_layout"));
        ListView listView = mRefreshLayout.findRefreshViewById(R.id.recommen_list);
        mRefreshLayout.setDefaultFooterView();
        adapter = new RecommendedAdapter(getActivity(), new ArrayList<RecommendedBean>());
        listView.setAdapter(adapter);
        mRefreshLayout.addOnScrollListener(new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                downData();
            }
        }));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the first page; the next-page URL changes only when that reply
                // succeeds.
                fetchFeeds(firstPage);
            }
        });
        fetchFeeds(firstPage);
        return view;
    }

    /** The first page of this tab's feeds. */
    protected void fetchFeeds(Listeners.FetchListener<FeedsResponse> listener) {
        // No arguments, or none named userID, gives the real-time feed.
        String userID = getArguments() == null ? null : getArguments().getString("userID");
        if (userID == null) {
            MyApplication.getApplication().getCommunitySDK().fetchRealTimeFeed(listener);
        } else {
            MyApplication.getApplication().getCommunitySDK().fetchUserTimeLine(userID, listener);
        }
    }

    /**
     * A field initialized at construction, so it already exists when onCreateView first passes it
     * to fetchFeeds.
     */
    private final Listeners.SimpleFetchListener<FeedsResponse> firstPage = new Listeners.SimpleFetchListener<FeedsResponse>() {
        @Override
        public void onComplete(FeedsResponse response) {
            // The refresh indicator stops on any reply; the list and the next URL change only when
            // errCode is 0.
            mRefreshLayout.setRefreshing(false);
            if (response.errCode == 0) {
                mNextPageUrl = response.nextPageUrl;
                adapter.upData(CommunityJsonUtil.getCommunity(response));
            }
        }
    };

    private void downData() {
        // Repeated scroll callbacks while a page is loading, or when there is no further page, are
        // dropped.
        if (loading || TextUtils.isEmpty(mNextPageUrl)) {
            return;
        }
        loading = true;
        mRefreshLayout.setLoading(true);
        MyApplication.getApplication().getCommunitySDK().fetchNextPageData(mNextPageUrl, FeedsResponse.class,
                new Listeners.SimpleFetchListener<FeedsResponse>() {
                    @Override
                    public void onComplete(FeedsResponse response) {
                        // The flag and the footer reset before the result check, so a failed page
                        // does not block later attempts.
                        loading = false;
                        mRefreshLayout.setLoading(false);
                        // When handleResponseAll returns true, the old next-page URL is kept, so
                        // the next scroll to the end requests the same page again.
                        if (!NetworkUtils.handleResponseAll(response)) {
                            mNextPageUrl = response.nextPageUrl;
                            adapter.downData(CommunityJsonUtil.getCommunity(response));
                        }
                    }
                });
    }
}
