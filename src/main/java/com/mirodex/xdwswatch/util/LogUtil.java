package com.mirodex.xdwswatch.util;

import android.util.Log;

/** Logs only while Constats.isDebug is set. */
public class LogUtil {
    public static void i(String tag, String msg) {
        if (Constats.isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (Constats.isDebug) Log.d(tag, String.valueOf(msg));
    }
}
