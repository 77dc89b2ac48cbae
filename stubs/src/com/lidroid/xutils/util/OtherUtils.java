// Stand-in for xUtils' OtherUtils (image loading helpers): only the disk cache folder.
package com.lidroid.xutils.util;

import android.content.Context;

import java.io.File;

public class OtherUtils {

    /** The app's external cache folder, or its internal one when no external storage is mounted. */
    public static String getDiskCacheDir(Context context, String dirName) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return base.getPath() + File.separator + dirName;
    }
}
