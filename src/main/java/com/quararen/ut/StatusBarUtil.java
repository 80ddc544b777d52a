/*
 * Lets an activity's layout extend under a transparent status bar.
 */
package com.quararen.ut;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtil {
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN draws content beneath the status bar, and LAYOUT_STABLE keeps the
        // insets steady when system bars are shown or hidden.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
