/*
 * Shows recommended community users one at a time on two stacked cards and lets the viewer like or
 * skip each one. The user list is a feed page, cached as JSON in SharedPreferences together with
 * the current index and next-page URL, so a later visit resumes there; with no cache the real-time
 * feed is fetched. Each card is filled from a separate profile request. A like or skip slides the
 * front card off, fades in the rear card, refills the rear with the following user or loads
 * another page, then advances pos and refills the hidden front card, so pos, item_list and
 * mNextPageUrl are shared by click, animation and network callbacks.
 */
package com.almedex.pomegranate.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.almedex.pomegranate.base.BaseActivity;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.CommunityJsonUtil;
import com.almedex.pomegranate.widget.RoundImageView;
import com.almedex.shiliutao.R;

import java.util.ArrayList;

/**
 * view_layout is the card that slides away on each choice; view_layout1 is faded in as it leaves,
 * and either card opens the profile of the user at pos when tapped.
 */
public class FoundFriendActivity extends BaseActivity implements View.OnClickListener {

    private RoundImageView friend_img, friend_img1;
    private TextView friend_name;
    private TextView fans_tv,fans_tv1;
    private TextView topic_tv,topic_tv1;
    private TextView focus_tv,focus_tv1;
    private ImageView find_like_img, find_close_img;
    private TextView find_introduce_tv,find_introduce_tv1;
    private TextView friend_name1;
    /**
     * Like or dislike mark, shown briefly after each choice and then hidden by the runnable below.
     */
    private ImageView l_c_img;
    private RelativeLayout view_layout, view_layout1;
    private ImageView umeng_comm_title_back_btn;
    private TextView umeng_comm_title_tv;
    /**
     * The activity itself, used for display metrics and for building intents.
     */
    private Context context;


    @Override
    public int getLayoutID() {
        return R.layout.activity_foundfriend;
    }

    @Override
    public void initView() {
        context = this;
        friend_img = (RoundImageView) findViewById(R.id.friend_img);
        friend_name = (TextView) findViewById(R.id.friend_name);
        find_introduce_tv = (TextView) findViewById(R.id.find_introduce_tv);

        find_close_img = (ImageView) findViewById(R.id.find_close_img);
        find_close_img.setOnClickListener(this);

        find_like_img = (ImageView) findViewById(R.id.find_like_img);
        find_like_img.setOnClickListener(this);

        topic_tv = (TextView) findViewById(R.id.topic_tv);
        focus_tv = (TextView) findViewById(R.id.focus_tv);
        fans_tv = (TextView) findViewById(R.id.fans_tv);


        view_layout = (RelativeLayout) findViewById(R.id.view_layout);
        view_layout.setOnClickListener(this);

        umeng_comm_title_back_btn = (ImageView) findViewById(R.id.left_img);
        umeng_comm_title_back_btn.setImageResource(R.drawable.umeng_comm_back);
        umeng_comm_title_tv = (TextView) findViewById(R.id.title_tv);
        umeng_comm_title_tv.setText("匹配的用户");
        umeng_comm_title_tv.setTextColor(getResources().getColor(R.color.black));
        l_c_img=(ImageView)findViewById(R.id.l_c_img);

        umeng_comm_title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        view_layout1 = (RelativeLayout) findViewById(R.id.view_layout1);
        // The rear card stays hidden until the first like or skip fades it in.
        view_layout1.setVisibility(View.INVISIBLE);

        friend_img1 = (RoundImageView) findViewById(R.id.friend_img1);
        friend_name1 = (TextView) findViewById(R.id.friend_name1);
        find_introduce_tv1 = (TextView) findViewById(R.id.find_introduce_tv1);
        // An INVISIBLE view gets no taps, so this listener only matters once the rear card has
        // been shown.
        view_layout1.setOnClickListener(this);

        topic_tv1 = (TextView) findViewById(R.id.topic_tv1);
        focus_tv1 = (TextView) findViewById(R.id.focus_tv1);
        fans_tv1 = (TextView) findViewById(R.id.fans_tv1);

        // Runs last, because the profile callbacks it starts write into the views found above.
        setData();
    }

    private void setData(){
        // A missing cache comes back empty, so the first visit fetches a fresh feed instead.
        String data = loadPage();
        if (TextUtils.isEmpty(data) ){
            setFirstData();
        } else {
            item_list=CommunityJsonUtil.getCommunity(data);
            // Resumes at the index and next-page URL saved in the last session; both are saved
            // whenever the list or the front card changes.
            pos=getPos();
            mNextPageUrl=getNextUrl();


            setFrontView(item_list.get(pos));
            // The rear card is filled only when at least two items follow pos; otherwise the
            // swipe fills it, fetching the next page after the last item.
            if (item_list!=null && item_list.size()-1>pos+1){
                setRearView(item_list.get(pos + 1));
            }

        }

    }

    private void setFirstData(){
        // The request is asynchronous; the callback below caches the page and fills the front card
        // once it answers.
        MyApplication.getApplication().getCommunitySDK().fetchRealTimeFeed(new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedsResponse response) {
                // A failed answer, or one without feeds, is neither cached nor shown.
                if (NetworkUtils.handleResponseAll(response)) {
                    return;
                }
                // Saved before the list is parsed, so a later downData, or a relaunch, continues
                // with the following page.
                mNextPageUrl = response.nextPageUrl;
                setNextUrl(mNextPageUrl);
                savePage(response.mJsonObject.toString());
                item_list = CommunityJsonUtil.getCommunity(response);
                // pos is still 0 on a first load, so the front card shows the page's first user.
                setFrontView(item_list.get(pos));
            }
        });
        if (item_list!=null && item_list.size()>1){
            setRearView(item_list.get(pos + 1));
        }

    }

    /**
     * Users of the current page; each newly loaded page replaces it whole rather than appending to
     * it.
     */
    private ArrayList<RecommendedBean> item_list = new ArrayList<>();

    /**
     * Index of the front card's user in item_list. It is kept below item_list.size() by
     * moveToNextUser.
     */
    private int pos = 0;

    /**
     * Requests the user's profile and, on a good answer, fills the front card: a gender icon
     * beside the name (the men icon only for the string "male", the women icon otherwise), the
     * avatar from the bean's image URL, an intro line, and the feed, followed and fan counts. A
     * failed answer leaves the card as it was.
     */
    private void setFrontView(final RecommendedBean bean) {

        MyApplication.getApplication().getCommunitySDK().fetchUserProfile(bean.getUserId(), new Listeners.FetchListener<ProfileResponse>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(ProfileResponse userInfoResponse) {
                if (!NetworkUtils.handleResponseAll(userInfoResponse)) {

                    CommUser user = userInfoResponse.result;
                    CommUser.Gender gender = user.gender;

                    Drawable drawable;

                    if (gender.toString().equals("male")) {
                        drawable = getResources().getDrawable(R.drawable.ico_gender_men);
                        // setCompoundDrawables draws with the drawable's own bounds, which are
                        // empty until set, so they are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        friend_name.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.ico_gender_women);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        friend_name.setCompoundDrawables(null, null, drawable, null);
                    }

                    // Glide shows the placeholder until the image arrives, then center-crops it
                    // into the round view.
                    Glide.with(FoundFriendActivity.this).load(bean.getUserImg()).asBitmap().centerCrop()
                            .placeholder(R.drawable.umeng_comm_male).into(friend_img);

                    drawable = getResources().getDrawable(R.drawable.emoji_1f603);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    find_introduce_tv.setCompoundDrawables(null, null, drawable, null);
                    String customField = user.customField;
                    // A literal "null" string also counts as no intro, so the greeting with the
                    // user's name is shown instead.
                    if (TextUtils.isEmpty(customField) || customField.equals("null")) {
                        find_introduce_tv.setText("Hi, 我是" + user.name + "。你好!");
                    } else {
                        find_introduce_tv.setText(customField);
                    }
                    friend_name.setText(user.name);
                    topic_tv.setText(userInfoResponse.mFeedsCount + "");
                    focus_tv.setText(""+ userInfoResponse.mFollowedUserCount);

                    fans_tv.setText(userInfoResponse.mFansCount +"");
                }
            }


        });

    }

    /**
     * Same as setFrontView, but writes into the rear card's views.
     */
    private void setRearView(final RecommendedBean bean) {
        // Which user the rear card shows depends only on the bean passed in: pos + 1 after a
        // slide, or item 0 of a newly loaded page.
        MyApplication.getApplication().getCommunitySDK().fetchUserProfile(bean.getUserId(), new Listeners.FetchListener<ProfileResponse>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(ProfileResponse userInfoResponse) {
                if (!NetworkUtils.handleResponseAll(userInfoResponse)) {

                    CommUser user = userInfoResponse.result;
                    CommUser.Gender gender = user.gender;

                    Drawable drawable;

                    if (gender.toString().equals("male")) {
                        drawable = getResources().getDrawable(R.drawable.ico_gender_men);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        friend_name1.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.ico_gender_women);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        friend_name1.setCompoundDrawables(null, null, drawable, null);
                    }
                    Glide.with(FoundFriendActivity.this).load(bean.getUserImg()).asBitmap().centerCrop()
                            .placeholder(R.drawable.umeng_comm_male).into(friend_img1);
                    drawable = getResources().getDrawable(R.drawable.emoji_1f603);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    find_introduce_tv1.setCompoundDrawables(null, null, drawable, null);
                    String customField = user.customField;
                    if (TextUtils.isEmpty(customField) || customField.equals("null")) {
                        find_introduce_tv1.setText("Hi, 我是" + user.name + "。你好!");
                    } else {
                        find_introduce_tv1.setText(customField);
                    }

                    friend_name1.setText(user.name);
                    topic_tv1.setText(userInfoResponse.mFeedsCount + "");
                    focus_tv1.setText(""+ userInfoResponse.mFollowedUserCount);

                    fans_tv1.setText(userInfoResponse.mFansCount +"");

                }
            }


        });

    }

    /**
     * Preferences file holding the cached JSON of the current feed page under key "data".
     */
    private final String PREFS_NAME = "findData";

    /**
     * commit writes to disk before returning, so the cache is in place even if the activity closes
     * right after.
     */
    private void savePage(String value) {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("data", value);
        spEd.commit();
    }

    private String loadPage() {
        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return sp.getString("data", "");
    }

    /**
     * Preferences file holding the front card's index in the cached page under key "pos".
     */
    private final String PREFS_POS = "findPos";

    /**
     * Saves the field pos, not a parameter, so it has to be called after pos has been changed.
     */
    private void setPos() {
        SharedPreferences sp = getSharedPreferences(PREFS_POS, MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putInt("pos", pos);
        spEd.commit();
    }

    /**
     * Defaults to 0 when nothing has been saved yet.
     */
    private int getPos() {

        SharedPreferences sp = getSharedPreferences(PREFS_POS, MODE_PRIVATE);
        return sp.getInt("pos", 0);
    }

    /**
     * Preferences file holding the URL of the page after the cached one under key "next".
     */
    private final String PREFS_NEXT = "findNext";

    private void setNextUrl(String value) {
        SharedPreferences sp = getSharedPreferences(PREFS_NEXT, MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("next", value);
        spEd.commit();
    }

    /**
     * Empty when nothing is saved, which makes downData fetch the real-time feed.
     */
    private String getNextUrl() {
        SharedPreferences sp = getSharedPreferences(PREFS_NEXT, MODE_PRIVATE);
        return sp.getString("next", "");
    }

    /**
     * In-memory copy of the next-page URL; empty or null sends downData to the real-time feed
     * instead.
     */
    private String mNextPageUrl;

    @Override
    public void onClick(View v) {
        // No user is on the front card before the first feed has come, nor while a new page's
        // first card slides in (pos -1): the cards and buttons wait.
        if (pos < 0 || item_list.isEmpty()) {
            return;
        }

        // The screen width sets how far a card slides, so it always leaves the screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int x = dm.widthPixels;


        switch (v.getId()) {
            case R.id.view_layout:
            case R.id.view_layout1:
                //获得Intent对象
                Intent intent = new Intent(context, ViewSelfActivity.class);

                // Whichever card is showing holds the user at pos, because pos advances only when
                // a slide ends.
                intent.putExtra("userID", item_list.get(pos).getUserId());
                startActivity(intent);

                break;
            case R.id.find_like_img:
                // Like passes -x and skip passes x; setAnimation negates the value, so likes slide
                // right and skips slide left.
                setAnimation(-x, 1);
                break;
            case R.id.find_close_img:
                setAnimation(x, 0);
                break;

        }
    }

    // Hides the like/dislike indicator shortly after it is shown.
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            l_c_img.setVisibility(View.GONE);
        }
    };

    // Slides the front card away and fades in the next one; type 1 also follows the user.
    private void setAnimation(int x, final int type) {


        // After an earlier slide the front card is GONE, already holding the user at pos; it is
        // shown again here so it can be slid away.
        view_layout.setVisibility(View.VISIBLE);
        if (type == 1) {
            l_c_img.setVisibility(View.VISIBLE);
            l_c_img.setImageResource(R.drawable.find_ico_like);
            handler.postDelayed(runnable, 500);
        } else {
            l_c_img.setVisibility(View.VISIBLE);
            l_c_img.setImageResource(R.drawable.find_ico_dislike);
            handler.postDelayed(runnable, 500);
        }


        // The card ends one and a half widths away: on a 1080 px screen a like (x = -1080) moves
        // to +1620 and a skip (x = 1080) to -1620.
        TranslateAnimation tranX = new TranslateAnimation(0, -x - x / 2, 0, 0);
        tranX.setInterpolator(new AccelerateInterpolator());
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(tranX);
        set.setDuration(500);
        view_layout.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                if (type == 1) {

                    // Called at the start of the slide, while pos still points at the leaving
                    // card, so the follow and the like go to that user.
                    setFollow();

                }

                view_layout1.setVisibility(View.VISIBLE);
                AlphaAnimation fadeIn = new AlphaAnimation(0.1f, 1);
                fadeIn.setDuration(1200);
                view_layout1.startAnimation(fadeIn);
                // The rear card takes the user after pos; past the page's last user a new page is
                // loaded, and downData fills the rear from it.
                if (pos + 1 < item_list.size()) {
                    setRearView(item_list.get(pos + 1));
                } else {
                    downData();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the front card leaves the rear one showing; downData checks this GONE
                // state to tell that the slide has ended.
                view_layout.setVisibility(View.GONE);
                moveToNextUser();
            }

        });


    }

    /**
     * Advances pos, saves it and refills the hidden front card with that user. On the page's last
     * user it does nothing; once a new page arrives it moves pos from -1 to 0.
     */
    private void moveToNextUser() {

        if (pos < item_list.size() - 1) {
            pos = pos + 1;

            setPos();
            setFrontView(item_list.get(pos));
        }

    }

    /**
     * Follows the user at pos and likes that user's newest feed; the CommUser sent to followUser
     * carries only the id.
     */
    private void setFollow() {

        CommUser user = new CommUser();
        user.id = item_list.get(pos).getUserId();

        MyApplication.getApplication().getCommunitySDK().followUser(user, new Listeners.SimpleFetchListener<Response>() {

            @Override
            public void onComplete(Response response) {
                if (response.errCode == 0) {

                } else {

                }
            }
        });

        MyApplication.getApplication().getCommunitySDK().fetchUserTimeLine(item_list.get(pos).getUserId(), new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(FeedsResponse userFeedsResponse) {

                // A user with no feeds is only followed.
                if (userFeedsResponse.result == null || userFeedsResponse.result.isEmpty()) {
                    return;
                }
                // Item 0 of the timeline result is the feed that gets the like.
                MyApplication.getApplication().getCommunitySDK().postLike(userFeedsResponse.result.get(0).id, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    @Override
                    public void onComplete(SimpleResponse simpleResponse) {
                        if (simpleResponse.errCode == 0) {

                        } else {

                        }
                    }
                });


            }
        });

    }


    /**
     * Loads the page after the cached one, or the real-time feed when no next URL is known, and on
     * success makes it the new list.
     */
    private void downData() {

            Listeners.SimpleFetchListener<FeedsResponse> page = new Listeners.SimpleFetchListener<FeedsResponse>() {

                @Override
                public void onComplete(FeedsResponse response) {
                    if (!NetworkUtils.handleResponseAll(response)) {
                        // A new page replaces the list: the rear card shows its item 0 and pos
                        // stays just before it (saved as 0) until moveToNextUser moves there.
                        pos = 0;
                        setPos();
                        mNextPageUrl = response.nextPageUrl;
                        setNextUrl(mNextPageUrl);
                        savePage(response.mJsonObject.toString());
                        item_list = CommunityJsonUtil.getCommunity(response);
                        // pos-- reads item 0 and leaves pos at -1; moveToNextUser then raises it
                        // to 0 and puts item 0 on the front card as well.
                        setRearView(item_list.get(pos--));
                        // A page that comes after the slide has ended moves the front card on here.
                        if (view_layout.getVisibility() == View.GONE) {
                            moveToNextUser();
                        }
                    }else{
                        if (response.errCode == 0) {
                            // Cleared in memory only; the saved URL is kept. The next call to
                            // downData then starts over from the real-time feed.
                            mNextPageUrl="";
                        }
                    }
                }
            };
        // The same listener serves both kinds of request.
        if (!TextUtils.isEmpty(mNextPageUrl)) {
            MyApplication.getApplication().getCommunitySDK().fetchNextPageData(mNextPageUrl, FeedsResponse.class, page);
        } else {
            MyApplication.getApplication().getCommunitySDK().fetchRealTimeFeed(page);
        }

    }
}
