// Working replacement (umeng community SDK): tells an answer with nothing to use from one with data.
package com.umeng.comm.core.nets.uitls;

import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AbsResponse;

import java.util.Collection;

public class NetworkUtils {
    /** true when the answer failed, or came with an empty list (the end of paging). */
    public static boolean handleResponseAll(Response response) {
        if (response.errCode != 0) {
            return true;
        }
        if (!(response instanceof AbsResponse)) {
            return false;
        }
        Object result = ((AbsResponse<?>) response).result;
        return result == null || result instanceof Collection && ((Collection<?>) result).isEmpty();
    }
}
