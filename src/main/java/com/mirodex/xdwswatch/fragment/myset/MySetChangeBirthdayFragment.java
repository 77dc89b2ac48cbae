package com.mirodex.xdwswatch.fragment.myset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.service.DeviceService;

import java.util.Locale;

/**
 * Edits the watch wearer's birthday (argument "info", the device's DetailInfo) as "yyyy-MM-dd".
 * The picker starts on the stored date when it has that form.
 */
public class MySetChangeBirthdayFragment extends BaseFragment {
    private DatePicker dpBirthday;
    private DeviceDetailInfo.DetailInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_my_set_change_birthday, null);
        info = (DeviceDetailInfo.DetailInfo) getArguments().getSerializable("info");
        dpBirthday = (DatePicker) view.findViewById(R.id.dp_birthday);
        dpBirthday.setMaxDate(System.currentTimeMillis());
        if (info.birthday != null && info.birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            dpBirthday.updateDate(Integer.parseInt(info.birthday.substring(0, 4)),
                    Integer.parseInt(info.birthday.substring(5, 7)) - 1, Integer.parseInt(info.birthday.substring(8, 10)));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.my_set_change_birthday));
        host.setTitleBarBackEnable(true);
        host.setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_CLICK, new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                info.birthday = String.format(Locale.US, "%04d-%02d-%02d", dpBirthday.getYear(),
                        dpBirthday.getMonth() + 1, dpBirthday.getDayOfMonth());
                new DeviceService().changeBirthday(info.birthday, "" + info.deviceInfoId);
                return true;
            }
        });
    }
}
