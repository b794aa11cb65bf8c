package com.almedex.shiliutao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.HttpClientUtil;
import com.almedex.pomegranate.util.UserData;
import com.almedex.pomegranate.view.BuyActivity;
import com.almedex.stubserver.ShopServer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.apache.http.Header;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web server's replacement and the app's setting pointed at it. Each test starts from the same
 * state whatever ran before: its first call (before any screen is built) starts a new server, with
 * the catalogue's stock and no users or orders, and starts the community and the app's statics afresh.
 */
public class LocalServer {
    private static Application test;
    private static ShopServer server, last;
    private static Pool pool;

    /** The app's HTTP pool for one test, counting the requests it has not finished. */
    private static class Pool extends ThreadPoolExecutor {
        final AtomicInteger open = new AtomicInteger();

        Pool() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable r) {
            open.incrementAndGet();
            super.execute(r);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            open.decrementAndGet();
        }
    }

    public static synchronized ShopServer use() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        if (test != app) {
            test = app;
            if (last != null) { // the server of the test before the last one: its answers are in
                ReflectionHelpers.<HttpServer>getField(last, "http").stop(0);
            }
            last = server;
            server = ShopServer.start(0);
            if (pool != null) {
                pool.shutdown();
            }
            // requests sent before this (the application's start, an earlier test) reach no server of this test
            ReflectionHelpers.<AsyncHttpClient>getStaticField(HttpClientUtil.class, "client").setThreadPool(pool = new Pool());
            ReflectionHelpers.setStaticField(HttpClientUtil.class, "instance", null);
            ReflectionHelpers.setStaticField(CommunityFactory.class, "sdk", null);
            CommConfig.getConfig().loginedUser = null;
            LoginSDKManager.getInstance().addAndUse(null);
            BuyActivity.mPosition = 0;
        }
        app.getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString("url", "http://127.0.0.1:" + server.port()).commit();
        return server;
    }

    /** Runs the main looper (where the answers arrive) until done holds; at most 30 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until every request the app sent to this test's server has its answer handled there, those the answers send too. */
    public static void answered() throws InterruptedException {
        idleUntil(() -> {
            if (busy()) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return !busy() && shadowOf(Looper.getMainLooper()).isIdle(); // nor an answer posted by a parse that ended meanwhile
        });
    }

    /** A request in the pool, or the thread a JSON answer is parsed on (started from the main looper) not done. */
    private static boolean busy() {
        if (pool.open.get() > 0) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().startsWith("Thread-") && (t.getValue().length == 0 || Arrays.toString(t.getValue()).contains("com.loopj"))) {
                return true;
            }
        }
        return false;
    }

    /** Registers the user as the app does. */
    public static ShopServer user() throws Exception {
        ShopServer s = use();
        MyApplication app = MyApplication.getApplication();
        new UserData(app).init();
        idleUntil(() -> app.getID().length() > 0);
        return s;
    }

    /** Posts through the app's client as the user; kv: name, value, ... (null values left out). */
    public static JSONObject post(String url, String... kv) throws InterruptedException {
        MyApplication app = MyApplication.getApplication();
        RequestParams p = new RequestParams("uid", app.getID(), "uuid", app.getSecret());
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                p.add(kv[i], kv[i + 1]);
            }
        }
        JSONObject[] r = new JSONObject[1];
        new HttpClientUtil(app).post(url, p, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                r[0] = response;
            }
        });
        idleUntil(() -> r[0] != null);
        return r[0];
    }
}
