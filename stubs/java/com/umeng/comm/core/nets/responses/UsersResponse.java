// Working replacement (umeng community SDK): users.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

import java.util.List;

public class UsersResponse extends AbsResponse<List<CommUser>> {
}
