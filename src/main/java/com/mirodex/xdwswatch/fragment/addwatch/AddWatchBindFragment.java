/*
 * Shows the outcome of a bind attempt as text, chosen in onResume from an integer "flag" argument:
 * 30, 31 and 32 each pick a message. Flag 32 also keeps the "name" argument and reveals the
 * join-family link. Tapping that link passes the kept value as "res" to AddWatchJoinFamilyFragment
 * and opens it through enterFragment. onResume also sets up a BaseFragmentActivity host's title
 * bar with a close action that finishes the activity, a bind-device title and a hidden confirm
 * button.
 */
package com.mirodex.xdwswatch.fragment.addwatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;

public class AddWatchBindFragment extends BaseFragment {

    private TextView bindInfo;
    private View joinFamaly;
    /**
     * Holds the "name" argument and is set only for flag 32, the only case that makes the join
     * link visible.
     */
    private String res;
    private View info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_addwatch_bind, null);
        bindInfo = (TextView) view.findViewById(R.id.tv_bind_info);
        joinFamaly = view.findViewById(R.id.tv_join_famaly);
        info = view.findViewById(R.id.tv_info);
        joinFamaly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddWatchJoinFamilyFragment joinFamilyFragment = new AddWatchJoinFamilyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("res", res);
                joinFamilyFragment.setArguments(bundle);
                enterFragment(joinFamilyFragment);
            }
        });
        // The link stays hidden until onResume sees flag 32. INVISIBLE keeps its layout space, so
        // the text does not shift when it appears.
        joinFamaly.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 when "flag" is absent. That matches no case, so s stays empty and
            // the info text is cleared.
            int flag = arguments.getInt("flag");
            String s = "";
            switch (flag) {
                case 30:
                    s = activity.getString(R.string.device_no_join_famaly);
                    break;
                case 31:
                    s =
                            String.format(activity.getString(R.string.you_can_find_device),
                                    arguments.getString("name"));
                    info.setVisibility(View.INVISIBLE);
                    break;
                case 32:
                    // Stored for AddWatchJoinFamilyFragment, which splits this value on ':' into a
                    // group id and an IMEI.
                    res = arguments.getString("name");
                    s = activity.getString(R.string.if_you_are_close_people);
                    joinFamaly.setVisibility(View.VISIBLE);
                    break;
            }

            bindInfo.setText(s);
        }

        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitleBarCancle(activity.getString(R.string.close),
                    new BaseFragmentActivity.SureTitleClickListener() {
                        @Override
                        public boolean onClick() {
                            // Both finishing calls run before the listener returns false.
                            activity.finish();
                            activity.finishWithY();
                            return false;
                        }
                    });
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.bind_device));
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE,
                    null);
        }
    }
}
