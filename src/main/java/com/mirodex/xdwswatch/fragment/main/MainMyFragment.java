package com.mirodex.xdwswatch.fragment.main;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.MainActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.myset.MySetGuideFragment;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The mine tab of MainActivity: the settings menu of MySetGuideFragment, with the count of unread
 * family notices on the tab's badge.
 */
public class MainMyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_my, container, false);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_my_content, new MySetGuideFragment()).commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity.onStop unregisters this fragment, so it registers again itself.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new UserService().getFamilyNoRead(ZxhdCommonConstants.USER_ID);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNoticeCount(Message message) {
        if (message.what == UserService.GET_FAMILY_NOTICE_NOREAD) {
            ((MainActivity) activity).setMineMsgCount((Integer) message.obj);
        }
    }
}
