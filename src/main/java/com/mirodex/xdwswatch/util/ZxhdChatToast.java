package com.mirodex.xdwswatch.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** The recording overlay: a hint with the elapsed time ("n/15S") or with an icon. */
public class ZxhdChatToast {
    private static Toast toast;

    public static void show(Context context, String text, String time) {
        TextView timeView = new TextView(context);
        timeView.setText(time);
        show(context, text, timeView);
    }

    public static void show(Context context, String text, int drawable) {
        ImageView image = new ImageView(context);
        image.setImageResource(drawable);
        show(context, text, image);
    }

    private static void show(Context context, String text, android.view.View top) {
        hide();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC000000);
        layout.setPadding(40, 30, 40, 30);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        if (top instanceof TextView) {
            ((TextView) top).setTextColor(0xFFFFFFFF);
        }
        layout.addView(top);
        layout.addView(textView);
        toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
