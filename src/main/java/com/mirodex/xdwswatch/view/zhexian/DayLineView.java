package com.mirodex.xdwswatch.view.zhexian;

import android.content.Context;
import android.util.AttributeSet;

/** The day step chart. */
public class DayLineView extends LineView {

    public DayLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
