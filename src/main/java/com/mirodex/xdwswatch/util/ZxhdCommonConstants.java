package com.mirodex.xdwswatch.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.mirodex.xdwswatch.application.MyApplication;

/**
 * The logged-in user and the selected watch, loaded by init(Context) from the "preferences_key"
 * preferences that the login and HomeActivity.saveDeviceInfo write.
 */
public class ZxhdCommonConstants {
    /** Model assumed while no watch is selected. */
    public static final String CURRENT_DEFALT_WATCH = "z3";

    public static Context context;
    public static SharedPreferences sp;
    public static RequestQueue mQueue;

    public static String USER_ID;
    public static String USER_NAME;
    public static String USER_PHONE;
    public static String DEVICE_ID;
    public static String DEVICE_ID2;
    public static String DEVICE_NAME;
    public static String DEVICE_CODE;
    public static String DEVICE_TYPE;
    public static String DEVICE_USER_ID;
    public static String INTERACT_DEVICE_ID;
    public static String INTERACT_DEVICE_MODLE;
    public static boolean FIRST_LOAD_FACE = true;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        sp = context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        mQueue = MyApplication.mQueue;
        USER_ID = sp.getString("userid", null);
        USER_NAME = sp.getString("userinfo_name", null);
        USER_PHONE = sp.getString("userinfo_phone", null);
        DEVICE_ID = sp.getString("last_device_id", null);
        DEVICE_NAME = sp.getString("last_device_user_name", null);
        DEVICE_CODE = sp.getString("device_code", null);
        DEVICE_TYPE = sp.getString("device_model", null);
        DEVICE_USER_ID = sp.getString("device_userId", null);
        INTERACT_DEVICE_ID = sp.getString("interact_device_id", null);
        INTERACT_DEVICE_MODLE = sp.getString("interact_device_modle", null);
    }

    /** Forgets the user and the watch (the preferences are cleared by the caller). */
    public static void clear() {
        USER_ID = null;
        USER_NAME = null;
        USER_PHONE = null;
        clearDeviceInfo();
    }

    public static void clearDeviceInfo() {
        DEVICE_ID = null;
        DEVICE_ID2 = null;
        DEVICE_NAME = null;
        DEVICE_CODE = null;
        DEVICE_TYPE = null;
        DEVICE_USER_ID = null;
        INTERACT_DEVICE_ID = null;
        INTERACT_DEVICE_MODLE = null;
    }

    /** The selected watch's model, else the default one; never null. */
    public static String getWatchType() {
        return DEVICE_TYPE == null || DEVICE_TYPE.isEmpty() ? CURRENT_DEFALT_WATCH : DEVICE_TYPE;
    }
}
