// Working replacement (umeng community SDK): a feed (post).
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class FeedItem {
    public String id;
    public String text;
    public String shareLink;
    public CommUser creator = new CommUser();
    public List<ImageItem> imageUrls = new ArrayList<>();
}
