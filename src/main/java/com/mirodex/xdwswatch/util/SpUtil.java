package com.mirodex.xdwswatch.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The selected watch as HomeActivity.saveDeviceInfo stores it. */
public class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(Context context) {
        return new SpUtil(context);
    }

    public int getSelectedDeviceID() {
        try {
            return Integer.parseInt(sp.getString("last_device_id", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSelectedDeviceName() {
        return sp.getString("last_device_user_name", "");
    }
}
