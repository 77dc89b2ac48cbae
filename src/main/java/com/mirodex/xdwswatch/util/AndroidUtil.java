package com.mirodex.xdwswatch.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;

import com.mirodex.xdwswatch.application.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Locale, screen, foreground and date helpers. Dates are "yyyy-MM-dd" strings. */
public class AndroidUtil {

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static boolean isZh(Context context) {
        return "zh".equals(getLanguage(context));
    }

    public static boolean isZh_TW_HK(Context context) {
        String country = getCountry(context);
        return isZh(context) && ("TW".equals(country) || "HK".equals(country));
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    /** The app's versionName, "" when it cannot be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares two versions number by number ("2.0.10" is above "2.0.9"); a missing or non-numeric
     * part counts as 0. Negative, 0 or positive as a is below, equal to or above b.
     */
    public static int compareVersion(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int d = Integer.compare(versionPart(as, i), versionPart(bs, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels per dip of the screen. */
    public static float getRATIO() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** True when the app's top activity is of the named class. */
    public static boolean isForeground(String className) {
        List<Activity> list = MyApplication.activityList;
        return !list.isEmpty() && list.get(list.size() - 1).getClass().getName().equals(className);
    }

    public static boolean isForeground(Context context, String className) {
        return isForeground(className);
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the app's permission settings. */
    public static void gotoMiuiPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static String getCurrentDate() {
        return dayFormat().format(new Date());
    }

    public static Date toDate(String date) {
        try {
            return dayFormat().parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String toString(Date date) {
        return dayFormat().format(date);
    }

    /** The day of a "yyyy-MM-dd..." string, ignoring any time after the date. */
    public static Date to2Date(String date) {
        return toDate(date.length() > 10 ? date.substring(0, 10) : date);
    }

    public static Date getDateAfter(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    /** The Monday of the date's week. */
    public static Date getFirstDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DATE, -fromMonday);
        return c.getTime();
    }

    /** The Sunday of the date's week. */
    public static Date getLastDayOfWeek(Date date) {
        return getDateAfter(getFirstDayOfWeek(date), 6);
    }

    /** The month months from the date's, as "yyyy-MM". */
    public static String getnextmonth(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime());
    }

    /** The first day of the month months from now, as "yyyy-MM-dd". */
    public static String getFirstDay(int months) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        return toString(c.getTime());
    }

    /** The number of days in the month of a "yyyy-MM-dd" date. */
    public static int howMuchDayInMonth(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(toDate(date));
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The weekday's short name in the current language. */
    public static String getWeekOfDate(Date date) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
    }
}
