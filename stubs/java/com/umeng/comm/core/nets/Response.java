// Working replacement (umeng community SDK): an answer; errCode 0 means done, mJsonObject is its JSON.
package com.umeng.comm.core.nets;

import org.json.JSONObject;

public class Response {
    public int errCode;
    public JSONObject mJsonObject;
}
