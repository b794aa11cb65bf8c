/*
 * Plain holder for one banner; BannerPagerAdapter opens its link in PublicH5Activity when the
 * banner is tapped.
 */
package com.almedex.pomegranate.bean;

/** A banner: its picture and the link it opens. */
public class MessageBean {
    private String name;
    private String pic;
    private String link;

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
