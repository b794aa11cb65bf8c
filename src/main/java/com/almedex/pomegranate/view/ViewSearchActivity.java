/*
 * Shows topic categories with their topics. One request fetches the groups array, and the handler
 * then walks it one group at a time, fetching each group's topics from the community SDK before
 * moving to the next. Messages 1 and 3 drive the walk for the first load and for a refresh, and
 * message 2 ends it by handing the collected beans to ViewSearchAdapter. The round's state lives
 * in fields shared by the network callbacks and the handler: groups, group, pos, loading and the
 * two result lists. Scrolling pauses image loading, headData builds an auto-scrolling ad banner as
 * the list header, and the search bar and back key navigate away.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.UMImageLoader;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.imagepicker.widgets.RefreshLvLayout;
import com.almedex.pomegranate.adapter.BannerPagerAdapter;
import com.almedex.pomegranate.adapter.PointPageChange;
import com.almedex.pomegranate.adapter.ViewSearchAdapter;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.FeedClassBean;
import com.almedex.pomegranate.bean.ItemTopicBean;
import com.almedex.pomegranate.bean.MessageBean;
import com.almedex.pomegranate.myapplication.AppConfig;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.widget.AutoScrollViewPager;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewSearchActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private RelativeLayout title_searchlayout;

    protected RefreshLvLayout mRefreshLayout;

    private ListView recommen_list;

    private View headView;

    private AutoScrollViewPager head_viewpager;

    private LinearLayout head_layout;

    /**
     * headData fills head_list, pagerList and dots in the same order, one entry per ad.
     */
    private List<MessageBean> head_list = new ArrayList<MessageBean>();

    private List<View> pagerList = new ArrayList<View>();

    private ImageView[] dots;

    /**
     * Gets one FeedClassBean per group visited, on the first load and on refreshes alike; nothing
     * here clears it.
     */
    private List<FeedClassBean> id_list = new ArrayList<FeedClassBean>();


    /**
     * Filled only during the first load; message 2 builds the adapter on this list.
     */
    private List<ItemTopicBean> topic_groups = new ArrayList<ItemTopicBean>();

    /**
     * Obtained from ImageLoaderManager when the activity object is built; the scroll listener
     * pauses and resumes it.
     */
    protected UMImageLoader mImageLoader = ImageLoaderManager.getInstance().getCurrentSDK();

    /**
     * Cleared by getGroups at the start of each refresh round, then passed to adapter.upData when
     * the round ends.
     */
    private List<ItemTopicBean> refreshed_topic_groups = new ArrayList<ItemTopicBean>();

    /**
     * groups is the last accepted groups array, and group is the entry the handler is currently
     * working on.
     */
    private JSONArray groups;
    private JSONObject group;

    /**
     * Index of the next group to request. It advances as each fetch starts and is reset to 0 only
     * for a refresh.
     */
    private int pos = 0;

    /**
     * True from the groups' answer that starts a round of fetches until that round is shown, so a
     * second answer (a pull meanwhile) starts no round beside it on the same pos.
     */
    private boolean loading;

    /**
     * Null until the first round ends; message 2 uses this to decide between creating the adapter
     * and updating it.
     */
    private ViewSearchAdapter adapter;

    //判断菜单栏是第几次加载
    private int type = 1;


    /**
     * Example first load with two groups: message 1 starts pos 0, and its answer sends 1, which
     * starts pos 1. That answer sends 1 again, and since pos now equals 2, message 2 shows both
     * beans.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // First load: results are collected into topic_groups.
                case 1:
                    // pos is advanced right after the fetch starts, but its answer arrives later
                    // as a new message, so that message reads the next group.
                    if (pos < groups.length()) {
                        group = groups.optJSONObject(pos);
                        FeedClassBean feedClassBean = new FeedClassBean();
                        feedClassBean.setGid(group.optString("gid"));
                        feedClassBean.setName(group.optString("name"));

                        id_list.add(feedClassBean);


                        getGroupTopics(group.optString("gid"), feedClassBean);
                        pos++;
                    } else {
                        // Ends the round once every group has been requested and answered.
                        handler.sendEmptyMessage(2);
                    }
                    break;
                // Renders the results. The first time, the adapter is created on topic_groups;
                // after that it receives refreshed_topic_groups from a refresh.
                case 2:
                    // Clearing loading here lets the next groups answer start a new round.
                    loading = false;
                    if (adapter == null) {
                        adapter = new ViewSearchAdapter(context, topic_groups);
                        recommen_list.setAdapter(adapter);
                    } else {
                        adapter.upData(refreshed_topic_groups);
                    }

                    break;
                // Refresh: the same step as case 1, but results go into refreshed_topic_groups
                // through refreshGroupTopics.
                case 3:

                    if (pos < groups.length()) {
                        group = groups.optJSONObject(pos);
                        FeedClassBean feedClassBean = new FeedClassBean();
                        feedClassBean.setGid(group.optString("gid"));
                        feedClassBean.setName(group.optString("name"));

                        id_list.add(feedClassBean);


                        refreshGroupTopics(group.optString("gid"), feedClassBean);
                        pos++;
                    } else {
                        handler.sendEmptyMessage(2);
                    }


                    break;

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen and consumes the event instead of finishing this activity.
        // Other keys return false without calling super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_viewsearch;
    }

    @Override
    public void initView() {
        // Stored as a field for the inner listeners and network callbacks.
        context = this;
        title_searchlayout = (RelativeLayout) findViewById(R.id.title_searchlayout);
        title_searchlayout.setOnClickListener(this);

        mRefreshLayout = (RefreshLvLayout) findViewById(ResFinder.getId("umeng_comm_swipe_layout"));
        // The list is found through the refresh layout that wraps it.
        recommen_list = mRefreshLayout.findRefreshViewById(R.id.recommen_list);

        // Inflated with no parent; headData attaches it to the list only after ads arrive.
        headView = LayoutInflater.from(context).inflate(R.layout.head_hotlayou, null);
        head_viewpager = (AutoScrollViewPager) headView.findViewById(R.id.head_viewpager);
        head_layout = (LinearLayout) headView.findViewById(R.id.head_layout);


        mRefreshLayout.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Images load only while the list is idle, so loading them does not compete with
                // scrolling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mImageLoader.resume();
                } else {
                    mImageLoader.pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        recommen_list.setAnimationCacheEnabled(false);
        mRefreshLayout.setDefaultFooterView();

        recommen_list.setSmoothScrollbarEnabled(true);

        // Starts the first round with type 1; the list fills when message 2 arrives.
        getGroups(type);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // type 3 makes getGroups reset pos and clear refreshed_topic_groups before fetching
                // again.
                // The spinner is stopped right away, before any data returns.
                type = 3;
                getGroups(type);
                //刷新内容 和 数据
                mRefreshLayout.setRefreshing(false);

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the search bar is registered with this listener, and it opens SearchActivity.
            case R.id.title_searchlayout:
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void headData() {
        // Builds one page image and one dot per ad, so dots[i] and pagerList.get(i) line up
        // for PointPageChange. An empty "ad" array adds no pages and leaves the header unattached.
        HttpClientUtil.getInstance(context).get("http://www.store.example/user/ad/banners/Y", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Reads the data.ad array; each ad supplies link, name and pic.
                JSONArray jsonArray = response.optJSONObject("data").optJSONArray("ad");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        MessageBean bean = new MessageBean();
                        bean.setLink(object.optString("link"));
                        bean.setName(object.optString("name"));
                        bean.setPic(object.optString("pic"));

                        head_list.add(bean);

                    }
                    dots = new ImageView[head_list.size()];

                    for (int i = 0; i < head_list.size(); i++) {
                        ImageView page_img = new ImageView(context);
                        LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        page_img.setLayoutParams(params_linear);
                        page_img.setScaleType(ImageView.ScaleType.CENTER_CROP);


                        page_img.setBackgroundResource(R.drawable.umeng_comm_bg_dark);
                        // An ad without a pic keeps the dark placeholder background; otherwise the
                        // image loads into the page with the app's shared display options.
                        if (TextUtils.isEmpty(head_list.get(i).getPic())) {
                            page_img.setBackgroundResource(R.drawable.umeng_comm_bg_dark);
                        } else {
                            ImageLoader.getInstance().displayImage(head_list.get(i).getPic(), page_img, AppConfig.getOptions(), AppConfig.getLoading());
                        }

                        pagerList.add(page_img);

                        // 添加圆点
                        ImageView action_round_img = new ImageView(context);
                        LinearLayout.LayoutParams action_round_img_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The side margins of 10 pixels keep the dots apart.
                        action_round_img_params.setMargins(10, 0, 10, 0);
                        action_round_img.setBackgroundResource(R.drawable.round_no);
                        action_round_img.setLayoutParams(action_round_img_params);

                        dots[i] = action_round_img;


                        head_layout.addView(action_round_img);

                    }

                    BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context, pagerList, head_list);
                    head_viewpager.setAdapter(pagerAdapter);

                    // PointPageChange receives the pages together with their dots, which line up
                    // by index.
                    PointPageChange changeListener = new PointPageChange(pagerList, dots);

                    head_viewpager.setOnPageChangeListener(changeListener);


                    // The header is added only after its pages exist, so the list shows no banner
                    // without ads.
                    recommen_list.addHeaderView(headView);


                    // Auto scrolling starts, and its interval is then set to 2500.
                    head_viewpager.startAutoScroll();
                    head_viewpager.setInterval(2500);


                }
            }
        });
    }

    /**
     * type doubles as the handler message code: 1 for the first load, 3 for a refresh. An empty
     * groups array sends no message, so the list stays as it was; so does an answer that comes
     * while a round is still fetching.
     */
    private void getGroups(final int type) {
        HttpClientUtil.getInstance(context).get("http://www.store.example/user/wsqtopicgroups/groups", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject jsonObject = response.optJSONObject("data");
                // The check comes before groups is replaced, so an answer arriving mid-round
                // leaves the array the handler is walking unchanged.
                if (loading) {
                    return;
                }
                groups = jsonObject.optJSONArray("groups");

                if (groups.length() > 0) {
                    loading = true;
                    // A refresh restarts at the first group with an empty refresh list. A first
                    // load relies on the initial pos of 0 and an empty topic_groups.
                    if (type == 3) {
                        pos = 0;
                        refreshed_topic_groups.clear();
                    }
                    // The message code equals type, so 1 starts the first-load walk and 3 starts
                    // the refresh walk.
                    handler.sendEmptyMessage(type);
                }


            }
        });
    }


    /**
     * Each completed fetch appends one ItemTopicBean and then sends 1 to move on to the next
     * group. Only one fetch is in flight at a time, so topic_groups follows the order of groups.
     */
    private void getGroupTopics(String id, final FeedClassBean feedClassBean) {
        // Only onComplete matters; onStart does nothing.
        MyApplication.getApplication().getCommunitySDK().fetchCategoryTopics(new Listeners.FetchListener<TopicResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicResponse response) {
                // Each bean pairs the group's FeedClassBean with the topic list from
                // response.result.
                ItemTopicBean bean = new ItemTopicBean();
                List<Topic> list = response.result;
                bean.setList(list);
                bean.setFeedClassBean(feedClassBean);
                topic_groups.add(bean);
                // Sending 1 only after the bean is added keeps one request in flight and the beans
                // in group order.
                handler.sendEmptyMessage(1);


            }
        }, id);


    }

    /**
     * Refresh counterpart of getGroupTopics: it appends to refreshed_topic_groups and continues
     * with message 3.
     */
    private void refreshGroupTopics(String id, final FeedClassBean feedClassBean) {
        MyApplication.getApplication().getCommunitySDK().fetchCategoryTopics(new Listeners.FetchListener<TopicResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(TopicResponse response) {
                ItemTopicBean bean = new ItemTopicBean();
                List<Topic> list = response.result;
                bean.setList(list);
                bean.setFeedClassBean(feedClassBean);
                refreshed_topic_groups.add(bean);
                // Sends 3 rather than 1, so the walk stays on the refresh path until message 2
                // passes this list to upData.
                handler.sendEmptyMessage(3);


            }
        }, id);


    }


}
