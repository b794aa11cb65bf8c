/*
 * Carries one feed's author, text, like fields, time, share link, topics, pictures and comments,
 * all plain fields set one by one. It is Serializable so it can be put whole into an Intent or
 * Bundle; BaseActivity.feedIdList reads getId from each bean in list order.
 */
package com.almedex.pomegranate.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One community feed as the feed screens show it (filled by CommunityJsonUtil); count and replyList
 * carry its comments.
 */
public class RecommendedBean implements Serializable {
    private String id;
    private String userId;
    private String userName;
    private String userSex;
    private String userImg;
    private String content;
    private String userLove;
    private String liked;
    private String create_time;
    private String share_link;
    /**
     * Declared as List, so serializing the bean works only when the list assigned here is itself
     * serializable, such as an ArrayList, and holds TopicBeans that are Serializable.
     */
    private List<TopicBean> topic;
    private String bigImg;
    /**
     * bigImgList and replyList are typed as ArrayList, which is Serializable, and ReplyListBean is
     * Serializable too, so these fields need no such care about the list class.
     */
    private ArrayList<String> bigImgList;
    /**
     * count is kept as text; nothing here keeps it equal to the size of replyList.
     */
    private String count;
    private ArrayList<ReplyListBean> replyList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserLove() {
        return userLove;
    }

    public void setUserLove(String userLove) {
        this.userLove = userLove;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public List<TopicBean> getTopic() {
        return topic;
    }

    public void setTopic(List<TopicBean> topic) {
        this.topic = topic;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public ArrayList<String> getBigImgList() {
        return bigImgList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * bean; the same holds for setReplyList and setTopic.
     */
    public void setBigImgList(ArrayList<String> bigImgList) {
        this.bigImgList = bigImgList;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<ReplyListBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<ReplyListBean> replyList) {
        this.replyList = replyList;
    }
}
