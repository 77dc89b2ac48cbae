package com.mirodex.xdwswatch.view.zhexian;

import android.content.Context;
import android.util.AttributeSet;

/** The week step chart. */
public class WeekLineView extends LineView {

    public WeekLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
