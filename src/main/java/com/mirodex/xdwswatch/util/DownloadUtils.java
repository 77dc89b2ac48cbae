package com.mirodex.xdwswatch.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking download of a URL to a file, reporting progress in whole percents. */
public class DownloadUtils {

    public interface DownloadListener {
        void downloading(int progress);

        void downloaded();
    }

    /** Returns the number of bytes written; append adds to an existing file. */
    public static long download(String url, File file, boolean append, DownloadListener listener) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            int code = conn.getResponseCode();
            conn.disconnect();
            throw new Exception("download failed: " + code);
        }
        long total = conn.getContentLength();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (listener != null && progress != lastProgress) {
                    lastProgress = progress;
                    listener.downloading(progress);
                }
            }
        } finally {
            conn.disconnect();
        }
        if (listener != null) {
            listener.downloaded();
        }
        return done;
    }
}
