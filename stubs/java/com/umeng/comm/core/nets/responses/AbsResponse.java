// Working replacement (umeng community SDK): an answer with a result and the next page's cursor.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class AbsResponse<T> extends Response {
    public T result;
    public String nextPageUrl;
}
