package com.mirodex.xdwswatch.fragment.healthyset;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.SetContactActivity;
import com.mirodex.xdwswatch.activity.lang.ShuosuoChangeTargetActivity;
import com.mirodex.xdwswatch.activity.peng.RemindActivity;
import com.mirodex.xdwswatch.activity.peng.Shuosuo_Sedentary_Set_Activity;
import com.mirodex.xdwswatch.fragment.BaseFragment;

/** The watch's settings: contacts, health reminders, step target and sitting reminder. */
public class ShuosuoSetFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shuosuo_set, container, false);
        view.findViewById(R.id.tv_set_contact).setOnClickListener(this);
        view.findViewById(R.id.tv_health_remind).setOnClickListener(this);
        view.findViewById(R.id.tv_run_target).setOnClickListener(this);
        view.findViewById(R.id.tv_sedentary).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.e_watch_set));
        host.setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_BACK);
    }

    @Override
    public void onClick(View v) {
        Class<?> next;
        if (v.getId() == R.id.tv_set_contact) {
            next = SetContactActivity.class;
        } else if (v.getId() == R.id.tv_health_remind) {
            next = RemindActivity.class;
        } else if (v.getId() == R.id.tv_run_target) {
            next = ShuosuoChangeTargetActivity.class;
        } else {
            next = Shuosuo_Sedentary_Set_Activity.class;
        }
        activity.startActivityX(new Intent(activity, next));
    }
}
