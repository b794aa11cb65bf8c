// Working replacement (umeng community SDK): one topic.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;

public class TopicItemResponse extends AbsResponse<Topic> {
}
