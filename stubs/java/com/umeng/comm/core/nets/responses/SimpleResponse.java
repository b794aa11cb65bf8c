// Working replacement (umeng community SDK): the answer to an action; mJsonObject is the object acted on.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.nets.Response;

public class SimpleResponse extends Response {
}
