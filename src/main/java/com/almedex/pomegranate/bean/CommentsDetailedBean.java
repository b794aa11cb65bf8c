/*
 * Holds the data for one comment. It carries the comment's id, content and creator (id, name, icon
 * URL, source uid), a feed id, a likes count and a liked flag. It also carries the comment it
 * replies to: id, content, user name and id, create time and source uid. Every getter returns the
 * field unchanged and every setter stores its argument without validation. String fields are null
 * until set and liked starts false.
 */
package com.almedex.pomegranate.bean;

public class CommentsDetailedBean {
    private String id;
    private String reply_comment_content;
    private String content;
    private String creator_id;
    private String creator_name;
    private String creator_icon_url;
    private String reply_comment_source_uid;
    private String creator_source_uid;
    private String reply_comment_user_name;
    private String reply_comment_user_id;
    /**
     * Kept as a plain string, so no date format is checked or enforced here.
     */
    private String reply_comment_create_time;
    /**
     * The like count is a String, so callers must parse it before any arithmetic, and it is null
     * until set.
     */
    private String likes_count;

    public String getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(String likes_count) {
        this.likes_count = likes_count;
    }

    /**
     * Reads the liked flag, which is false for a new instance.
     */
    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * A primitive boolean, so an unset value reads as false, unlike the String fields, which read
     * as null.
     */
    private boolean liked;

    public String getComment_feed_id() {
        return comment_feed_id;
    }

    public void setComment_feed_id(String comment_feed_id) {
        this.comment_feed_id = comment_feed_id;
    }

    private String comment_feed_id;
    /**
     * Stored separately from the replied comment's content and author, so setting one reply field
     * does not fill in the others.
     */
    private String reply_comment_id;

    public String getReply_comment_user_name() {
        return reply_comment_user_name;
    }

    public void setReply_comment_user_name(String reply_comment_user_name) {
        this.reply_comment_user_name = reply_comment_user_name;
    }

    public String getReply_comment_user_id() {
        return reply_comment_user_id;
    }

    public void setReply_comment_user_id(String reply_comment_user_id) {
        this.reply_comment_user_id = reply_comment_user_id;
    }

    public String getReply_comment_content() {
        return reply_comment_content;
    }

    public void setReply_comment_content(String reply_comment_content) {
        this.reply_comment_content = reply_comment_content;
    }

    public String getReply_comment_create_time() {
        return reply_comment_create_time;
    }

    public void setReply_comment_create_time(String reply_comment_create_time) {
        this.reply_comment_create_time = reply_comment_create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getCreator_icon_url() {
        return creator_icon_url;
    }

    public void setCreator_icon_url(String creator_icon_url) {
        this.creator_icon_url = creator_icon_url;
    }

    public String getReply_comment_source_uid() {
        return reply_comment_source_uid;
    }

    public void setReply_comment_source_uid(String reply_comment_source_uid) {
        this.reply_comment_source_uid = reply_comment_source_uid;
    }

    public String getCreator_source_uid() {
        return creator_source_uid;
    }

    public void setCreator_source_uid(String creator_source_uid) {
        this.creator_source_uid = creator_source_uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }
}
