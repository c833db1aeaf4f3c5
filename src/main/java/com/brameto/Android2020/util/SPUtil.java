/*
 * Stores and reads single values in the private "sp_util" preferences file, picking the typed
 * SharedPreferences call from the runtime type of the value or default.
 */
package com.brameto.Android2020.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 独立的偏好文件（隐私协议是否同意）
 */
public class SPUtil {

    private static final String FILE_NAME = "sp_util";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double and null included, is stored as its String.valueOf text; a
            // null value becomes the string "null".
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /** 按默认值的类型读取 */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A default that is not Boolean, Integer, Long or Float must be a String or null, or the
        // cast throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }
}
