// Working replacement (umeng community SDK): topics.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;

import java.util.List;

public class TopicResponse extends AbsResponse<List<Topic>> {
}
