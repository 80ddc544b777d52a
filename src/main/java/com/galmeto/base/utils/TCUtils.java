/*
 * String helpers for checking phone numbers and prefixing IM ids.
 */
package com.galmeto.base.utils;

import com.galmeto.base.env.EnvironmentConfig;

public class TCUtils {
    /**
     * The whole string must match: a 1, then a digit from 3 to 9, then nine more digits, 11 in
     * all. A null phone throws.
     */
    public static boolean isPhoneNumValid(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * For example, "42" becomes "live_42".
     */
    public static String addImPrefix(String id) {
        return EnvironmentConfig.IM_PREFIX + id;
    }
}
