/*
 * Plain holder for one comment's text plus the id and name of its author and of the answered user,
 * all strings. Being Serializable lets it travel inside RecommendedBean's replyList when that bean
 * is serialized.
 */
package com.almedex.pomegranate.bean;

import java.io.Serializable;

/**
 * One comment under a feed: its author and, for a reply, the user it answers.
 */
public class ReplyListBean implements Serializable {
    private String content;
    /**
     * Id and name have separate setters, so nothing here keeps each pair in step.
     */
    private String creator_id;
    private String creator_name;
    private String reply_id;
    private String reply_name;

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

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }
}
