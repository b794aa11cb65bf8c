package com.almedex.shiliutao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.almedex.stubserver.ShopServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The web server's replacement, started once, and the app's setting pointed at it. */
public class LocalServer {
    private static ShopServer server;

    public static synchronized ShopServer use() throws IOException {
        if (server == null) {
            server = ShopServer.start(0);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("server", Context.MODE_PRIVATE).edit()
                .putString("url", "http://127.0.0.1:" + server.port()).commit();
        return server;
    }

    /** Runs the main looper (where the answers arrive) until done holds; at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
