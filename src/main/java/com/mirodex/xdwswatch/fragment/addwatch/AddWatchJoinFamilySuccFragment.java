package com.mirodex.xdwswatch.fragment.addwatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;

/**
 * Shown once the request to join the watch's family has been sent: the family's manager has to
 * accept it, and the button closes the add-watch screens.
 */
public class AddWatchJoinFamilySuccFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_addwatch_join_family_succ, null);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.join_family));
            ((BaseFragmentActivity) activity).setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_HIDE);
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE, null);
        }
    }
}
