package com.mirodex.xdwswatch.util;

import android.content.Context;

import java.io.File;

/** While started, the app's log goes to log.txt in its files folder (debug builds only). */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final File file;
    private Process process;

    private LogcatHelper(Context context) {
        file = new File(context.getFilesDir(), "log.txt");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        if (process != null) {
            return;
        }
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-f", file.getPath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
