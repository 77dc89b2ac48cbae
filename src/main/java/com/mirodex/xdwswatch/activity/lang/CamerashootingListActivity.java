/*
 * Opens the photo and video list by passing the caller's "deviceContentInfo" extra to
 * CamerashootingListFragment under the same key, null if absent, and runs finishWithY on finish.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.fragment.device.CamerashootingListFragment;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;

/**
 * 拍照,视屏列表
 */
public class CamerashootingListActivity extends BaseFragmentActivity
{

    @Override
    public Fragment createFragment()
    {
        DeviceContentInfoList.DeviceContentInfo deviceContentInfo = (DeviceContentInfoList.DeviceContentInfo) getIntent().getSerializableExtra("deviceContentInfo");
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceContentInfo", deviceContentInfo);
        Fragment fragment = new CamerashootingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void finish()
    {
        super.finish();
        finishWithY();
    }
}
