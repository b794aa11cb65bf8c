// Working replacement (umeng community SDK): told which topic was tapped.
package com.umeng.comm.ui.imagepicker.listener;

import com.umeng.comm.core.beans.Topic;

public interface TopicClickSpanListener {
    void onClick(Topic topic);
}
