package com.mirodex.xdwswatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Device;

import java.util.ArrayList;

/**
 * The interact tab's carousel of watches: a head and the name of each, the chosen one marked.
 */
public class CareIndicatorAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Device> devices;
    private int currentChoosePosition;

    public CareIndicatorAdapter(Context context, ArrayList<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setCurrentChoosePosition(int position) {
        currentChoosePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_care_indicator, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_care_indicator_name)).setText(devices.get(position).getDeviceName());
        view.setSelected(position == currentChoosePosition);
        return view;
    }
}
