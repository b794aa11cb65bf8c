// Working replacement (umeng community SDK): the in-memory community, started from community-seed.json.
package com.umeng.comm.core;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class CommunityStore {
    static final class Feed {
        final FeedItem item = new FeedItem();
        String time;
        final List<Topic> topics = new ArrayList<>();
        final Set<String> likers = new HashSet<>();
        final List<Comment> comments = new ArrayList<>(); // newest first
    }

    final Map<String, CommUser> users = new LinkedHashMap<>();
    final Map<String, Set<String>> following = new HashMap<>(); // user id -> ids of the users it follows
    final Map<String, Set<String>> topicFollows = new HashMap<>(); // user id -> topic ids
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, String> categories = new HashMap<>(); // topic id -> category id
    final Map<String, Feed> feeds = new LinkedHashMap<>();
    final Map<String, Comment> comments = new HashMap<>();
    final Map<String, Set<String>> commentLikers = new HashMap<>();
    private int commentSeq;

    /** server: the address the app's setting names, whose /pic/ serves the seed's pictures ("" keeps them as written). */
    CommunityStore(String server) {
        try (InputStream in = CommunityStore.class.getResourceAsStream("/community-seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JSONObject seed = new JSONObject(server.isEmpty() ? text : text.replaceAll("http://[^/\"]+/img/", server + "/pic/"));
            JSONArray a = seed.getJSONArray("users");
            for (int i = 0; i < a.length(); i++) {
                addUser(a.getJSONObject(i));
            }
            JSONObject follows = seed.getJSONObject("follows");
            for (Iterator<String> it = follows.keys(); it.hasNext(); ) {
                String uid = it.next();
                set(following, uid).addAll(strings(follows.getJSONArray(uid)));
            }
            a = seed.getJSONArray("topics");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                Topic t = new Topic();
                t.id = o.getString("id");
                t.name = "#" + o.getString("name") + "#";
                t.icon = o.getString("icon");
                topics.put(t.id, t);
                categories.put(t.id, o.getString("category"));
            }
            a = seed.getJSONArray("feeds");
            for (int i = 0; i < a.length(); i++) {
                addFeed(a.getJSONObject(i), seed.getString("share_link"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("community-seed.json", e);
        }
    }

    /** A user from {"id", "name", "gender", "icon", "intro"} (the seed's and the saved login's form). */
    CommUser addUser(JSONObject o) {
        CommUser u = new CommUser();
        u.id = o.optString("id");
        u.sourceUid = u.id;
        u.name = o.optString("name", u.id);
        u.gender = "female".equals(o.optString("gender")) ? CommUser.Gender.FEMALE : CommUser.Gender.MALE;
        u.iconUrl = o.optString("icon");
        u.customField = o.optString("intro");
        users.put(u.id, u);
        return u;
    }

    static JSONObject userForm(CommUser u) {
        return json("id", u.id, "name", u.name, "gender", u.gender.toString(), "icon", u.iconUrl, "intro", u.customField);
    }

    private void addFeed(JSONObject o, String shareLink) throws JSONException {
        Feed f = new Feed();
        f.item.id = o.getString("id");
        f.item.text = o.getString("content");
        f.item.shareLink = shareLink + f.item.id;
        f.item.creator = users.get(o.getString("creator"));
        f.time = o.getString("time");
        for (String tid : strings(o.getJSONArray("topics"))) {
            f.topics.add(topics.get(tid));
        }
        for (String url : strings(o.getJSONArray("images"))) {
            ImageItem image = new ImageItem();
            image.originImageUrl = url;
            image.middleImageUrl = url;
            f.item.imageUrls.add(image);
        }
        f.likers.addAll(strings(o.getJSONArray("likes")));
        feeds.put(f.item.id, f);
        JSONArray a = o.getJSONArray("comments");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            // "reply_to": the index of an earlier comment of this feed
            Comment replied = c.has("reply_to") ? f.comments.get(f.comments.size() - 1 - c.getInt("reply_to")) : null;
            Comment added = addComment(f, users.get(c.getString("creator")), c.getString("content"), c.getString("time"),
                    replied == null ? null : replied.creator, replied == null ? null : replied.id);
            set(commentLikers, added.id).addAll(strings(c.getJSONArray("likes")));
        }
    }

    Comment addComment(Feed f, CommUser creator, String text, String time, CommUser replyUser, String replyCommentId) {
        Comment c = new Comment();
        c.id = "c" + (++commentSeq);
        c.feedId = f.item.id;
        c.text = text;
        c.createTime = time;
        c.creator = creator;
        c.replyUser = replyUser;
        c.replyCommentId = replyCommentId;
        c.floor = f.comments.size() + 1;
        f.comments.add(0, c);
        comments.put(c.id, c);
        return c;
    }

    JSONObject userJson(CommUser u) {
        return json("id", u.id, "name", u.name, "gender", u.gender.toString(), "source_uid", u.sourceUid,
                "status", u.status, "icon_url", json("240", u.iconUrl));
    }

    JSONObject feedJson(Feed f, String me) {
        JSONArray topicArray = new JSONArray();
        for (Topic t : f.topics) {
            topicArray.put(json("id", t.id, "name", t.name.substring(1, t.name.length() - 1)));
        }
        JSONArray images = new JSONArray();
        for (ImageItem image : f.item.imageUrls) {
            images.put(json("360", image.middleImageUrl, "750", image.originImageUrl));
        }
        JSONArray commentArray = new JSONArray();
        for (Comment c : f.comments) {
            commentArray.put(commentJson(c, me));
        }
        return json("id", f.item.id, "content", f.item.text, "likes_count", f.likers.size(), "create_time", f.time,
                "liked", f.likers.contains(me), "share_link", f.item.shareLink, "creator", userJson(f.item.creator),
                "topics", topicArray, "image_urls", images,
                "comments", json("count", f.comments.size(), "items", commentArray));
    }

    JSONObject commentJson(Comment c, String me) {
        Set<String> likers = set(commentLikers, c.id);
        return json("id", c.id, "feed_id", c.feedId, "content", c.text, "likes_count", likers.size(),
                "liked", likers.contains(me), "create_time", c.createTime, "add_score", c.addScore, "floor", c.floor,
                "status", c.status, "creator", userJson(c.creator),
                "reply_user", c.replyUser == null ? null : userJson(c.replyUser));
    }

    static <K> Set<String> set(Map<K, Set<String>> map, K key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A JSONObject of name/value pairs; a null value leaves the name out. */
    static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getString(i));
        }
        return list;
    }
}
