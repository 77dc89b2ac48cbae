package com.mirodex.xdwswatch.fragment.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.peng.DeviceActivity;
import com.mirodex.xdwswatch.adapter.DeviceListAdapter;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.fragment.myset.MySetDeviceInfoFragment;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备列表
 *
 */
public class DeviceListFragment extends BaseFragment {

    private View llNoDeviceInfo;
    private ListView lvDeviceContent;
    private ArrayList<Device> devices;
    private DeviceService deviceService;
    private DeviceListAdapter deviceListAdapter;
    private MySetDeviceInfoFragment fragment;

    /**
     * 监听设备接口调用结果
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetDeviceListRequst(DeviceService.DeviceDataList deviceList) {
        // Removed right after delivery so a stale sticky list is not replayed when the fragment
        // registers again.
        EventBus.getDefault().removeStickyEvent(deviceList);
        if (deviceList.content == null || deviceList.content.size() == 0) {
            llNoDeviceInfo.setVisibility(View.VISIBLE);
            lvDeviceContent.setVisibility(View.INVISIBLE);
        } else {
            // Assumes the service delivers an ArrayList. devices is only set for a non-empty list;
            // an empty one hides the list view, so no item can be tapped.
            devices = (ArrayList<Device>) deviceList.content;
            llNoDeviceInfo.setVisibility(View.INVISIBLE);
            lvDeviceContent.setVisibility(View.VISIBLE);
            deviceListAdapter = new DeviceListAdapter(activity, devices);
            lvDeviceContent.setAdapter(deviceListAdapter);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        deviceService = new DeviceService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register before requesting so the reply reaches this fragment. It is unregistered again
        // in onPause.
        EventBus.getDefault().register(this);
        deviceService.getDeviceList();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.my_devices));
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitleBarSure(R.drawable.nav_add, new BaseFragmentActivity.SureTitleClickListener() {
                @Override
                public boolean onClick() {
                    Intent intent = new Intent(activity, AddWatchActivity.class);
                    activity.startActivityY(intent);
                    return false;
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_device_list_layout, null);
        lvDeviceContent = (ListView) view.findViewById(R.id.lv_device_content);
        llNoDeviceInfo = view.findViewById(R.id.ll_no_device_info);
        lvDeviceContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes devices, matching the adapter built from the same list.
                Device device = devices.get(position);
                DeviceContentInfoList.DeviceContentInfo deviceContentInfo = new DeviceContentInfoList.DeviceContentInfo();
                // USER_ID and deviceId must be decimal integer strings, or Integer.parseInt throws
                // NumberFormatException.
                deviceContentInfo.bindingUserId = Integer.parseInt(ZxhdCommonConstants.USER_ID);
                deviceContentInfo.deviceId = Integer.parseInt(device.deviceId);
                deviceContentInfo.model = device.deviceModel;
                // deviceUserId is optional. When it is null the field keeps its default.
                if (device.deviceUserId != null) {
                    deviceContentInfo.deviceUserId = Integer.parseInt(device.deviceUserId);
                }

                Intent intent = new Intent(activity, DeviceActivity.class);
                // The device details go to DeviceActivity under the "deviceContentInfo" extra.
                intent.putExtra("deviceContentInfo", deviceContentInfo);
                activity.startActivityX(intent);
            }
        });
        return view;
    }
}
