package com.mirodex.xdwswatch.fragment.healthyset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.http.IRemindVolleyHttpCallBack;
import com.mirodex.xdwswatch.service.ShuosuoService;

import java.io.Serializable;

/**
 * Base of the four reminder screens: one form (content, dose, two times) filled from the "info"
 * argument (a list record when changing, null when adding) and saved from the title bar through
 * ShuosuoService. The screen closes when the server reports the reminder changed or added.
 */
public abstract class RemindGuideFragment extends BaseFragment {
    protected EditText content, dosis, time, time2;
    protected ShuosuoService shuosuoService;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == IRemindVolleyHttpCallBack.MODIFY_SUCCESS || msg.what == IRemindVolleyHttpCallBack.ADD_SUCCESS) {
                activity.finish();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remind_guide, container, false);
        content = (EditText) view.findViewById(R.id.et_remind_content);
        dosis = (EditText) view.findViewById(R.id.et_remind_dosis);
        time = (EditText) view.findViewById(R.id.et_remind_time);
        time2 = (EditText) view.findViewById(R.id.et_remind_time2);
        shuosuoService = new ShuosuoService(activity, handler);
        initForm(getArguments().getSerializable("info"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentActivity host = (BaseFragmentActivity) activity;
        host.setTitle(getString(titleId()));
        host.setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_BACK);
        host.setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_CLICK, new BaseFragmentActivity.SureTitleClickListener() {
            @Override
            public boolean onClick() {
                save();
                return false;
            }
        });
    }

    protected abstract int titleId();

    /** Copies the record being changed, if any, into the reminder and shows it in the form. */
    protected abstract void initForm(Serializable info);

    /** Reads the form into the reminder and sends it. */
    protected abstract void save();
}
