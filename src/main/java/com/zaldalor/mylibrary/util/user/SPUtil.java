/*
 * Keeps one private SharedPreferences file as a single shared instance with typed put and get
 * helpers. getInstance(Context) must run once before the no-argument getInstance(), which throws
 * IllegalStateException until then; any context passed after the first call is ignored. Every put,
 * remove and clear goes through one shared Editor and is applied at once, so callers never commit
 * anything themselves.
 */
package com.zaldalor.mylibrary.util.user;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
    private static SPUtil instance;
    private SharedPreferences share;
    /**
     * One Editor is made in the constructor and reused by every write. Each apply() updates the
     * in-memory values at once and writes to disk in the background.
     */
    private SharedPreferences.Editor editor;
    private static final String SHARED_NAME = "SP_APP_INFO";

    private SPUtil(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        share = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        editor = share.edit();
    }

    /**
     * Only the first call builds the instance, and it uses the application context so the
     * singleton does not hold an Activity. A context passed on any later call is not used.
     */
    public static synchronized SPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtil(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SPUtil not initialized. Call getInstance(Context) first.");
        }
        return instance;
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    /**
     * A missing key returns defaultValue. If the key was stored with another type,
     * SharedPreferences throws ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        return share.getInt(key, defaultValue);
    }

    public int getInt(String key) {
        return share.getInt(key, 0); // 默认返回0
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return share.getString(key, defaultValue);
    }

    public String getString(String key) {
        return share.getString(key, ""); // 默认返回空字符串
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return share.getBoolean(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return share.getFloat(key, defaultValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return share.getLong(key, defaultValue);
    }

    public void clear() {
        editor.clear().apply();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public boolean contains(String key) {
        return share.contains(key);
    }
}
