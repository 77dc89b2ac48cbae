package com.mirodex.xdwswatch.fragment.myset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.AboutMyWatch;
import com.mirodex.xdwswatch.activity.MyFamilyActivity;
import com.mirodex.xdwswatch.activity.lang.MySetDeviceListActivity;
import com.mirodex.xdwswatch.activity.lang.MySetPersonDataActivity;
import com.mirodex.xdwswatch.activity.lang.NoticeActivity;
import com.mirodex.xdwswatch.activity.lang.SystemNoticeSetActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.User;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

/**
 * The "me" menu: the user's name, loaded on each resume, and the rows for personal data, family,
 * watches, notices, notice settings, about, and logging out.
 */
public class MySetGuideFragment extends BaseFragment implements View.OnClickListener {
    private TextView name;
    private User user;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UserService.SUCCESS_USER_DATA_RETURN) {
                user = (User) msg.obj;
                name.setText(user.name);
            } else if (msg.what == UserService.FAIL_USER_DATA_RETURN) {
                ToastUtil.showToast(activity, (String) msg.obj, 3000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_set_guide, container, false);
        name = (TextView) view.findViewById(R.id.tv_user_name);
        int[] rows = {R.id.tv_person_data, R.id.tv_family, R.id.tv_devices, R.id.tv_notice,
                R.id.tv_notice_set, R.id.tv_about, R.id.tv_logout};
        for (int row : rows) {
            view.findViewById(row).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MySetActivity shows it in its title bar; the mine tab of MainActivity has its own.
        activity.setTitle(getString(R.string.e_my_set));
        new UserService(handler).getUserData(ZxhdCommonConstants.USER_ID);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_logout) {
            new UserService().logout(ZxhdCommonConstants.USER_ID);
            return;
        }
        Intent intent = new Intent();
        if (id == R.id.tv_person_data) {
            intent.setClass(activity, MySetPersonDataActivity.class);
            intent.putExtra("info", user);
        } else if (id == R.id.tv_family) {
            intent.setClass(activity, MyFamilyActivity.class);
        } else if (id == R.id.tv_devices) {
            intent.setClass(activity, MySetDeviceListActivity.class);
        } else if (id == R.id.tv_notice) {
            intent.setClass(activity, NoticeActivity.class);
        } else if (id == R.id.tv_notice_set) {
            intent.setClass(activity, SystemNoticeSetActivity.class);
        } else {
            intent.setClass(activity, AboutMyWatch.class);
        }
        activity.startActivityX(intent);
    }
}
