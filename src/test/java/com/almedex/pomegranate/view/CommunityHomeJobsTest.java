/*
 * Drives the community screens under Robolectric against LocalServer, using the users u1 to u6 and
 * the feeds f1 to f10: the home with its two feed tabs, the find-people cards and the user
 * profile. SDK answers need the main looper to run. call and idle run it, so each answer is in
 * place before the next assertion. logIn and call are package-visible statics, which
 * CommunityJobsTest also imports.
 */
package com.almedex.pomegranate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almedex.pomegranate.adapter.RecommendedAdapter;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.CommunityJsonUtil;
import com.almedex.pomegranate.util.UserLoginImpl;
import com.almedex.shiliutao.LocalServer;
import com.almedex.shiliutao.R;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.ui.activities.PostFeedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** Jobs 23-25: the community home, finding people and the user profile, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeJobsTest {
    private CommunitySDK sdk;

    @Before
    public void setUp() throws Exception {
        // use runs first, so the application and its community SDK are prepared for the local
        // server before any screen or SDK call.
        LocalServer.use();
        sdk = MyApplication.getApplication().getCommunitySDK();
    }

    @Test
    public void communityHomeLogsInOnceShowsBothTabsAndPostsBehindTheLogin() throws Exception {
        ViewMainActivity a = Robolectric.buildActivity(ViewMainActivity.class).setup().get();
        // Opening the home logs in by itself. The wait ends once the first tab has feeds and the
        // application has a user id.
        LocalServer.idleUntil(() -> feeds(a, 0).getCount() > 0 && !MyApplication.getApplication().getID().isEmpty());
        // The default of true makes this fail if the first visit never wrote isgo.
        assertFalse(a.getSharedPreferences("Loading", 0).getBoolean("isgo", true));
        assertTrue(LoginSDKManager.getInstance().getCurrentSDK() instanceof UserLoginImpl);
        CommUser me = CommConfig.getConfig().loginedUser;
        // The login gives the user an eight-character id.
        assertEquals(8, me.id.length());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the rating prompt
        // The first tab lists feeds newest first, from f10 down to f6.
        assertEquals(Arrays.asList("f10", "f9", "f8", "f7", "f6"), ids(feeds(a, 0)));
        assertEquals(0, feeds(a, 1).getCount()); // follows nobody yet

        ViewPager pager = a.findViewById(R.id.umeng_comm_swipe_layout);
        ViewGroup titles = a.findViewById(R.id.umeng_comm_comment_indicator);
        // Changing the page recolors that page's title with indicator_line.
        pager.setCurrentItem(1);
        assertEquals(a.getResources().getColor(R.color.indicator_line), ((TextView) titles.getChildAt(1)).getCurrentTextColor());
        // A tap on the first title moves the pager back to page 0, and that title takes the line
        // color.
        titles.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(a.getResources().getColor(R.color.indicator_line), ((TextView) titles.getChildAt(0)).getCurrentTextColor());

        CommUser u6 = new CommUser();
        u6.id = "u6";
        // Following u6 directly through the SDK and then opening the home again puts u6's feed,
        // f6, in the second tab.
        call((Listeners.FetchListener<com.umeng.comm.core.nets.Response> l) -> sdk.followUser(u6, l));
        ViewMainActivity again = Robolectric.buildActivity(ViewMainActivity.class).setup().get();
        idle();
        assertSame(me, CommConfig.getConfig().loginedUser); // no second login
        assertEquals(Collections.singletonList("f6"), ids(feeds(again, 1)));

        // With no logged-in user, the post button logs in first and only then opens
        // PostFeedActivity.
        CommConfig.getConfig().loginedUser = null;
        again.findViewById(R.id.search_img).performClick();
        idle();
        assertNotNull(CommConfig.getConfig().loginedUser);
        assertEquals(PostFeedActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findPeopleShowsAnAuthorsCardLikeFollowsAndLikesTheNewestFeedAndTheCardOpensTheProfile() {
        String me = logIn("tester");
        ViewFindActivity find = Robolectric.buildActivity(ViewFindActivity.class).setup().get();
        // The find screen's button starts the friend screen; building it from that intent opens it
        // as the app would.
        find.findViewById(R.id.findfriend_btn).performClick();
        Intent next = shadowOf(find).getNextStartedActivity();
        FoundFriendActivity a = Robolectric.buildActivity(FoundFriendActivity.class, next).setup().get();
        idle();
        // The first card is u5's: name, introduction, topic_tv showing 2 and focus_tv showing 0.
        assertEquals("大鹏", text(a, R.id.friend_name));
        assertEquals("喜欢拍照", text(a, R.id.find_introduce_tv));
        assertEquals("2", text(a, R.id.topic_tv));
        assertEquals("0", text(a, R.id.focus_tv));
        // The fan count is read from the server rather than fixed, and the like below must raise
        // it by exactly one.
        int fans = profile("u5").mFansCount;
        assertEquals(fans + "", text(a, R.id.fans_tv));
        a.findViewById(R.id.view_layout).performClick();
        // A tap on the card opens the profile of the card's user, u5.
        assertEquals("u5", shadowOf(a).getNextStartedActivity().getStringExtra("userID"));

        // find_like_img follows the card's user and likes that user's newest feed, f10. The next
        // card then shows in the views ending in 1.
        swipe(a, R.id.find_like_img);
        assertEquals("米粒", text(a, R.id.friend_name1));
        assertEquals(fans + 1, profile("u5").mFansCount);
        // u5 becomes the only user the freshly logged-in tester follows.
        assertEquals(Collections.singletonList("u5"), followed(me));
        FeedsResponse f10 = call((Listeners.FetchListener<FeedsResponse> l) -> sdk.fetchComplexFeedsWhithIds(Arrays.asList("f10"), l));
        assertEquals("true", CommunityJsonUtil.getCommunity(f10).get(0).getLiked());
    }

    @Test
    public void userProfileShowsTheCommunitysProfileAndTheUsersFeeds() throws Exception {
        Intent i = new Intent(MyApplication.getApplication(), ViewSelfActivity.class).putExtra("userID", "u1");
        // ViewSelfActivity takes the user to show from the userID extra.
        ViewSelfActivity a = Robolectric.buildActivity(ViewSelfActivity.class, i).setup().get();
        idle();
        TextView name = a.findViewById(R.id.user_name);
        assertEquals("小石榴", name.getText().toString());
        // Gender is checked by color: the name's right-hand drawable must have the women icon's
        // GradientDrawable color.
        assertEquals(color(a, R.drawable.ico_gender_women), ((GradientDrawable) name.getCompoundDrawables()[2]).getColor());
        assertEquals("爱穿搭，爱分享", text(a, R.id.user_introduce));
        // Counts follow their labels: two feeds and two follows for u1.
        assertEquals("动态 2", text(a, R.id.feeds_tv));
        assertEquals("关注 2", text(a, R.id.focus_tv));
        assertEquals("粉丝 " + profile("u1").mFansCount, text(a, R.id.fans_tv));
        // The first fragment's list holds only u1's feeds, newest first.
        assertEquals(Arrays.asList("f7", "f1"), ids(adapter(a.getSupportFragmentManager().getFragments().get(0))));
        // mend: the seed's pictures come from the server the setting names
        LocalServer.idleUntil(() -> ((ImageView) a.findViewById(R.id.user_img)).getDrawable() != null);
    }

    @Test
    public void cardsFollowTheFeedAcrossPagesStartOverAfterTheLastAndTellGenderAndIntroduction() {
        logIn("tester");
        FoundFriendActivity a = Robolectric.buildActivity(FoundFriendActivity.class).setup().get();
        idle();
        assertEquals(color(a, R.drawable.ico_gender_men), gender(a, R.id.friend_name));
        List<String> seen = new ArrayList<>(Collections.singletonList(text(a, R.id.friend_name)));
        // Ten close swipes each add the next card's name from friend_name1, so the list has eleven
        // names counting the first.
        for (int i = 0; i < 10; i++) {
            swipe(a, R.id.find_close_img);
            seen.add(text(a, R.id.friend_name1));
            // i is 4 on the sixth card, which is index 5 of seen.
            if (i == 4) { // 晴天: female, no introduction
                assertEquals(color(a, R.drawable.ico_gender_women), gender(a, R.id.friend_name1));
                assertEquals("Hi, 我是晴天。你好!", text(a, R.id.find_introduce_tv1));
            }
        }
        // The order follows the feeds' authors across pages and wraps back to the first card.
        assertEquals(Arrays.asList("大鹏", "米粒", "阿杰", "小石榴", "Lily", "晴天", "大鹏", "米粒", "阿杰", "小石榴", "大鹏"), seen);
        a.findViewById(R.id.view_layout1).performClick();
        assertEquals("u5", shadowOf(a).getNextStartedActivity().getStringExtra("userID"));
        // After the last swipe, the position saved under findPos is back at 0.
        assertEquals(0, a.getSharedPreferences("findPos", 0).getInt("pos", -1));
    }

    /** Mends: with no feeds in the community the screen read an empty list, and cached it; so did a tap before the feed's answer. */
    @Test
    public void withoutFeedsTheCardsShowNobody() {
        // Logs in as each of u1 to u6 and deletes every feed from f1 to f10 under each, so no feed
        // is left, whoever wrote it.
        for (int u = 1; u <= 6; u++) {
            logIn("u" + u);
            for (int f = 1; f <= 10; f++) {
                // The id is copied into an effectively final local so the lambda can capture it.
                String id = "f" + f;
                call((Listeners.FetchListener<SimpleResponse> l) -> sdk.deleteFeed(id, l));
            }
        }
        FoundFriendActivity a = Robolectric.buildActivity(FoundFriendActivity.class).setup().get();
        a.findViewById(R.id.view_layout).performClick(); // before the answer
        idle();
        a.findViewById(R.id.view_layout).performClick();
        // Neither tap starts a profile, and nothing is cached under findData.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", a.getSharedPreferences("findData", 0).getString("data", ""));
    }

    @Test
    public void thePlaceIsKeptAcrossVisitsAtAPagesEnd() {
        logIn("tester");
        ActivityController<FoundFriendActivity> first = Robolectric.buildActivity(FoundFriendActivity.class).setup();
        idle();
        // Four swipes leave the fifth card showing.
        for (int i = 0; i < 4; i++) {
            swipe(first.get(), R.id.find_close_img);
        }
        // pause, stop and destroy run the lifecycle that leaving the screen runs, so the place
        // must be saved by the time they finish.
        first.pause().stop().destroy();
        FoundFriendActivity a = Robolectric.buildActivity(FoundFriendActivity.class).setup().get();
        idle();
        // A new visit opens on the fifth card, and the next swipe shows the sixth.
        assertEquals("Lily", text(a, R.id.friend_name));
        swipe(a, R.id.find_close_img);
        assertEquals("晴天", text(a, R.id.friend_name1));
    }

    @Test
    public void feedRowsToggleTheLikeWithTheCommunityAndOpenTheAuthorAndTopics() {
        logIn("tester");
        Intent i = new Intent(MyApplication.getApplication(), ViewSelfActivity.class).putExtra("userID", "u5");
        ViewSelfActivity a = Robolectric.buildActivity(ViewSelfActivity.class, i).setup().get();
        idle();
        // The profile's first fragment holds u5's feeds, and row 0 is f10.
        ListView list = list(a.getSupportFragmentManager().getFragments().get(0));
        RecommendedBean f10 = (RecommendedBean) adapter(a.getSupportFragmentManager().getFragments().get(0)).getItem(0);
        // The row's like count before any tap; each step below is checked against it.
        int likes = Integer.parseInt(f10.getUserLove());
        TextView like = list.getChildAt(0).findViewById(R.id.umeng_comm_like_tv);
        // A tap on an unliked feed likes it: the count rises by one, the text turns red, and the
        // server marks f10 as liked.
        like.performClick();
        idle();
        like = list.getChildAt(0).findViewById(R.id.umeng_comm_like_tv);
        assertEquals((likes + 1) + "", like.getText().toString());
        assertEquals(a.getResources().getColor(R.color.red), like.getCurrentTextColor());
        FeedsResponse r = call((Listeners.FetchListener<FeedsResponse> l) -> sdk.fetchComplexFeedsWhithIds(Arrays.asList("f10"), l));
        assertEquals("true", CommunityJsonUtil.getCommunity(r).get(0).getLiked());
        // A second tap unlikes it: the count drops back, the color returns to like_color, and the
        // server's count agrees.
        like.performClick();
        idle();
        like = list.getChildAt(0).findViewById(R.id.umeng_comm_like_tv);
        assertEquals(likes + "", like.getText().toString());
        assertEquals(a.getResources().getColor(R.color.like_color), like.getCurrentTextColor());
        assertEquals(likes + "", CommunityJsonUtil.getCommunity(call((Listeners.FetchListener<FeedsResponse> l) -> sdk.fetchComplexFeedsWhithIds(Arrays.asList("f10"), l))).get(0).getUserLove());
        call((Listeners.FetchListener<SimpleResponse> l) -> sdk.postLike("f10", l)); // liked elsewhere meanwhile
        // The row still shows f10 as unliked, so this tap asks to like it again. The server
        // refuses, and the shown count must stay the same.
        like.performClick();
        idle();
        assertEquals(likes + "", ((TextView) list.getChildAt(0).findViewById(R.id.umeng_comm_like_tv)).getText().toString()); // mend: a refused like counted

        View row = list.getChildAt(0);
        row.findViewById(R.id.item_recommended_user_img).performClick();
        // The author's image opens u5's profile.
        assertEquals("u5", shadowOf(a).getNextStartedActivity().getStringExtra("userID"));
        TextView content = row.findViewById(R.id.item_recommended_content_tv);
        // The content's topics are ClickableSpans. The second opens the results for topic t5,
        // passing its name without the # marks.
        ClickableSpan[] topics = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, topics.length);
        topics[1].onClick(content);
        Intent results = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("t5", results.getStringExtra("id"));
        assertEquals("晒单", results.getStringExtra("name"));
    }

    /** Logs id into the community (a new account if the community has none). */
    static String logIn(String id) {
        // The id doubles as the name. The listener does nothing, and idle lets the login finish
        // before the id is returned for chaining.
        CommUser u = new CommUser();
        u.id = id;
        u.name = id;
        MyApplication.getApplication().getCommunitySDK().loginToUmengServer(MyApplication.getApplication(), u, new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser user) {
            }
        });
        idle();
        return id;
    }

    /**
     * Fetches a fresh profile on every call, so its counts reflect the server at that moment.
     */
    private ProfileResponse profile(String uid) {
        return call((Listeners.FetchListener<ProfileResponse> l) -> sdk.fetchUserProfile(uid, l));
    }

    private List<String> followed(String uid) {
        List<String> ids = new ArrayList<>();
        // Collects, from the server, the ids of the users that uid follows.
        for (CommUser u : call((Listeners.FetchListener<UsersResponse> l) -> sdk.fetchFollowedUser(uid, l)).result) {
            ids.add(u.id);
        }
        return ids;
    }

    private static void swipe(Activity a, int button) {
        a.findViewById(button).performClick();
        // idleFor also runs work posted up to 1.5 seconds ahead, so delayed card changes finish
        // before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static void idle() {
        // Runs every task due now on the main looper; this is how call and the tests wait for
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Object color(Activity a, int drawable) {
        // The color of a GradientDrawable resource, for comparison with a view's drawable.
        return ((GradientDrawable) a.getResources().getDrawable(drawable)).getColor();
    }

    private static Object gender(Activity a, int nameId) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the gender mark sits.
        return ((GradientDrawable) ((TextView) a.findViewById(nameId)).getCompoundDrawables()[2]).getColor();
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.recommen_list);
    }

    private static RecommendedAdapter adapter(Fragment f) {
        // The list wraps its adapter in a HeaderViewListAdapter, so the feed adapter is taken out
        // of it.
        return (RecommendedAdapter) ((HeaderViewListAdapter) list(f).getAdapter()).getWrappedAdapter();
    }

    /** The adapter of tab i of the community home. */
    private static RecommendedAdapter feeds(ViewMainActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.umeng_comm_swipe_layout);
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        return adapter(tab);
    }

    private static List<String> ids(android.widget.Adapter adapter) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((RecommendedBean) adapter.getItem(i)).getId());
        }
        return ids;
    }

    /** Makes the call and runs the main looper until its answer is there. */
    static <T> T call(Consumer<Listeners.FetchListener<T>> call) {
        // Collects the response. get(0) throws IndexOutOfBoundsException if no answer arrived
        // during idle.
        List<T> got = new ArrayList<>();
        call.accept(new Listeners.SimpleFetchListener<T>() {
            @Override
            public void onComplete(T response) {
                got.add(response);
            }
        });
        idle();
        return got.get(0);
    }
}
