package com.mirodex.xdwswatch.view.swipemenulistview;

import android.content.Context;

/** One button of a swipe menu: background resource, title resource, width in px, text size in sp. */
public class SwipeMenuItem {
    int background;
    int title;
    int width;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int resId) {
        background = resId;
    }

    public void setTitle(int resId) {
        title = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitleSize(int size) {
        titleSize = size;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }
}
