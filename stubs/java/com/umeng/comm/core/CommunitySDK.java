// Working replacement (umeng community SDK): the community's calls, answered from the in-memory store
// on the main thread; list answers come in pages of PAGE_SIZE with a nextPageUrl cursor ("" on the last page).
package com.umeng.comm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.comm.core.CommunityStore.Feed;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class CommunitySDK {
    static final int PAGE_SIZE = 5;
    /** errCode of a failed call (unknown id, nobody logged in, already done). */
    static final int FAILED = 10001;
    /**
     * Likes, follows, comments, topic follows and deleted feeds live only in this store and are
     * lost when the process ends, whereas the umeng community service keeps them on its server;
     * only the logged-in user outlives the process, through prefs.
     */
    private final CommunityStore store;
    private final Map<String, Supplier<? extends Response>> pages = new HashMap<>();
    private final CommConfig config = CommConfig.getConfig();
    private final SharedPreferences prefs;

    public CommunitySDK(Context context) {
        // the app's server setting (HttpClientUtil's), which also serves the seed's pictures
        store = new CommunityStore(context.getSharedPreferences("server", Context.MODE_PRIVATE).getString("url", ""));
        prefs = context.getSharedPreferences("umeng_comm_login", Context.MODE_PRIVATE);
        String saved = prefs.getString("user", null);
        if (saved != null) {
            try {
                JSONObject o = new JSONObject(saved);
                CommUser known = store.users.get(o.getString("id"));
                config.loginedUser = known != null ? known : store.addUser(o);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void loginToUmengServer(Context context, CommUser user, final LoginListener listener) {
        // Any user with a non-empty id is accepted at once, with no server round trip, and an id
        // the store does not know is added as a new user from the given fields.
        final CommUser u = TextUtils.isEmpty(user.id) ? null
                : store.users.containsKey(user.id) ? store.users.get(user.id) : store.addUser(CommunityStore.userForm(user));
        if (u != null) {
            config.loginedUser = u;
            save(u);
        }
        post(() -> {
            listener.onStart();
            listener.onComplete(u == null ? FAILED : 0, u);
        });
    }

    public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
        CommUser me = config.loginedUser;
        String name = user.name == null ? "" : user.name;
        boolean taken = false;
        for (CommUser u : store.users.values()) {
            taken |= u != me && name.equals(u.name);
        }
        Response r = new Response();
        r.errCode = me == null ? FAILED : name.length() < 2 || name.length() > 20 ? 10010
                : !name.matches("[\\w\\u4e00-\\u9fa5-]+") ? 10016 : taken ? 10013 : 0;
        if (r.errCode == 0) {
            me.name = name;
            me.customField = user.customField;
            me.gender = user.gender;
            save(me);
        }
        answer(listener, r);
    }

    public void fetchUserProfile(String uid, Listeners.FetchListener<ProfileResponse> listener) {
        ProfileResponse r = new ProfileResponse();
        r.result = store.users.get(uid);
        r.errCode = r.result == null ? FAILED : 0;
        if (r.result != null) {
            r.mFeedsCount = feeds(f -> uid.equals(f.item.creator.id)).size();
            r.mFollowedUserCount = CommunityStore.set(store.following, uid).size();
            for (String follower : store.following.keySet()) {
                r.mFansCount += store.following.get(follower).contains(uid) ? 1 : 0;
            }
        }
        answer(listener, r);
    }

    public void followUser(CommUser user, Listeners.FetchListener<Response> listener) {
        CommUser me = config.loginedUser;
        CommUser target = store.users.get(user.id);
        boolean done = me != null && target != null && target != me && CommunityStore.set(store.following, me.id).add(target.id);
        answer(listener, done(new Response(), done, null));
    }

    /** The users uid follows. */
    public void fetchFollowedUser(String uid, Listeners.FetchListener<UsersResponse> listener) {
        users(CommunityStore.set(store.following, uid), listener);
    }

    /** The users who follow uid. */
    public void fetchFans(String uid, Listeners.FetchListener<UsersResponse> listener) {
        List<String> fans = new ArrayList<>();
        for (String follower : store.following.keySet()) {
            if (store.following.get(follower).contains(uid)) {
                fans.add(follower);
            }
        }
        users(fans, listener);
    }

    private void users(Collection<String> ids, Listeners.FetchListener<UsersResponse> listener) {
        List<CommUser> list = new ArrayList<>();
        for (String id : ids) {
            list.add(store.users.get(id));
        }
        answer(listener, page(UsersResponse::new, list, 0, PAGE_SIZE, u -> u, store::userJson));
    }

    /** Deletes a feed of the logged-in user. */
    public void deleteFeed(String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        CommunityStore.Feed f = store.feeds.get(feedId);
        boolean own = f != null && config.loginedUser != null && config.loginedUser.id.equals(f.item.creator.id);
        if (own) {
            store.feeds.remove(feedId);
        }
        answer(listener, done(new SimpleResponse(), own, null));
    }

    public void searchUser(String keyword, Listeners.FetchListener<UsersResponse> listener) {
        List<CommUser> found = new ArrayList<>();
        for (CommUser u : store.users.values()) {
            if (u.name != null && u.name.contains(keyword)) {
                found.add(u);
            }
        }
        answer(listener, page(UsersResponse::new, found, 0, PAGE_SIZE, u -> u, store::userJson));
    }

    public void fetchRealTimeFeed(Listeners.FetchListener<FeedsResponse> listener) {
        answer(listener, feedPage(feeds(f -> true)));
    }

    /** The feeds of the users the logged-in user follows. */
    public void fetchFollowedFeed(Listeners.FetchListener<FeedsResponse> listener) {
        CommUser me = config.loginedUser;
        if (me == null) {
            answer(listener, done(new FeedsResponse(), false, null));
            return;
        }
        answer(listener, feedPage(feeds(f -> CommunityStore.set(store.following, me.id).contains(f.item.creator.id))));
    }

    public void fetchUserTimeLine(String uid, Listeners.FetchListener<FeedsResponse> listener) {
        answer(listener, feedPage(feeds(f -> f.item.creator.id.equals(uid))));
    }

    public void searchFeed(String keyword, Listeners.FetchListener<FeedsResponse> listener) {
        answer(listener, feedPage(feeds(f -> f.item.text.contains(keyword))));
    }

    public void fetchTopicFeed(String topicId, Listeners.FetchListener<FeedsResponse> listener) {
        Topic topic = store.topics.get(topicId);
        answer(listener, feedPage(feeds(f -> f.topics.contains(topic))));
    }

    /** The feeds with these ids, in the order of the ids. */
    public void fetchComplexFeedsWhithIds(List<String> ids, Listeners.FetchListener<FeedsResponse> listener) {
        List<Feed> list = new ArrayList<>();
        for (String id : ids) {
            if (store.feeds.containsKey(id)) {
                list.add(store.feeds.get(id));
            }
        }
        answer(listener, page(FeedsResponse::new, list, 0, list.size(), f -> f.item, this::feedJson));
    }

    public void postLike(String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        like(feedId, true, listener);
    }

    public void postUnLike(String feedId, Listeners.FetchListener<SimpleResponse> listener) {
        like(feedId, false, listener);
    }

    private void like(String feedId, boolean like, Listeners.FetchListener<SimpleResponse> listener) {
        CommUser me = config.loginedUser;
        Feed f = store.feeds.get(feedId);
        boolean done = me != null && f != null && (like ? f.likers.add(me.id) : f.likers.remove(me.id));
        answer(listener, done(new SimpleResponse(), done, f == null ? null : feedJson(f)));
    }

    public void fetchFeedComments(String feedId, Listeners.FetchListener<CommentResponse> listener) {
        Feed f = store.feeds.get(feedId);
        answer(listener, f == null ? done(new CommentResponse(), false, null)
                : page(CommentResponse::new, new ArrayList<>(f.comments), 0, PAGE_SIZE, c -> c, c -> store.commentJson(c, myId())));
    }

    /** Adds the comment by its creator (or the logged-in user); a reply when replyUser has an id. */
    public void postComment(Comment comment, Listeners.FetchListener<SimpleResponse> listener) {
        Feed f = store.feeds.get(comment.feedId);
        CommUser creator = comment.creator != null && comment.creator.id != null ? store.users.get(comment.creator.id) : config.loginedUser;
        CommUser replyUser = comment.replyUser == null || TextUtils.isEmpty(comment.replyUser.id) ? null : store.users.get(comment.replyUser.id);
        Comment added = f == null || creator == null ? null
                : store.addComment(f, creator, comment.text, CommunityStore.now(), replyUser, comment.replyCommentId);
        answer(listener, done(new SimpleResponse(), added != null, added == null ? null : store.commentJson(added, myId())));
    }

    /** Likes the comment, or takes the like back when the logged-in user has liked it. */
    public void likeComment(Comment comment, Listeners.FetchListener<SimpleResponse> listener) {
        CommUser me = config.loginedUser;
        Comment c = store.comments.get(comment.id);
        if (me != null && c != null && !CommunityStore.set(store.commentLikers, c.id).remove(me.id)) {
            store.commentLikers.get(c.id).add(me.id);
        }
        answer(listener, done(new SimpleResponse(), me != null && c != null, c == null ? null : store.commentJson(c, myId())));
    }

    public void fetchCategoryTopics(Listeners.FetchListener<TopicResponse> listener, String categoryId) {
        TopicResponse r = new TopicResponse();
        r.result = new ArrayList<>();
        for (Topic t : store.topics.values()) {
            if (store.categories.get(t.id).equals(categoryId)) {
                r.result.add(refresh(t));
            }
        }
        answer(listener, r);
    }

    public void fetchTopicWithId(String topicId, Listeners.FetchListener<TopicItemResponse> listener) {
        TopicItemResponse r = new TopicItemResponse();
        Topic t = store.topics.get(topicId);
        r.result = t == null ? null : refresh(t);
        r.errCode = t == null ? FAILED : 0;
        answer(listener, r);
    }

    public void followTopic(Topic topic, Listeners.FetchListener<Response> listener) {
        followTopic(topic, true, listener);
    }

    public void cancelFollowTopic(Topic topic, Listeners.FetchListener<Response> listener) {
        followTopic(topic, false, listener);
    }

    private void followTopic(Topic topic, boolean follow, Listeners.FetchListener<Response> listener) {
        CommUser me = config.loginedUser;
        boolean known = me != null && store.topics.containsKey(topic.id);
        boolean done = known && (follow ? CommunityStore.set(store.topicFollows, me.id).add(topic.id)
                : CommunityStore.set(store.topicFollows, me.id).remove(topic.id));
        answer(listener, done(new Response(), done, null));
    }

    /** The page a cursor names; an unknown, empty or exhausted cursor gives errCode 0 and no result. */
    public <T extends Response> void fetchNextPageData(String url, Class<T> cls, Listeners.FetchListener<T> listener) {
        Supplier<? extends Response> page = url == null ? null : pages.get(url);
        try {
            answer(listener, cls.cast(page != null ? page.get() : cls.getDeclaredConstructor().newInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
    }

    private Topic refresh(Topic t) {
        CommUser me = config.loginedUser;
        t.feedCount = feeds(f -> f.topics.contains(t)).size();
        t.isFocused = me != null && CommunityStore.set(store.topicFollows, me.id).contains(t.id);
        return t;
    }

    /** The feeds that match, newest first. */
    private List<Feed> feeds(Predicate<Feed> match) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : store.feeds.values()) {
            if (match.test(f)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparing((Feed f) -> f.time).reversed());
        return list;
    }

    private FeedsResponse feedPage(List<Feed> all) {
        return page(FeedsResponse::new, all, 0, PAGE_SIZE, f -> f.item, this::feedJson);
    }

    private JSONObject feedJson(Feed f) {
        return store.feedJson(f, myId());
    }

    /** The size items of all from "from" on: result, {"items": [...]} and the cursor of the rest. */
    private <E, B, R extends AbsResponse<List<B>>> R page(Supplier<R> make, List<E> all, int from, int size,
                                                           Function<E, B> bean, Function<E, JSONObject> json) {
        R r = make.get();
        int to = Math.min(all.size(), from + size);
        r.result = new ArrayList<>();
        JSONArray items = new JSONArray();
        for (E e : all.subList(from, to)) {
            r.result.add(bean.apply(e));
            items.put(json.apply(e));
        }
        r.mJsonObject = CommunityStore.json("items", items);
        r.nextPageUrl = "";
        if (to < all.size()) {
            // The cursor is only a key into pages, not a server address as in the umeng service,
            // so fetchNextPageData can answer only cursors made by this object.
            r.nextPageUrl = "umeng://community/page/" + pages.size();
            pages.put(r.nextPageUrl, () -> page(make, all, to, size, bean, json));
        }
        return r;
    }

    /** errCode 0 or FAILED, and the JSON of the object acted on. */
    private static <R extends Response> R done(R r, boolean ok, JSONObject json) {
        r.errCode = ok ? 0 : FAILED;
        r.mJsonObject = json;
        return r;
    }

    private String myId() {
        return config.loginedUser == null ? null : config.loginedUser.id;
    }

    private void save(CommUser u) {
        prefs.edit().putString("user", CommunityStore.userForm(u).toString()).apply();
    }

    private static <T> void answer(final Listeners.FetchListener<T> listener, final T response) {
        post(() -> {
            listener.onStart();
            listener.onComplete(response);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
