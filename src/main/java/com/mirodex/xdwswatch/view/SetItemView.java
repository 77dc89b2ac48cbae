package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodex.xdwswatch.util.AndroidUtil;

/**
 * A settings row: its label (the layout's android:text) on the left, its value on the right and,
 * where the row can be edited, an arrow after the value.
 */
public class SetItemView extends LinearLayout {
    private final TextView info;
    private final TextView rightIcon;

    public SetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = AndroidUtil.dipToPx(context, 16);
        setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        info = new TextView(context);
        addView(info);
        rightIcon = new TextView(context);
        rightIcon.setText(" \u203A");
        rightIcon.setVisibility(GONE);
        addView(rightIcon);
    }

    public void setInfo(String text) {
        info.setText(text);
    }

    public void setibRightIconVisiable(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
    }
}
