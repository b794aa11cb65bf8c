/*
 * Registers the device once: if no id is stored, it asks the server at URLUtils.LOADING and, when
 * the reply's status is "1", stores the returned uid and uuid as id and secret. Later calls return
 * without any request.
 */
package com.almedex.pomegranate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.url.URLUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The user's id and secret: registered once at URLUtils.LOADING and kept in the preferences
 * that MyApplication.getID() and getSecret() read.
 */
public class UserData {
    private final Context context;

    public UserData(Context context) {
        this.context = context;
    }

    public void init() {
        final SharedPreferences prefs = context.getSharedPreferences(MyApplication.USER_PREFS, Context.MODE_PRIVATE);
        // A stored non-empty id means registration already happened; a failed or rejected request
        // stores nothing, so the next init tries again.
        if (prefs.getString("id", "").length() > 0) {
            return;
        }
        new HttpClientUtil(context).get(URLUtils.LOADING, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if ("1".equals(response.optString("status"))) {
                    // commit writes synchronously, so both values are on disk before the handler
                    // returns.
                    prefs.edit().putString("id", response.optString("uid"))
                            .putString("secret", response.optString("uuid")).commit();
                }
            }
        });
    }
}
