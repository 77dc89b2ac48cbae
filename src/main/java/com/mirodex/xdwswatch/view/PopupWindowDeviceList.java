/*
 * Shows a full-screen popup with a list of devices bound to a DeviceListAdapter, inside a panel
 * two-thirds of the screen wide. Tapping a row closes the popup and passes that row's Device to
 * the callback set through setCallback. Tapping the area around the panel, or pressing back, only
 * closes the popup. The constructor stores the list and activity before initView builds the
 * adapter from them.
 */
package com.mirodex.xdwswatch.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.adapter.DeviceListAdapter;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 显示设备列表的popupwindow
 */
public class PopupWindowDeviceList extends PopupWindow {

    private static final String TAG = PopupWindowDeviceList.class.getSimpleName();

    /** To inflate layout */
    private LayoutInflater myInflater;

    /** Inflate layout loading view */
    private View contentView;

    /** ListView */
    private ListView listv_pop_device_list;

    /** 回调 */
    private DeviceListSelectorCallback mCallback;

    private LinearLayout home_popup_ll_outside;

    private Activity mActivity;

    /** 设备列表 */
    private List<Device> mList = new ArrayList<>();

    private LinearLayout ll_pop_home_device_list;

    /** ListView绑定的Adapter */
    private DeviceListAdapter mAdapter;

    public PopupWindowDeviceList(Activity pActivity,List<Device> pList) {
        // A null activity returns before anything is set, leaving the popup with no content.
        if (pActivity == null) return;
        // The caller's list is kept by reference, and the click handler indexes into it by row
        // position.
        mList = pList;
        mActivity = pActivity;
        myInflater = LayoutInflater.from(pActivity);
        contentView = myInflater.inflate(R.layout.popupwindow_device_list,null);
        setContentView(contentView);
        // initView must run after mActivity is set, because the adapter uses it.
        initView();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        contentView.setFocusable(true);  // 获得焦点以便监听返回键
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * The single method receives the Device of the tapped row.
     */
    public interface DeviceListSelectorCallback{
        void selectorCallback(Device pDevice);
    }

    private void initView() {
        listv_pop_device_list = (ListView)contentView.findViewById(R.id.listv_pop_device_list);
        mAdapter = new DeviceListAdapter(mActivity,mList);
        listv_pop_device_list.setAdapter(mAdapter);
        listv_pop_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The device is read first, but closing and the callback happen only when a
                // callback is set. Without one, a tap leaves the popup open.
                Device lDevice = mList.get(position);
                if (mCallback != null) {
                    PopupWindowDeviceList.this.dismiss();
                    mCallback.selectorCallback(lDevice);
                }
            }
        });
        ll_pop_home_device_list = (LinearLayout)contentView.findViewById(R.id.ll_pop_home_device_list);
        // The panel width is the screen width divided by 1.5 and truncated: 1080 px gives 720 px.
        ll_pop_home_device_list.getLayoutParams().width = (int)(AndroidUtil.getScreenWidth(mActivity)/1.5);
        contentView.findViewById(R.id.home_popup_ll_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the region around the panel close the popup without calling the
                // callback.
                PopupWindowDeviceList.this.dismiss();
            }
        });
    }

    /**
     * The callback can be set after construction, since the click handler reads the field on each
     * tap.
     */
    public void setCallback(DeviceListSelectorCallback pCallback) {
        this.mCallback = pCallback;
    }

}
