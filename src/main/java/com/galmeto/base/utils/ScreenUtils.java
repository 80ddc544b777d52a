/*
 * Reads the platform's status bar height resource in pixels, and returns 0 when the resource id is
 * not found.
 */
package com.galmeto.base.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
