package com.mirodex.xdwswatch.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows slide left to show the creator's menu buttons. Each row is the adapter's view,
 * as wide as the list, followed by the buttons; a tap on the row still counts as an item click.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                return row(adapter, position, parent);
            }
        });
    }

    private View row(final ListAdapter adapter, final int position, ViewGroup parent) {
        final HorizontalScrollView row = new HorizontalScrollView(getContext());
        row.setHorizontalScrollBarEnabled(false);
        LinearLayout line = new LinearLayout(getContext());
        row.addView(line);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        View content = adapter.getView(position, null, parent);
        line.addView(content, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(row, position, adapter.getItemId(position));
            }
        });
        final SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(item.background);
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    row.scrollTo(0, 0);
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            line.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        }
        return row;
    }
}
