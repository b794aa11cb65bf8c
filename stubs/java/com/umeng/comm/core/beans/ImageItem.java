// Working replacement (umeng community SDK): one picture of a feed or topic.
package com.umeng.comm.core.beans;

public class ImageItem {
    public String originImageUrl;
    public String middleImageUrl;
}
