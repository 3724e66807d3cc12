/*
 * Both methods have empty bodies, so every log call is discarded.
 */
package com.nb.ad.advanced.internal.util;

public class LogUtil {
    public static void i(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

}
