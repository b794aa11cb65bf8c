/*
 * Shows search results for a keyword or a topic: a strip of matching users above a grid of feeds.
 * initView reads the name and an optional topic id from the launching intent. initData starts a
 * user search, and its reply picks the mode: a non-empty id means topic mode, which also loads the
 * topic's follow state. Each feed request yields feed ids that getData turns into a second request
 * for comment data, merged into item_list under a type code: 99 for the first load, 1 for
 * pull-to-refresh, 0 for a page loaded by scrolling. mNextPageUrl is the paging cursor all loaders
 * share, and idle keeps scroll loading to one request at a time.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lesogo.cu.custom.ScaleView.AutoLoadListener;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.ui.activities.RelativeUserActivity;
import com.umeng.comm.ui.imagepicker.widgets.RefreshLvLayout;
import com.almedex.pomegranate.adapter.MainFeedGridAdapter;
import com.almedex.pomegranate.adapter.SearchHeadAdapter;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.bean.ReplyListBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.CommunityJsonUtil;
import com.almedex.pomegranate.util.ToastUtil;
import com.almedex.pomegranate.widget.ChildGridView;
import com.almedex.pomegranate.widget.GridViewWithHeaderAndFooter;
import com.almedex.shiliutao.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultsActivity extends BaseActivity {

    private GridViewWithHeaderAndFooter feedGrid;
    private ImageView left_img;
    private LinearLayout headLayout;
    /**
     * Users matching the keyword, stored by setData before any feed load starts. The adapter, more
     * button and item click of every user header read this list.
     */
    private List<CommUser> head_list;
    private View viewTitle;
    private TextView title_tv;
    private Button follow_btn;
    private Context context;
    /**
     * Comment data for the loaded feeds, one bean per item that getData reads from a reply. It is
     * passed on together with list when a feed is opened.
     */
    private ArrayList<RecommendedBean> item_list = new ArrayList<>();
    private MainFeedGridAdapter adapter;
    private View footView;
    /**
     * Paging cursor for the feed grid. An empty value makes downData hide the footer, and the
     * first-load and refresh branches of the feed loaders fill it again.
     */
    private String mNextPageUrl;
    /**
     * True while no page request is pending. It starts true so that the first scroll to the end
     * can load a page.
     */
    private boolean idle = true;
    /**
     * Follow state of the topic, set from the fetched topic and flipped at click time, before the
     * follow or unfollow request completes.
     */
    private boolean is_followed = true;
    /**
     * Feed beans the grid adapter is built from. Each keyword or topic feed response reassigns it,
     * and the item click handler indexes it by grid position.
     */
    private ArrayList<RecommendedBean> list = new ArrayList<>();
    private RefreshLvLayout mRefreshLayout;
    private String keyword;
    /**
     * Topic id from the intent. A non-empty value selects topic mode in every branch below; an
     * empty or absent value selects keyword mode.
     */
    private String id;
    /**
     * Cursor of the user search. It is forwarded to the related-users screen so that screen can
     * page on from where this search stopped.
     */
    private String searchNextPageUrl;

    @Override
    public int getLayoutID() {
        return R.layout.activity_results;
    }

    @Override
    public void initView() {
        // Kept in a field because the anonymous listeners below need a Context, and their own this
        // is not the activity.
        context = this;
        Intent intent = getIntent();
        keyword = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        mRefreshLayout = (RefreshLvLayout) findViewById(ResFinder.getId("umeng_comm_swipe_layout"));
        headLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
        feedGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.result_gridView);
        // The title bar comes from a ViewStub, so its views can only be found through the view
        // that inflate returns.
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_1);
        viewTitle = stub.inflate();
        title_tv = (TextView) viewTitle.findViewById(R.id.title_tv);
        title_tv.setTextColor(getResources().getColor(R.color.black));
        title_tv.setText(keyword);
        follow_btn = (Button) viewTitle.findViewById(R.id.topic_btn);
        follow_btn.setVisibility(View.GONE);
        // A topic name arrives wrapped in '#'. The first character and everything from the last
        // '#' onward are dropped, so "#abc#" becomes "abc" for the searches, while the title keeps
        // the raw text. A text whose only '#' is its first character is kept as it is.
        if (keyword.lastIndexOf("#") > 0) {
            title_tv.setText(keyword);
            keyword = keyword.substring(1, keyword.lastIndexOf("#"));
        } else{
            title_tv.setText(keyword);
        }
        // In topic mode the title is rebuilt from the stripped keyword, so a raw "#abc#" (stripped
        // to "abc") and a raw "abc" both show as "#abc#".
        if(!TextUtils.isEmpty(id)){
            title_tv.setText("#"+keyword+"#");
        }
        left_img = (ImageView) viewTitle.findViewById(R.id.left_img);
        left_img.setVisibility(View.VISIBLE);
        left_img.setBackgroundResource(R.drawable.umeng_comm_back_bt_1);
        left_img.setOnClickListener(new View.OnClickListener() { // 返回

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Posted to the layout's message queue, so setRefreshing runs once the layout is in place
        // and the first load starts with the spinner showing. getData turns the spinner off when
        // the comment data arrives.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                setData();
            }
        });
        // A pull-down reloads in whichever mode id selects, with type 1. That type keeps the feed
        // loaders from adding the header and footer a second time and makes getData replace the
        // grid's data instead of appending to it.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if(!TextUtils.isEmpty(id)){
                    //话题
                    loadTopicFeeds(1);
                }else{
                    //关键字
                    loadKeywordFeeds(1);
                }
            }
        });
    }

    /**
     * Starts the first load. The user search has to finish first, because both feed loaders build
     * the user header from head_list. Type 99 marks the call as the first load for the feed
     * loaders and for getData.
     */
    private void setData() {
        MyApplication
                .getApplication()
                .getCommunitySDK()
                .searchUser(keyword,
                        new Listeners.SimpleFetchListener<UsersResponse>() {

                            @Override
                            public void onComplete(UsersResponse response) {
                                searchNextPageUrl = response.nextPageUrl;
                                head_list = response.result;
                                if(!TextUtils.isEmpty(id)){
                                    loadTopic();
                                    loadTopicFeeds(99);
                                }else{
                                    loadKeywordFeeds(99);
                                }
                            }
                        });
    }


    //话题
    private void loadTopic() {
        // Fetches the topic by id and sets the button label from isFocused, then installs a click
        // handler that requires login. After a login reply with errCode 0, the flag is flipped
        // first and the matching unfollow or follow request is sent for the same topic object. The
        // label only changes when that request completes.
        MyApplication.getApplication().getCommunitySDK().fetchTopicWithId(id,new Listeners.FetchListener<TopicItemResponse>(){
            @Override
            public void onStart() {

            }
            @Override
            public void onComplete(final TopicItemResponse response) {
                if (response.result.isFocused) {
                    follow_btn.setText("已关注");
                    is_followed = true;
                } else {
                    follow_btn.setText("关注");
                    is_followed = false;
                }
                follow_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        CommonUtils.checkLoginAndFireCallback(context, new Listeners.SimpleFetchListener<LoginResponse>() {
                            @Override
                            public void onComplete(LoginResponse code) {
                                if (code.errCode == 0) {
                                    if (is_followed) {
                                        is_followed = false;
                                        cancelFollowTopic(response.result);
                                    } else {
                                        is_followed = true;
                                        followTopic(response.result);
                                    }

                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * On completion the label is set to followed and a toast is shown, whatever the response
     * holds.
     */
    private void followTopic(Topic topic) {
        MyApplication.getApplication().getCommunitySDK().followTopic(topic, new Listeners.SimpleFetchListener<Response>() {

            @Override
            public void onComplete(Response arg0) {
                follow_btn.setText("已关注");
                ToastUtil.showToast(context, "关注成功");
            }
        });
    }

    /**
     * Mirror of followTopic: on completion the label returns to the follow text and a toast is
     * shown, whatever the response holds.
     */
    private void cancelFollowTopic(Topic topic) {
        MyApplication.getApplication().getCommunitySDK().cancelFollowTopic(topic, new Listeners.SimpleFetchListener<Response>() {

            @Override
            public void onComplete(Response arg0) {
                follow_btn.setText("关注");
                ToastUtil.showToast(context, "已取消关注");
            }
        });
    }

    /**
     * Keyword mode: feeds come from a text search on keyword.
     */
    private void loadKeywordFeeds(final int type) {
        // Type is 99 when called from setData and 1 when called from the pull-down listener.
        MyApplication.getApplication().getCommunitySDK().searchFeed(keyword, new Listeners.SimpleFetchListener<FeedsResponse>() {

            @Override
            public void onComplete(FeedsResponse response) {
                // The first response and a refresh (type 1) set the cursor.
                if(type==1 || TextUtils.isEmpty(mNextPageUrl)) {
                    mNextPageUrl = response.nextPageUrl;
                }
                // When feeds are found, the user strip becomes a header of the feed grid. When
                // none are found, the refresh layout holding the grid is hidden and the strip goes
                // into headLayout instead, so the matching users still show.
                if(response.result.size()>0){
                    list = CommunityJsonUtil.getCommunity(response);
                    if (response != null) {
                        // Only the first load adds the header and footer, so a refresh does not
                        // stack a second copy on the grid. The footer starts hidden; downData
                        // shows it while a page loads.
                        if(type!=1) {
                            View head = LayoutInflater.from(context).inflate(R.layout.head_search, null);
                            ChildGridView item_gridView = (ChildGridView) head.findViewById(R.id.item_gridView);
                            SearchHeadAdapter headAdapter = new SearchHeadAdapter(
                                    context, head_list);
                            item_gridView.setAdapter(headAdapter);
                            head.findViewById(R.id.item_more).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            // The more button opens the related-users screen with
                                            // a copy of head_list under users and the user-search
                                            // cursor under navigator.
                                            Intent intent = new Intent(context, RelativeUserActivity.class);
                                            Bundle bundle = new Bundle();
                                            ArrayList<CommUser> users = new ArrayList<CommUser>(head_list);
                                            bundle.putParcelableArrayList("users", users);
                                            bundle.putString("navigator",searchNextPageUrl);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                            item_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                        int position, long arg3) {
                                    // The position indexes head_list directly, since the strip's
                                    // adapter is built from that same list.
                                    Intent intent = new Intent(context,
                                            ViewSelfActivity.class);
                                    intent.putExtra("userID", head_list.get(position).id);
                                    context.startActivity(intent);
                                }

                            });
                            feedGrid.addHeaderView(head);

                            footView = LayoutInflater.from(context).inflate(ResFinder.getLayout("umeng_comm_listview_footer"), null);
                            feedGrid.addFooterView(footView);
                            footView.setVisibility(View.GONE);
                        }

                        // The parsed feeds are stored in list, and their ids go to getData, which
                        // fetches the comment data and sets up the grid.
                        list = CommunityJsonUtil.getCommunity(response);
                        if (list != null) {
                            getData(feedIdList(list),type);

                        }
                    }
                }else {
                    mRefreshLayout.setVisibility(View.GONE);
                    View head = LayoutInflater.from(context).inflate(R.layout.head_search, null);
                    ChildGridView item_gridView = (ChildGridView) head.findViewById(R.id.item_gridView);
                    SearchHeadAdapter headAdapter = new SearchHeadAdapter(
                            context, head_list);
                    item_gridView.setAdapter(headAdapter);
                    head.findViewById(R.id.item_more).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = new Intent(context, RelativeUserActivity.class);
                                    Bundle bundle = new Bundle();
                                    ArrayList<CommUser> users = new ArrayList<CommUser>(head_list);
                                    bundle.putParcelableArrayList("users", users);
                                    bundle.putString("navigator",searchNextPageUrl);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                    item_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            Intent intent = new Intent(context,
                                    ViewSelfActivity.class);
                            intent.putExtra("userID", head_list.get(position).id);
                            context.startActivity(intent);
                        }

                    });
                    headLayout.addView(head);
                }
            }
        });
    }

    /**
     * Topic-mode counterpart of loadKeywordFeeds. It fetches the topic's feeds by id and builds
     * the same user header, or the same empty-result layout. Here getData is called only when the
     * parsed list is non-empty.
     */
    private void loadTopicFeeds(final int type) {
        MyApplication.getApplication().getCommunitySDK()
                .fetchTopicFeed(id, new Listeners.FetchListener<FeedsResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(final FeedsResponse response) {
                        // A refresh clears the cursor so that the check below takes the new
                        // response's cursor. On a first load, a cursor that is already set is
                        // kept. For example, on a refresh the cursor goes to "" and then to
                        // response.nextPageUrl.
                        if(type==1){
                            mNextPageUrl = "";
                        }
                        if(TextUtils.isEmpty(mNextPageUrl)) {
                            mNextPageUrl = response.nextPageUrl;
                        }
                        if(response.result.size()>0) {
                            // Same header and hidden footer as in keyword mode, added only on the
                            // first load so a refresh does not add them again.
                            if(type!=1){
                                View head = LayoutInflater.from(context).inflate(R.layout.head_search, null);
                                ChildGridView item_gridView = (ChildGridView) head.findViewById(R.id.item_gridView);
                                SearchHeadAdapter headAdapter = new SearchHeadAdapter(
                                        context, head_list);
                                item_gridView.setAdapter(headAdapter);
                                head.findViewById(R.id.item_more).setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                Intent intent = new Intent(context, RelativeUserActivity.class);
                                                Bundle bundle = new Bundle();
                                                ArrayList<CommUser> users = new ArrayList<CommUser>(head_list);
                                                bundle.putParcelableArrayList("users", users);
                                                bundle.putString("navigator",searchNextPageUrl);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                item_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                                            int position, long arg3) {
                                        Intent intent = new Intent(context,
                                                ViewSelfActivity.class);
                                        intent.putExtra("userID", head_list.get(position).id);
                                        context.startActivity(intent);
                                    }

                                });
                                feedGrid.addHeaderView(head);
                                footView = LayoutInflater.from(context).inflate(ResFinder.getLayout("umeng_comm_listview_footer"), null);
                                feedGrid.addFooterView(footView);
                                footView.setVisibility(View.GONE);
                            }

                            list = CommunityJsonUtil.getCommunity(response);
                            if (list.size() > 0) {
                                getData(feedIdList(list),type);
                            }
                        }else{
                            mRefreshLayout.setVisibility(View.GONE);
                            View head = LayoutInflater.from(context).inflate(R.layout.head_search, null);
                            ChildGridView item_gridView = (ChildGridView) head.findViewById(R.id.item_gridView);
                            SearchHeadAdapter headAdapter = new SearchHeadAdapter(
                                    context, head_list);
                            item_gridView.setAdapter(headAdapter);
                            head.findViewById(R.id.item_more).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            Intent intent = new Intent(context, RelativeUserActivity.class);
                                            Bundle bundle = new Bundle();
                                            ArrayList<CommUser> users = new ArrayList<CommUser>(head_list);
                                            bundle.putParcelableArrayList("users", users);
                                            bundle.putString("navigator",searchNextPageUrl);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                            item_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1,
                                                        int position, long arg3) {
                                    Intent intent = new Intent(context,
                                            ViewSelfActivity.class);
                                    intent.putExtra("userID", head_list.get(position).id);
                                    context.startActivity(intent);
                                }

                            });
                            headLayout.addView(head);
                        }

                    }
                });
    }
    //0加载 1下拉刷新 99第一次加载
    private void getData(List<String> idList, final int type) {
        // Asks the SDK for the full feeds behind idList and reads the raw items array of the
        // reply. Each item's comments object yields one bean holding the comment count and its
        // replies. The beans are collected in item before item_list is updated according to type.
        final ArrayList<RecommendedBean> item  = new ArrayList<RecommendedBean>();
        MyApplication
                .getApplication()
                .getCommunitySDK()
                .fetchComplexFeedsWhithIds(idList,
                        new Listeners.FetchListener<FeedsResponse>() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(final FeedsResponse response) {
                                // The spinner stops as soon as the reply arrives, even when it
                                // holds no feeds.
                                mRefreshLayout.setRefreshing(false);
                                if(response.result.size()>0){
                                    JSONArray array = response.mJsonObject.optJSONArray("items");
                                    if(array.length()>0){
                                        for(int j = 0; j<array.length(); j++){
                                            RecommendedBean bean = new RecommendedBean();
                                            // Beans are built in the order of the items array, so
                                            // the entries appended to item_list follow the feed
                                            // order of this reply.
                                            JSONObject object = array.optJSONObject(j).optJSONObject("comments");
                                            bean.setCount(object.optString("count"));
                                            ArrayList<ReplyListBean> replyList = CommunityJsonUtil.commentsList(object);
                                            bean.setReplyList(replyList);
                                            item.add(bean);
                                        }
                                    }
                                    // Type 0 appends a page and type 1 replaces everything, the
                                    // grid's list too. Only the first load with 99 installs the
                                    // scroll and click listeners, so they are set up once.
                                    if(type==0) {
                                        item_list.addAll(item);
                                    }else if(type==1){
                                        item_list.clear();
                                        item_list.addAll(item);
                                        // A refresh builds a new adapter on list, which the feed
                                        // loader that called getData has just reassigned.
                                        feedGrid.setAdapter(adapter = new MainFeedGridAdapter(SearchResultsActivity.this, list));
                                        mRefreshLayout.setRefreshing(false);
                                    }else{
                                        item_list.addAll(item);
                                        adapter = new MainFeedGridAdapter(SearchResultsActivity.this, list);
                                        feedGrid.setAdapter(adapter);
                                        // When the grid is scrolled to its end, the scroll
                                        // listener fires callBack, which loads the next page
                                        // through downData.
                                        AutoLoadListener autoLoadListener = new AutoLoadListener(
                                                callBack);
                                        feedGrid.setOnScrollListener(autoLoadListener);
                                        feedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> arg0,
                                                                    View arg1, int position, long arg3) {
                                                // Tapping a feed that is not yet liked marks it
                                                // liked locally and raises its like count by one, so
                                                // "4" becomes "5", before postLike is sent; its
                                                // result is only logged. A feed that is already
                                                // liked is opened without a second like.
                                                if(list.get(position).getLiked().equals("false")){
                                                    list.get(position).setLiked("true");
                                                    list.get(position).setUserLove(Integer.valueOf(list.get(position).getUserLove())+1+"");
                                                    MyApplication.getApplication().getCommunitySDK().postLike(list.get(position).getId(), new Listeners.SimpleFetchListener<SimpleResponse>() {

                                                        @Override
                                                        public void onComplete(SimpleResponse arg0) {
                                                            Log.i("点赞", "成功");
                                                        }
                                                    });
                                                }
                                                // Opens the list screen with the feeds, their
                                                // comment data, the one-based position of the tapped
                                                // feed, the cursor for further pages and the search
                                                // type. It also adds either the topic id under
                                                // userId or the keyword under results.
                                                Intent intent = new Intent(context,
                                                        RecommenListActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("list", list);
                                                bundle.putSerializable("item_list", item_list);
                                                bundle.putInt("cursor", position+1);
                                                bundle.putString("mNextPageUrl", mNextPageUrl);
                                                bundle.putString("type", "search");
                                                if(!TextUtils.isEmpty(id)){
                                                    bundle.putString("userId", id);
                                                }else{
                                                    bundle.putString("results", keyword);
                                                }
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        });
    }

    AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

        @Override
        public void execute() {
            // Ignored while a previous request is pending. idle turns true again only when that
            // request returns.
            if (idle) {
                downData();
                idle = false;
            }
        }

    };

    private void downData() {
        // The footer shows only while a cursor exists. With an empty cursor it is hidden at once,
        // but the request is still sent.
        footView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mNextPageUrl)) {
            footView.setVisibility(View.GONE);
        }
        MyApplication
                .getApplication()
                .getCommunitySDK()
                .fetchNextPageData(mNextPageUrl, FeedsResponse.class,
                        new Listeners.SimpleFetchListener<FeedsResponse>() {

                            @Override
                            public void onComplete(FeedsResponse response) {
                                // Reset before the reply is checked, so that a final page or a
                                // failed page still lets the next scroll start a load.
                                idle = true;
                                // When handleResponseAll returns true and errCode is 0, the cursor
                                // is cleared and the footer hidden, which ends paging until a
                                // refresh or first load sets the cursor again.
                                if (NetworkUtils.handleResponseAll(response)) {
                                    // 处理完成
                                    if (response.errCode == 0) {

                                        mNextPageUrl = "";
                                        footView.setVisibility(View.GONE);
                                    }
                                } else {

                                    // Otherwise the new cursor is stored and the page's feeds are
                                    // used in two places: getData with type 0 appends their
                                    // comment data to item_list, and the adapter is given the
                                    // feeds themselves.
                                    mNextPageUrl = response.nextPageUrl;
                                    // This local list is never assigned to the field list, which
                                    // keeps the feeds from the first load or the last refresh.
                                    ArrayList<RecommendedBean> list = CommunityJsonUtil.getCommunity(response);
                                    getData(feedIdList(list),0);
                                    adapter.downData(list);
                                    footView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
    }

}
