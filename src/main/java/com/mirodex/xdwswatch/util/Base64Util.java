package com.mirodex.xdwswatch.util;

import android.util.Base64;

public class Base64Util {
    /** URL-safe Base64 without padding or line breaks, so it can stand as a path segment. */
    public static String getBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
