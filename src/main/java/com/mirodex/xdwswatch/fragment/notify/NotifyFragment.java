package com.mirodex.xdwswatch.fragment.notify;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.PushList;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The home panel of the selected watch's notices and reminders (UserService.getNotifyData).
 */
public class NotifyFragment extends BaseFragment {
    /** Where the panel is shown; 0 is the home screen. */
    private int from;
    private final List<PushList.PushInfo> notices = new ArrayList<>();
    private ArrayAdapter<PushList.PushInfo> adapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UserService.MESSAGE_NOTIFY_REFRESH_LIST:
                    notices.clear();
                    notices.addAll((List<PushList.PushInfo>) msg.obj);
                    break;
                case UserService.MESSAGE_NOTIFY_LIST_NO_DATA:
                    notices.clear();
                    break;
                default:
                    return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    private UserService userService = new UserService(handler);

    public void setFrom(int from) {
        this.from = from;
    }

    /** Asks for the first page of the selected watch's notices. */
    public void getData() {
        userService.getNotifyData(ZxhdCommonConstants.USER_ID, ZxhdCommonConstants.DEVICE_ID, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notify, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_notify);
        listView.setEmptyView(view.findViewById(R.id.tv_notify_empty));
        adapter = new ArrayAdapter<PushList.PushInfo>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, notices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                PushList.PushInfo notice = getItem(position);
                ((TextView) item.findViewById(android.R.id.text1)).setText(notice.content);
                ((TextView) item.findViewById(android.R.id.text2)).setText(notice.createDate);
                return item;
            }
        };
        listView.setAdapter(adapter);
        return view;
    }
}
