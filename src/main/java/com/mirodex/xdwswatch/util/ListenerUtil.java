package com.mirodex.xdwswatch.util;

import android.view.View;
import android.widget.CompoundButton;

public class ListenerUtil {
    public static void setListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static void setListener(CompoundButton.OnCheckedChangeListener listener, CompoundButton... views) {
        for (CompoundButton view : views) {
            view.setOnCheckedChangeListener(listener);
        }
    }
}
