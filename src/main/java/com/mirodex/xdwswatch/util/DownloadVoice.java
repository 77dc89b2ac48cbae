package com.mirodex.xdwswatch.util;

import android.content.Context;

import java.io.File;

/** Downloads a voice file to the app's files folder, where the player reads it. */
public class DownloadVoice {
    /** Blocking; 0 on success (or when the file is already there), -1 on failure. */
    public static int downloadmp(Context context, String url, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        File file = new File(folder, name);
        if (file.exists() && file.length() > 0) {
            return 0;
        }
        try {
            folder.mkdirs();
            DownloadUtils.download(url, file, false, null);
            return 0;
        } catch (Exception e) {
            file.delete();
            return -1;
        }
    }
}
