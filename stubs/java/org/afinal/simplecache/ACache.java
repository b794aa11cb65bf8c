// Working replacement for the ACache library (not served by any registry): a cache of JSON values
// in files under the app's cache folder, each kept for the seconds it was put with.
// A file holds the expiry time in milliseconds on its first line, then the value.
package org.afinal.simplecache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Nothing is ever removed here to keep the folder small, unlike ACache, which caps the folder's
 * total size and deletes the least recently used files once it is over.
 */
public class ACache {
    public static final int TIME_HOUR = 60 * 60;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * Each call builds a new object over the same folder, unlike ACache, which keeps one instance
     * per folder and hands that back; here the objects share only the files on disk.
     */
    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, JSONObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, JSONArray value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String value = getAsString(key);
        try {
            return value == null ? null : new JSONArray(value);
        } catch (JSONException e) {
            return null;
        }
    }

    private void put(String key, String value, int saveTime) {
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        try {
            Files.write(file(key).toPath(), (expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int end = text.indexOf('\n');
            if (System.currentTimeMillis() > Long.parseLong(text.substring(0, end))) {
                file.delete();
                return null;
            }
            return text.substring(end + 1);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
