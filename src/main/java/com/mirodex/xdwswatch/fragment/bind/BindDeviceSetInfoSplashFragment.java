package com.mirodex.xdwswatch.fragment.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BindDeviceSetInfoActivity;
import com.mirodex.xdwswatch.activity.peng.DeviceActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;

/**
 * First step after binding: says the watch is bound and leads to its profile. The profile screen
 * (DeviceActivity with the bound "device") answers with result 3 and the device's details, which
 * the host turns into the family step.
 */
public class BindDeviceSetInfoSplashFragment extends BaseFragment {
    private BindDeviceSetInfoActivity host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = (BindDeviceSetInfoActivity) activity;
        View view = View.inflate(activity, R.layout.fragment_bind_set_info_splash, null);
        ((TextView) view.findViewById(R.id.tv_bind_succ)).setText(
                getString(R.string.bind_set_info_bound, host.getDevice().getDeviceName()));
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DeviceActivity.class);
                intent.putExtra("device", host.getDevice());
                activity.startActivityForResult(intent, 1);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        host.setTitle(getString(R.string.bind_device));
        host.setTitleBarBackEnable(false);
        host.setSureDisable(true);
        host.setProgressContentVisible(View.VISIBLE);
        host.setSetProgress(1);
    }
}
