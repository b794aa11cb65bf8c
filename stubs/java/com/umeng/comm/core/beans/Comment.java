// Working replacement (umeng community SDK): a comment on a feed, possibly a reply.
package com.umeng.comm.core.beans;

public class Comment {
    public String id;
    public String feedId;
    public String text;
    public String createTime;
    public String replyCommentId;
    public int addScore;
    public int floor;
    public int status;
    public CommUser creator = new CommUser();
    public CommUser replyUser;
}
