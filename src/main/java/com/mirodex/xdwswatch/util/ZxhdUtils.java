package com.mirodex.xdwswatch.util;

import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ZxhdUtils {
    /** True when time1 ("yyyy-MM-dd HH:mm:ss") is earlier than time2. */
    public static boolean timeComper(String time1, String time2) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.parse(time1).before(format.parse(time2));
    }

    /** A nickname holds at most 16 units, a Chinese character counting two. */
    public static boolean checkNickNameSize(String name) {
        return checkStrigSize(name, 16);
    }

    /** Not empty and at most max units long, a character outside ASCII counting two. */
    public static boolean checkStrigSize(String text, int max) {
        if (text == null || text.length() == 0) {
            return false;
        }
        int size = 0;
        for (int i = 0; i < text.length(); i++) {
            size += text.charAt(i) < 128 ? 1 : 2;
        }
        return size <= max;
    }

    /** Closes c if it is set; a failure to close is only logged. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
