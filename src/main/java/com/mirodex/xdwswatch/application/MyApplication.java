package com.mirodex.xdwswatch.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's one request queue and the open activities (the last one is on top), and loads
 * the user and watch settings at start.
 */
public class MyApplication extends Application {
    private static MyApplication app;
    public static RequestQueue mQueue;
    public static List<Activity> activityList = new ArrayList<Activity>();
    public Activity loginActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mQueue = Volley.newRequestQueue(this);
        ZxhdCommonConstants.init(this);
    }

    public static Context getContext() {
        return app;
    }

    public static MyApplication getApp() {
        return app;
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /** Finishes every open activity; the process lives on. */
    public void exit() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /** Finishes every activity and ends the process. */
    public void exitApp() {
        exit();
        System.exit(0);
    }
}
