package com.mirodex.xdwswatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.MainTabActivity;

/**
 * The home panel of a z3 watch: its three kinds of songs, each opening that page of the educate
 * tab of MainTabActivity, which hosts the home screen.
 */
public class HomeZ3Fragment extends BaseFragment implements View.OnClickListener {
    private static final int[] ENTRIES = {R.id.tv_z3_baby_word, R.id.tv_z3_health_music, R.id.tv_z3_sleep_story};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_z3, container, false);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ENTRIES.length; i++) {
            if (ENTRIES[i] == v.getId()) {
                ((MainTabActivity) getActivity().getParent()).onclickEducation(i);
            }
        }
    }
}
