package com.mirodex.xdwswatch.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.lang.MainActivity;
import com.mirodex.xdwswatch.activity.lang.NoticeActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.map.HomeAmapFragment;
import com.mirodex.xdwswatch.fragment.map.HomeGoogleMapFragment;
import com.mirodex.xdwswatch.fragment.map.IMapCallback;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The care tab of MainActivity: the last positions of the user's watches, which MainActivity asked
 * DeviceService.getAllDeviceDetailInfo for, as markers on the map. One watch is chosen above the
 * map; the care actions (call, listen, locate) act on it. The title opens the watch notices, whose
 * unread count is the tab's badge.
 */
public class MainCareFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /** How long a watch takes to report after a locate request, before the positions are fetched again. */
    private static final long LOCATE_WAIT = 15000;
    private final List<DeviceContentInfoList.DeviceContentInfo> infos = new ArrayList<>();
    private int selected;
    private DeviceService deviceService;
    private IMapCallback map;
    private RadioGroup rgDevices;
    private TextView tvAddress;

    private final Runnable refetch = new Runnable() {
        @Override
        public void run() {
            deviceService.getAllDeviceDetailInfo(ZxhdCommonConstants.USER_ID, MapHelper.getMapType());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_care, container, false);
        deviceService = new DeviceService();
        ViewTitleBar titleBar = (ViewTitleBar) view.findViewById(R.id.vtb_main_care);
        titleBar.setSureText(getString(R.string.notifation));
        titleBar.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivityX(new Intent(activity, NoticeActivity.class));
            }
        });
        rgDevices = (RadioGroup) view.findViewById(R.id.rg_care_devices);
        rgDevices.setOnCheckedChangeListener(this);
        tvAddress = (TextView) view.findViewById(R.id.tv_care_address);
        view.findViewById(R.id.tv_care_call).setOnClickListener(this);
        view.findViewById(R.id.tv_care_listen).setOnClickListener(this);
        view.findViewById(R.id.tv_care_locate).setOnClickListener(this);
        Fragment mapFragment = AndroidUtil.isZh(activity) ? new HomeAmapFragment() : new HomeGoogleMapFragment();
        map = (IMapCallback) mapFragment;
        getChildFragmentManager().beginTransaction().replace(R.id.fl_care_map, mapFragment).commit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity.onStop unregisters this fragment, so it registers again itself.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        deviceService.getDeviceUnreadNoticeCount(ZxhdCommonConstants.USER_ID);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        rgDevices.removeCallbacks(refetch);
        super.onDestroyView();
    }

    /** The positions; the chosen watch stays chosen while it is still among them. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetDevicePositions(DeviceService.AllDeviceLocationDataList list) {
        int chosenId = infos.isEmpty() ? 0 : infos.get(selected).deviceId;
        infos.clear();
        infos.addAll(list.content);
        selected = 0;
        rgDevices.setOnCheckedChangeListener(null);
        rgDevices.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).deviceId == chosenId) {
                selected = i;
            }
            RadioButton button = new RadioButton(activity);
            button.setId(View.generateViewId());
            button.setText(infos.get(i).deviceName);
            rgDevices.addView(button);
        }
        if (!infos.isEmpty()) {
            rgDevices.check(rgDevices.getChildAt(selected).getId());
        }
        rgDevices.setOnCheckedChangeListener(this);
        showPositions();
    }

    /** Locate requests (26/27) and the unread watch notices (31900). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Message message) {
        switch (message.what) {
            case DeviceService.MESSAGE_INSTRUCTION_CR_SUCC:
                ToastUtil.showToast(activity, R.string.a10_locating, 3000);
                rgDevices.removeCallbacks(refetch);
                rgDevices.postDelayed(refetch, LOCATE_WAIT);
                break;
            case DeviceService.MESSAGE_INSTRUCTION_CR_FAIL:
                ToastUtil.showToast(activity, R.string.babycare_getlocation_fail, 3000);
                break;
            case 31900:
                ((MainActivity) activity).setCareMsgCount((Integer) message.obj);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        selected = group.indexOfChild(group.findViewById(checkedId));
        showPositions();
    }

    private void showPositions() {
        map.removeMaker();
        if (infos.isEmpty()) {
            tvAddress.setText(R.string.no_device);
            return;
        }
        for (int i = 0; i < infos.size(); i++) {
            DeviceContentInfoList.DeviceContentInfo info = infos.get(i);
            map.addMarker(Double.parseDouble(info.lat), Double.parseDouble(info.lng), info.deviceName,
                    info.addressTitle + "\n" + info.reportedDate, i == selected);
        }
        DeviceContentInfoList.DeviceContentInfo info = infos.get(selected);
        tvAddress.setText(info.addressTitle + "\n" + info.reportedDate);
    }

    @Override
    public void onClick(View v) {
        if (infos.isEmpty()) {
            ToastUtil.showToast(activity, R.string.no_device, 3000);
            return;
        }
        DeviceContentInfoList.DeviceContentInfo info = infos.get(selected);
        Device device = new Device();
        device.deviceId = String.valueOf(info.deviceId);
        device.deviceInfoId = String.valueOf(info.deviceInfoId);
        device.mobilePhone = info.deviceMobilePhone;
        switch (v.getId()) {
            case R.id.tv_care_call:
                WindowInfoDialogUtils.call((MainActivity) activity, device);
                break;
            case R.id.tv_care_listen:
                WindowInfoDialogUtils.listener((MainActivity) activity, device);
                break;
            case R.id.tv_care_locate:
                deviceService.cr(device.deviceId);
                break;
        }
    }
}
