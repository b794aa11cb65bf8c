// Working replacement (umeng community SDK): a topic; name is "#name#".
package com.umeng.comm.core.beans;

import java.util.ArrayList;
import java.util.List;

public class Topic {
    public String id;
    public String name;
    public String icon;
    public long feedCount;
    public boolean isFocused;
    public List<ImageItem> imageItems = new ArrayList<>();
}
