package com.mirodex.xdwswatch.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Device;

import java.util.List;

/**
 * Rows of a device list: name (or code), model picture and the red dot of a new notice. Used by
 * PopupWindowDeviceList and DeviceListFragment.
 */
public class DeviceListAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<Device> mList;
    private LayoutInflater mInflater;

    /** 用于读取设备的新消息标记 */
    private SharedPreferences sp;

    public DeviceListAdapter(Activity pActivity,List<Device> pList) {
        this.mActivity = pActivity;
        this.mList = pList;
        this.mInflater = LayoutInflater.from(pActivity);
        // This is the same preferences file whose ",NOTICE_NEW" keys drive the red dot in getView.
        sp = pActivity.getSharedPreferences("preferences_key",Activity.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list.
        return mList != null && mList.size() > 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Each call inflates a new row, so no state carries over between rows.
        Device lDevice = mList.get(position);
        View inflate = mInflater.inflate(R.layout.item_home_device_list, null);
        TextView tv_item_home_device_name = (TextView)inflate.findViewById(R.id.tv_item_home_device_name);
        ImageView imagev_home_device_icon = (ImageView)inflate.findViewById(R.id.imagev_home_device_icon);
        ImageView iv_device_item_red_dot = (ImageView)inflate.findViewById(R.id.iv_device_item_red_dot);
        // The dot shows whenever the key deviceId + ",NOTICE_NEW" exists, whatever its value.
        // INVISIBLE keeps the row layout's spacing.
        if (sp.contains(lDevice.deviceId + ",NOTICE_NEW")) {
            iv_device_item_red_dot.setVisibility(View.VISIBLE);
        } else {
            iv_device_item_red_dot.setVisibility(View.INVISIBLE);
        }
        // Falls back to deviceCode when userName is null or empty.
        if (TextUtils.isEmpty(lDevice.userName)) {
            tv_item_home_device_name.setText(lDevice.deviceCode);
        } else {
            tv_item_home_device_name.setText(lDevice.userName);
        }
        // Calling equals on the array entry means a null deviceModel matches none. Models
        // outside entries 0–5 keep the layout's default image.
        if (Device.DEVICE_MODILE [0].equals(lDevice.deviceModel)) {
            imagev_home_device_icon.setImageResource(R.drawable.z3);
        } else if(Device.DEVICE_MODILE [1].equals(lDevice.deviceModel)) {
            imagev_home_device_icon.setImageResource(R.drawable.add_makebaka);
        } else if(Device.DEVICE_MODILE [2].equals(lDevice.deviceModel)) {
            imagev_home_device_icon.setImageResource(R.drawable.elect_z1);
        }else if(Device.DEVICE_MODILE [3].equals(lDevice.deviceModel)) {
            imagev_home_device_icon.setImageResource(R.drawable.elect_z3);
        }else if(Device.DEVICE_MODILE [4].equals(lDevice.deviceModel)) {
            imagev_home_device_icon.setImageResource(R.drawable.elect_shuosuo);
        }else if(Device.DEVICE_MODILE [5].equals(lDevice.deviceModel)) {
            imagev_home_device_icon.setImageResource(R.drawable.elect_z5);
        }

        return inflate;
    }
}
