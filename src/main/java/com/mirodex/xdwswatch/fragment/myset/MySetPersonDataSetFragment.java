package com.mirodex.xdwswatch.fragment.myset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.MySetPersonDataActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.User;
import com.mirodex.xdwswatch.service.UserService;

/**
 * The user's name, sex and birthday (yyyy-MM-dd). The title bar's sure sends each value that
 * changed through UserService; the screen stays open with the saved values.
 */
public class MySetPersonDataSetFragment extends BaseFragment {
    private EditText name, birthday;
    private RadioGroup sex;
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_set_person_data, container, false);
        name = (EditText) view.findViewById(R.id.et_name);
        birthday = (EditText) view.findViewById(R.id.et_birthday);
        sex = (RadioGroup) view.findViewById(R.id.rg_sex);
        user = ((MySetPersonDataActivity) activity).getUserInfo();
        if (user == null) {
            user = new User();
        }
        name.setText(user.name);
        birthday.setText(user.birthday);
        sex.check("1".equals(user.sex) ? R.id.rb_male : "0".equals(user.sex) ? R.id.rb_female : View.NO_ID);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(R.string.e_person_data));
        host.setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_BACK);
        host.setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_CLICK, new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                save();
                return false;
            }
        });
    }

    private void save() {
        UserService userService = new UserService();
        String newName = name.getText().toString();
        String newBirthday = birthday.getText().toString();
        String newSex = sex.getCheckedRadioButtonId() == R.id.rb_male ? "1" : "0";
        if (!newName.equals(user.name)) {
            userService.changeNickName(newName);
            user.name = newName;
        }
        if (sex.getCheckedRadioButtonId() != View.NO_ID && !newSex.equals(user.sex)) {
            userService.changeUserSex(newSex);
            user.sex = newSex;
        }
        if (!newBirthday.equals(user.birthday)) {
            userService.changeBirthday(newBirthday);
            user.birthday = newBirthday;
        }
    }
}
