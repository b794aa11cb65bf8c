package com.almedex.pomegranate.bean;

/** A topic group: the community category id of its topics and its title. */
public class FeedClassBean {
    private String gid;
    private String name;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
