// Working replacement (umeng community SDK): feeds; mJsonObject is {"items": [feed JSON]} in the order of result.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

public class FeedsResponse extends AbsResponse<List<FeedItem>> {
}
