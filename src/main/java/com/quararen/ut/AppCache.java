/*
 * Keeps the application context given to init for static access; getContext returns null until
 * init has run.
 */
package com.quararen.ut;

import android.content.Context;

public class AppCache {
    private static Context context;

    public static void init(Context context) {
        AppCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
