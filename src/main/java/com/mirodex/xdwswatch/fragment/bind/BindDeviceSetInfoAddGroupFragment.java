package com.mirodex.xdwswatch.fragment.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.BindDeviceSetInfoActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.MyFamilygroupData;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Last step after binding: lists the user's families, and a tap puts the new watch into that
 * family. "Done" ends the wizard without a family.
 */
public class BindDeviceSetInfoAddGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private BindDeviceSetInfoActivity host;
    private UserService userService;
    private DeviceService deviceService;
    private ListView lvGroups;
    private View noGroup;
    private List<MyFamilygroupData> groups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = (BindDeviceSetInfoActivity) activity;
        userService = new UserService();
        deviceService = new DeviceService();
        View view = View.inflate(activity, R.layout.fragment_bind_set_info_add_group, null);
        lvGroups = (ListView) view.findViewById(R.id.lv_groups);
        noGroup = view.findViewById(R.id.tv_no_group);
        lvGroups.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        host.setTitle(getString(R.string.bind_set_info_add_group));
        host.setTitleBarBackEnable(true);
        host.setProgressContentVisible(View.VISIBLE);
        host.setSetProgress(3);
        host.setTitleBarSure(getString(R.string.bind_set_info_done), new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                activity.finish();
                return false;
            }
        });
        userService.getMyFamilylist(ZxhdCommonConstants.USER_ID);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyList(UserService.FamilyList familyList) {
        groups = familyList.content;
        List<String> names = new ArrayList<>();
        for (MyFamilygroupData group : groups) {
            names.add(group.getFamilyName());
        }
        lvGroups.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        noGroup.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        deviceService.deviceJoinFamily(groups.get(position).getGroupId(), ZxhdCommonConstants.USER_ID,
                host.getDeviceInfo().deviceId);
    }

    /** The family join's answer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinFamily(Boolean succ) {
        if (succ) {
            ToastUtil.showToast(activity, R.string.success, 3000);
            activity.finish();
        } else {
            ToastUtil.showToast(activity, R.string.faile, 3000);
        }
    }
}
