package com.almedex.pomegranate.bean;

import com.umeng.comm.core.beans.Topic;

import java.util.List;

/** One row of the topic groups: the group and its topics. */
public class ItemTopicBean {
    private FeedClassBean feedClassBean;
    private List<Topic> list;

    public FeedClassBean getFeedClassBean() {
        return feedClassBean;
    }

    public void setFeedClassBean(FeedClassBean feedClassBean) {
        this.feedClassBean = feedClassBean;
    }

    public List<Topic> getList() {
        return list;
    }

    public void setList(List<Topic> list) {
        this.list = list;
    }
}
