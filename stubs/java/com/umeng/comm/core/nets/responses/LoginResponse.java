// Working replacement (umeng community SDK): the answer to a login check.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class LoginResponse extends Response {
}
