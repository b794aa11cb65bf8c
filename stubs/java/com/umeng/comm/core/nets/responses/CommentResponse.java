// Working replacement (umeng community SDK): comments; mJsonObject is {"items": [comment JSON]} in the order of result.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Comment;

import java.util.List;

public class CommentResponse extends AbsResponse<List<Comment>> {
}
