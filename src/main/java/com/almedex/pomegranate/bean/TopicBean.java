package com.almedex.pomegranate.bean;

import java.io.Serializable;

/**
 * A topic of a feed: its id and its name (without '#').
 */
public class TopicBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
