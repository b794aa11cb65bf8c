/*
 * Checks two things after LocalServer.use. First, that HttpClientUtil gets the category list and
 * calls back on the main looper. Second, that MyApplication has no user id until LocalServer.user
 * provides one.
 */
package com.almedex.pomegranate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.shiliutao.LocalServer;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's requests reach the server the setting names, and the user gets its id from it. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    @Test
    public void requestGoesToTheSettingsServerAnswersOnTheMainThreadAndTheUserGetsItsId() throws Exception {
        LocalServer.use();
        // One-element arrays let the anonymous handler pass its result and its thread check back
        // to the test.
        final JSONArray[] answer = new JSONArray[1];
        final boolean[] onMain = new boolean[1];
        new HttpClientUtil(MyApplication.getApplication()).get("https://www.mall.example/user/category/index",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                        answer[0] = response;
                    }
                });
        // The answer arrives asynchronously, so the asserts wait until the handler has stored it.
        LocalServer.idleUntil(() -> answer[0] != null);
        assertTrue(onMain[0]);
        assertEquals("女装", answer[0].getJSONObject(0).getString("name"));

        MyApplication app = MyApplication.getApplication();
        // Before LocalServer.user the id is empty; after it, the id is 10001 and the secret has 32
        // characters.
        assertEquals("", app.getID());
        LocalServer.user();
        assertEquals("10001", app.getID());
        assertEquals(32, app.getSecret().length());
    }
}
