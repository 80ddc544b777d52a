/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package com.quararen.logger;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("LogUtil", msg);
    }
}
