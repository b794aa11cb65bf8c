/*
 * Shows the feeds a search produced, received in the intent with one comment entry per feed, and
 * scrolls to the feed the user tapped. The adapter reads three parallel lists (feeds, a Boolean
 * flag per feed, and comment entries), which must keep the same length and order. Paging at the
 * list's end takes two requests: first the next page of feeds, then the full feeds for those ids
 * so their comment counts and replies can be read. After that, all three lists grow together.
 */
package com.almedex.pomegranate.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lesogo.cu.custom.ScaleView.AutoLoadListener;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.almedex.pomegranate.adapter.RecommenListAdapter;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.CommunityJsonUtil;
import com.almedex.shiliutao.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The feed list that SearchResultsActivity opens: its feeds ("list") with their comments
 * ("item_list") in RecommenListAdapter, at the tapped feed ("cursor", from 1); the next page of
 * the search ("mNextPageUrl") is added at the list's end.
 */
public class RecommenListActivity extends BaseActivity {
    private ArrayList<RecommendedBean> list;
    private ArrayList<RecommendedBean> item_list;
    /**
     * One flag per feed, all false at start; it grows in step with list.
     */
    private ArrayList<Boolean> flags = new ArrayList<>();
    private RecommenListAdapter adapter;
    private String mNextPageUrl;
    private boolean loading;
    /**
     * Footer view that is shown only while a next page is loading.
     */
    private View footView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_recommen_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // The feeds and their comment entries arrive as serialized ArrayLists in the extras and go
        // to the adapter as they are.
        list = (ArrayList<RecommendedBean>) bundle.getSerializable("list");
        item_list = (ArrayList<RecommendedBean>) bundle.getSerializable("item_list");
        mNextPageUrl = bundle.getString("mNextPageUrl");
        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the flag list to match list's size, e.g. 10 feeds give 10 false entries.
        for (int i = 0; i < list.size(); i++) {
            flags.add(false);
        }
        ListView listView = (ListView) findViewById(R.id.recommen_list);
        footView = LayoutInflater.from(this).inflate(ResFinder.getLayout("umeng_comm_listview_footer"), listView, false);
        // Added as not selectable, so taps on the footer are not treated as item clicks.
        listView.addFooterView(footView, null, false);
        footView.setVisibility(View.GONE);
        adapter = new RecommenListAdapter(this, flags, list, item_list);
        listView.setAdapter(adapter);
        // cursor counts from 1, so a cursor of 3 selects position 2.
        listView.setSelection(bundle.getInt("cursor") - 1);
        listView.setOnScrollListener(new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {
            @Override
            public void execute() {
                downData();
            }
        }));
    }

    private void downData() {
        // Drops repeat scroll callbacks while a page is loading, and stops paging once the
        // next-page URL is empty.
        if (loading || TextUtils.isEmpty(mNextPageUrl)) {
            return;
        }
        loading = true;
        footView.setVisibility(View.VISIBLE);
        MyApplication.getApplication().getCommunitySDK().fetchNextPageData(mNextPageUrl, FeedsResponse.class,
                new Listeners.SimpleFetchListener<FeedsResponse>() {
                    @Override
                    public void onComplete(FeedsResponse response) {
                        if (NetworkUtils.handleResponseAll(response)) {
                            // A failed reply clears the URL, so paging stops for the rest of this
                            // screen; HotFragment instead keeps the URL for a retry.
                            mNextPageUrl = "";
                            loaded();
                            return;
                        }
                        // Stored before the second request, so the following page's URL is ready
                        // once this page is added.
                        mNextPageUrl = response.nextPageUrl;
                        final ArrayList<RecommendedBean> page = CommunityJsonUtil.getCommunity(response);
                        // The second request fetches the full feeds for this page's ids, whose
                        // items carry the comments block each feed needs.
                        MyApplication.getApplication().getCommunitySDK().fetchComplexFeedsWhithIds(feedIdList(page),
                                new Listeners.SimpleFetchListener<FeedsResponse>() {
                                    @Override
                                    public void onComplete(FeedsResponse response) {
                                        // The comment count and replies of each feed, in the
                                        // page's order, as SearchResultsActivity builds them.
                                        ArrayList<RecommendedBean> page_comments = new ArrayList<>();
                                        // One false flag per new feed, matching the flags built
                                        // for the first page.
                                        ArrayList<Boolean> page_flags = new ArrayList<>();
                                        JSONArray array = response.mJsonObject.optJSONArray("items");
                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject comments = array.optJSONObject(j).optJSONObject("comments");
                                            RecommendedBean bean = new RecommendedBean();
                                            bean.setCount(comments.optString("count"));
                                            bean.setReplyList(CommunityJsonUtil.commentsList(comments));
                                            page_comments.add(bean);
                                            page_flags.add(false);
                                        }
                                        // All three page lists are passed together so the
                                        // adapter's parallel lists stay aligned.
                                        adapter.downData(page, page_flags, page_comments);
                                        // loading is cleared only here or on the failure path, so
                                        // no further page is requested before this one is shown.
                                        loaded();
                                    }
                                });
                    }
                });
    }

    /**
     * The shared end of both paths: it allows the next request and hides the footer.
     */
    private void loaded() {
        loading = false;
        footView.setVisibility(View.GONE);
    }
}
