package com.mirodex.xdwswatch.util;

public class StringUtil {
    /** Two digits: 7 gives "07", 12 gives "12". */
    public static String converI2Date(int i) {
        return i < 10 ? "0" + i : String.valueOf(i);
    }
}
