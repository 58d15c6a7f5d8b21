package com.jk.jkbd.utils;

/**
 * Debug logging under one tag.
 */
public class LogUtils {
    public static void e(Object message) {
        android.util.Log.e("jkbd", String.valueOf(message));
    }
}
