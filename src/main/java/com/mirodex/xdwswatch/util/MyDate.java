package com.mirodex.xdwswatch.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDate {
    /** Today as "yyyy-MM-dd". */
    public static String getDateEN2() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Today as "yyyy-MM-dd", the day name of the health files. */
    public static String getFileName() {
        return getDateEN2();
    }
}
