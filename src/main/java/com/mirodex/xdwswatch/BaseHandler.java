/*
 * Android message handler tied to an activity; it rewrites each incoming message's what code to -1
 * whenever that activity's class is not reported as foreground.
 */
package com.mirodex.xdwswatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mirodex.xdwswatch.util.AndroidUtil;

public class BaseHandler  extends Handler {
    private Activity activity;

    public BaseHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!AndroidUtil.isForeground(activity.getClass().getName())) {
            msg.what = -1;
        }
    }
}
