package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;

/**
 * 下拉刷新列表: a pull down of more than 60dp from the top calls OnRefreshListener.toRefresh and
 * shows the header row until onRefreshFinished.
 */
public class MyListView extends ListView {
    private OnRefreshListener onRefreshListener;
    protected TextView headerText;
    protected boolean refreshEnable = true;
    private boolean refreshing;
    private float downY;

    public interface OnRefreshListener {
        void toRefresh();
    }

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text sits in a holder, so that hiding it leaves no gap at the top.
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(0, 20, 0, 20);
        headerText.setText(R.string.list_refreshing);
        headerText.setVisibility(GONE);
        header.addView(headerText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void onRefreshFinished() {
        refreshing = false;
        headerText.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float pulled = ev.getY() - downY;
            float threshold = 60 * getResources().getDisplayMetrics().density;
            if (pulled > threshold && getFirstVisiblePosition() == 0) {
                if (refreshEnable && !refreshing && onRefreshListener != null) {
                    refreshing = true;
                    headerText.setVisibility(VISIBLE);
                    onRefreshListener.toRefresh();
                }
            } else if (-pulled > threshold && getLastVisiblePosition() == getCount() - 1) {
                onPullUp();
            }
        }
        return super.onTouchEvent(ev);
    }

    /** A pull up of more than 60dp at the end of the list. */
    protected void onPullUp() {
    }
}
