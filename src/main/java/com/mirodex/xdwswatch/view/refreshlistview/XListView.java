package com.mirodex.xdwswatch.view.refreshlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.view.MyListView;

/**
 * 下拉刷新、上拉加载列表: pull down at the top refreshes; pull up at the end, or a tap on the footer,
 * loads more while pull-load is enabled. Row 0 is the header.
 */
public class XListView extends MyListView {
    private IXListViewListener listener;
    private TextView footerText;
    private boolean loadEnable;
    private boolean loading;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        super(context);
        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, 20, 0, 20);
        footerText.setText(R.string.list_load_more);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPullUp();
            }
        });
        footer.addView(footerText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(final IXListViewListener listener) {
        this.listener = listener;
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void toRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Shown in the header under the refreshing text; empty shows none. */
    public void setRefreshTime(String time) {
        String text = getContext().getString(R.string.list_refreshing);
        headerText.setText(TextUtils.isEmpty(time) ? text : text + "\n" + time);
    }

    public void stopRefresh() {
        onRefreshFinished();
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText(R.string.list_load_more);
    }

    @Override
    protected void onPullUp() {
        if (loadEnable && !loading && listener != null) {
            loading = true;
            footerText.setText(R.string.list_loading);
            listener.onLoadMore();
        }
    }
}
