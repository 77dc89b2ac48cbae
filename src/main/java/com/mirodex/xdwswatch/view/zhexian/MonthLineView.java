package com.mirodex.xdwswatch.view.zhexian;

import android.content.Context;
import android.util.AttributeSet;

/** The month step chart. */
public class MonthLineView extends LineView {

    public MonthLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
