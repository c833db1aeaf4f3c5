/*
 * Stores strings, booleans and ints in one private preferences file through a singleton that is
 * created as soon as the class loads. The file is looked up through the global application context
 * on every call, so the methods work only after TXAbsApplication.onCreate has set that context.
 */
package com.brameto.Android2020.GUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 单例（使用全局上下文）
 */
public class SShareFileUtil {

    private static final String FILE_NAME = "finance_share";
    private static final SShareFileUtil instance = new SShareFileUtil();

    public static SShareFileUtil getInstance() {
        return instance;
    }

    /** 每次取当前应用上下文的偏好文件（系统会缓存） */
    private SharedPreferences sp() {
        return TXAbsApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes to disk synchronously and blocks the calling thread until it finishes; its
        // boolean result is ignored.
        sp().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }
}
