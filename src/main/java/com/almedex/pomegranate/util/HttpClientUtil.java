package com.almedex.pomegranate.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The app's requests, through loopj's AsyncHttpClient; answers come back on the thread that made
 * the request (the main thread). Each request goes to the server that the setting names:
 * SharedPreferences "server", key "url" (e.g. "http://127.0.0.1:8080"), read at each request; it
 * replaces the scheme and host[:port] of the URL and keeps its path and query. Without it the URL
 * is used as written.
 */
public class HttpClientUtil {
	public static final String PREFS = "server";
	public static final String KEY_URL = "url";
	private static final AsyncHttpClient client = new AsyncHttpClient();
	private static HttpClientUtil instance;
	private Context context;

	public HttpClientUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized HttpClientUtil getInstance(Context context) {
		if (instance == null) {
			instance = new HttpClientUtil(context);
		}
		return instance;
	}

	public void get(String url, JsonHttpResponseHandler handler) {
		client.get(server(url), handler);
	}

	public void post(String url, RequestParams params, JsonHttpResponseHandler handler) {
		client.post(server(url), params, handler);
	}

	public void put(String url, JsonHttpResponseHandler handler) {
		client.put(server(url), handler);
	}

	private String server(String url) {
		String base = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_URL, "");
		if (base.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return base + (path == -1 ? "" : url.substring(path));
	}
}
