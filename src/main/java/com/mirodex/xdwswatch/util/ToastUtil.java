package com.mirodex.xdwswatch.util;

import android.content.Context;
import android.widget.Toast;

/** One toast at a time; a duration over two seconds shows it long. */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
