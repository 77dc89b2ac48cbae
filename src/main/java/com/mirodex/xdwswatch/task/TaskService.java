package com.mirodex.xdwswatch.task;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the anti-lost link to the watch; turning anti-lost off stops it.
 */
public class TaskService extends Service {

    public static void stop(Context context) {
        context.stopService(new Intent(context, TaskService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
