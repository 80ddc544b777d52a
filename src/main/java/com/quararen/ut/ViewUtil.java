/*
 * Converts between dp and pixels with the system display density, rounding to the nearest value;
 * for example, 10 dp at density 2.75 gives 27.5, which rounds to 28 px.
 */
package com.quararen.ut;

import android.content.res.Resources;

public class ViewUtil {
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int px2dp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
