/*
 * Lets the user send a request to join a family group for a watch. onResume splits the "res"
 * argument into a group id and an IMEI, sets the host title bar and registers on the default
 * EventBus. onPause unregisters, so the result is received only while the screen is resumed. Text
 * typed into et_msg is mirrored into info and gates the join button through
 * ZxhdUtils.checkStrigSize with 16. A click sends info, USER_ID, the group id and the IMEI through
 * UserService.applyJoinFamily, and a later Boolean event of true moves on to
 * AddWatchJoinFamilySuccFragment.
 */
package com.mirodex.xdwswatch.fragment.addwatch;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.util.ZxhdUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWatchJoinFamilyFragment extends BaseFragment implements View.OnClickListener {
    private UserService userService;
    private String groupId;
    private String imei;
    private View btn;
    private String info;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new service is created on each attach. Only onClick uses it.
        userService = new UserService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // "res" must be present and contain ':'. A missing argument throws NullPointerException,
        // and a value with no colon throws ArrayIndexOutOfBoundsException at split[1]. For
        // example, "g12:861234567890123" gives groupId "g12" and imei "861234567890123", and any
        // text after a second colon is dropped.
        String res = getArguments().getString("res");
        String[] split = res.split(":");
        groupId = split[0];
        imei = split[1];
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE,
                    null);
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.join_family));
        }
        // This registration pairs with the unregister in onPause, keeping the subscription tied to
        // the resumed state.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinRequest(Boolean succ) {
        if (succ) {
            enterFragment(new AddWatchJoinFamilySuccFragment());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_addwatch_join_family, null);

        EditText msg = (EditText) view.findViewById(R.id.et_msg);
        msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // info holds the latest text and stays null until the first edit. The button's
                // enabled state follows checkStrigSize's answer for this text and 16.
                info = s.toString();
                if (ZxhdUtils.checkStrigSize(info, 16)) {
                    btn.setEnabled(true);
                } else {
                    btn.setEnabled(false);
                }
            }
        });
        // btn is assigned after the watcher is added, but the watcher only fires on later edits,
        // and by then btn is set.
        btn = view.findViewById(R.id.tv_join);
        btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The outcome is not read here. onJoinRequest advances only when a true Boolean arrives on
        // the bus.
        userService.applyJoinFamily(info, ZxhdCommonConstants.USER_ID, groupId, imei);
    }
}
