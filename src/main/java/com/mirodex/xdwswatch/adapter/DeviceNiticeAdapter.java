package com.mirodex.xdwswatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;

import java.util.List;

/**
 * 手表消息: one row per notice, its text over the watch name and date.
 */
public class DeviceNiticeAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceContentInfoList.PushRecordVo> list;

    public DeviceNiticeAdapter(Context context, List<DeviceContentInfoList.PushRecordVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DeviceContentInfoList.PushRecordVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        DeviceContentInfoList.PushRecordVo item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.content);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.deviceName + "  " + item.createDate);
        return convertView;
    }
}
