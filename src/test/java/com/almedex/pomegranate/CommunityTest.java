package com.almedex.pomegranate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.almedex.pomegranate.bean.CommentsDetailedBean;
import com.almedex.pomegranate.bean.RecommendedBean;
import com.almedex.pomegranate.bean.ReplyListBean;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.CommunityJsonUtil;
import com.almedex.pomegranate.util.UserLoginImpl;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.LoginResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** The community as the app reads it: its parsers over the community's answers, and the login the app plugs in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private CommunitySDK sdk;
    private CommUser me;

    @Before
    public void logInAFreshUser() {
        sdk = MyApplication.getApplication().getCommunitySDK();
        CommConfig.getConfig().loginedUser = null;
        LoginSDKManager.getInstance().addAndUse(new UserLoginImpl());
        assertEquals(0, call((Listeners.FetchListener<LoginResponse> l) -> CommonUtils.checkLoginAndFireCallback(RuntimeEnvironment.getApplication(), l)).errCode);
        me = CommConfig.getConfig().loginedUser;
    }

    @Test
    public void loginCheckLogsInOnceThroughUserLoginImpl() {
        assertEquals(8, me.id.length());
        assertEquals(0, call((Listeners.FetchListener<LoginResponse> l) -> CommonUtils.checkLoginAndFireCallback(RuntimeEnvironment.getApplication(), l)).errCode);
        assertSame(me, CommConfig.getConfig().loginedUser);
        assertEquals(0, call((Listeners.FetchListener<ProfileResponse> l) -> sdk.fetchUserProfile(me.id, l)).errCode);
    }

    @Test
    public void profileUpdateAnswersTheCodesSetUserInfoActivityReads() {
        assertEquals(10010, update("a").errCode);
        assertEquals(10010, update("abcdefghijklmnopqrstu").errCode);
        assertEquals(10016, update("bad name!").errCode);
        assertEquals(10013, update("大鹏").errCode);
        assertEquals(0, update("新名字_" + me.id.substring(0, 4)).errCode);
        assertEquals("新名字_" + me.id.substring(0, 4), me.name);
        assertEquals("female", me.gender.toString());
    }

    @Test
    public void realTimeFeedParsesNewestFirstAndPagesToTheEnd() {
        FeedsResponse page1 = call(sdk::fetchRealTimeFeed);
        List<RecommendedBean> beans = CommunityJsonUtil.getCommunity(page1);
        assertEquals(Arrays.asList("f10", "f9", "f8", "f7", "f6"), ids(beans));
        RecommendedBean f10 = beans.get(0);
        assertEquals("u5", f10.getUserId());
        assertEquals("大鹏", f10.getUserName());
        assertEquals("周末去哪儿", f10.getTopic().get(0).getUserName());
        assertTrue(f10.getBigImg().endsWith("f10-1.jpg"));
        assertTrue(f10.getShare_link().endsWith("f10"));
        assertEquals("false", f10.getLiked());
        assertEquals(ids(beans), ids(CommunityJsonUtil.getCommunity(page1.mJsonObject.toString()))); // FoundFriendActivity's cached page

        FeedsResponse page2 = call((Listeners.FetchListener<FeedsResponse> l) -> sdk.fetchNextPageData(page1.nextPageUrl, FeedsResponse.class, l));
        assertFalse(NetworkUtils.handleResponseAll(page2));
        assertEquals(Arrays.asList("f5", "f4", "f3", "f2", "f1"), ids(CommunityJsonUtil.getCommunity(page2)));
        FeedsResponse end = call((Listeners.FetchListener<FeedsResponse> l) -> sdk.fetchNextPageData(page2.nextPageUrl, FeedsResponse.class, l));
        assertTrue(NetworkUtils.handleResponseAll(end));
        assertEquals(0, end.errCode);
    }

    @Test
    public void likesShowInTheParsedFeedOfTheUserWhoLiked() {
        int before = Integer.parseInt(feed("f9").getUserLove());
        assertEquals(0, call((Listeners.FetchListener<SimpleResponse> l) -> sdk.postLike("f9", l)).errCode);
        assertNotEquals(0, call((Listeners.FetchListener<SimpleResponse> l) -> sdk.postLike("f9", l)).errCode);
        assertEquals("true", feed("f9").getLiked());
        assertEquals(before + 1, Integer.parseInt(feed("f9").getUserLove()));
        call((Listeners.FetchListener<SimpleResponse> l) -> sdk.postUnLike("f9", l));
        assertEquals("false", feed("f9").getLiked());
        assertEquals(before, Integer.parseInt(feed("f9").getUserLove()));
    }

    @Test
    public void feedsByIdsComeInTheirOrderWithTheirReplies() {
        FeedsResponse r = call((Listeners.FetchListener<FeedsResponse> l) -> sdk.fetchComplexFeedsWhithIds(Arrays.asList("f3", "f1"), l));
        List<RecommendedBean> comments = CommunityJsonUtil.commentsList(r);
        assertEquals(Arrays.asList("2", "3"), Arrays.asList(comments.get(0).getCount(), comments.get(1).getCount()));
        List<ReplyListBean> f1 = comments.get(1).getReplyList();
        assertEquals("同款已下单", f1.get(0).getContent());
        assertEquals("小石榴", f1.get(1).getCreator_name());
        assertEquals("晴天", f1.get(1).getReply_name());
        assertNull(f1.get(2).getReply_name());
    }

    @Test
    public void aPostedReplyComesBackParsedFirstAndItsLikeToggles() {
        Comment comment = new Comment();
        comment.feedId = "f8";
        comment.text = "同意";
        comment.creator = me;
        comment.replyUser = new CommUser();
        comment.replyUser.id = "u2";
        SimpleResponse posted = call((Listeners.FetchListener<SimpleResponse> l) -> sdk.postComment(comment, l));
        CommentsDetailedBean reply = CommunityJsonUtil.comment_return(posted.mJsonObject).get(0);
        assertEquals(me.name, reply.getCreator_name());
        assertEquals("阿杰", reply.getReply_comment_user_name());

        CommentResponse list = call((Listeners.FetchListener<CommentResponse> l) -> sdk.fetchFeedComments("f8", l));
        assertEquals(reply.getId(), CommunityJsonUtil.commentsDetailed(list.mJsonObject).get(0).getId());
        Comment first = list.result.get(0);
        assertEquals(reply.getId(), first.id);
        call((Listeners.FetchListener<SimpleResponse> l) -> sdk.likeComment(first, l));
        assertTrue(CommunityJsonUtil.commentsDetailed(call((Listeners.FetchListener<CommentResponse> l) -> sdk.fetchFeedComments("f8", l)).mJsonObject).get(0).getLiked());
        call((Listeners.FetchListener<SimpleResponse> l) -> sdk.likeComment(first, l));
        assertFalse(CommunityJsonUtil.commentsDetailed(call((Listeners.FetchListener<CommentResponse> l) -> sdk.fetchFeedComments("f8", l)).mJsonObject).get(0).getLiked());
    }

    @Test
    public void followingAUserFillsTheFollowedFeedAndTheirFanCount() {
        assertTrue(NetworkUtils.handleResponseAll(call(sdk::fetchFollowedFeed)));
        int fans = call((Listeners.FetchListener<ProfileResponse> l) -> sdk.fetchUserProfile("u6", l)).mFansCount;
        CommUser u6 = new CommUser();
        u6.id = "u6";
        assertEquals(0, call((Listeners.FetchListener<Response> l) -> sdk.followUser(u6, l)).errCode);
        assertNotEquals(0, call((Listeners.FetchListener<Response> l) -> sdk.followUser(u6, l)).errCode);
        assertEquals(fans + 1, call((Listeners.FetchListener<ProfileResponse> l) -> sdk.fetchUserProfile("u6", l)).mFansCount);
        assertEquals(Arrays.asList("f6"), ids(CommunityJsonUtil.getCommunity(call(sdk::fetchFollowedFeed))));
    }

    private RecommendedBean feed(String id) {
        return CommunityJsonUtil.getCommunity(call((Listeners.FetchListener<FeedsResponse> l) -> sdk.fetchComplexFeedsWhithIds(Arrays.asList(id), l))).get(0);
    }

    private Response update(String name) {
        CommUser user = new CommUser();
        user.name = name;
        user.gender = CommUser.Gender.FEMALE;
        Response[] got = new Response[1];
        sdk.updateUserProfile(user, new Listeners.CommListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Response response) {
                got[0] = response;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    /** Makes the call and runs the main looper until its answer is there. */
    private static <T> T call(Consumer<Listeners.FetchListener<T>> call) {
        List<T> got = new ArrayList<>();
        call.accept(new Listeners.SimpleFetchListener<T>() {
            @Override
            public void onComplete(T response) {
                got.add(response);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        return got.get(0);
    }

    private static List<String> ids(List<RecommendedBean> beans) {
        List<String> ids = new ArrayList<>();
        for (RecommendedBean b : beans) {
            ids.add(b.getId());
        }
        return ids;
    }
}
