// Working replacement (umeng community SDK): a user with its counts.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

public class ProfileResponse extends AbsResponse<CommUser> {
    public int mFeedsCount;
    public int mFansCount;
    public int mFollowedUserCount;
}
