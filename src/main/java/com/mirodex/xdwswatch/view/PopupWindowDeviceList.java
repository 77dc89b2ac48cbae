package com.mirodex.xdwswatch.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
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
    private AdapterDeviceList mAdapter;

    /** 用于读取设备的新消息标记 */
    private SharedPreferences sp;

    /**
     * A null activity returns before anything is built. pList is kept by reference and shared with
     * the adapter, so click positions index the same list the rows show.
     */
    public PopupWindowDeviceList(Activity pActivity,List<Device> pList) {
        if (pActivity == null) return;
        mList = pList;
        mActivity = pActivity;
        myInflater = LayoutInflater.from(pActivity);
        // This is the same preferences file whose ",NOTICE_NEW" keys drive the red dot in getView.
        sp = pActivity.getSharedPreferences("preferences_key",Activity.MODE_PRIVATE);
        contentView = myInflater.inflate(R.layout.popupwindow_device_list,null);
        setContentView(contentView);
        // initView must run after mActivity and sp are set, because the adapter uses mActivity and
        // getView reads sp.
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

    public interface DeviceListSelectorCallback{
        void selectorCallback(Device pDevice);
    }

    private void initView() {
        listv_pop_device_list = (ListView)contentView.findViewById(R.id.listv_pop_device_list);
        mAdapter = new AdapterDeviceList(mActivity,mList);
        listv_pop_device_list.setAdapter(mAdapter);
        listv_pop_device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a callback the tap does nothing, not even dismiss the popup.
                Device lDevice = mList.get(position);
                if (mCallback != null) {
                    PopupWindowDeviceList.this.dismiss();
                    mCallback.selectorCallback(lDevice);
                }
            }
        });
        ll_pop_home_device_list = (LinearLayout)contentView.findViewById(R.id.ll_pop_home_device_list);
        // The panel is two thirds of the screen width, truncated to an int; for example, 1080 px
        // gives 720 px.
        ll_pop_home_device_list.getLayoutParams().width = (int)(AndroidUtil.getScreenWidth(mActivity)/1.5);
        // Taps on the area around the panel close the popup.
        contentView.findViewById(R.id.home_popup_ll_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowDeviceList.this.dismiss();
            }
        });
    }

    public void setCallback(DeviceListSelectorCallback pCallback) {
        this.mCallback = pCallback;
    }

    /**
     * A non-static inner class, so getView can read the outer sp.
     */
    class AdapterDeviceList extends BaseAdapter {
        private Activity mActivity;
        private List<Device> mList;
        private LayoutInflater mInflater;

        public AdapterDeviceList(Activity pActivity,List<Device> pList) {
            this.mActivity = pActivity;
            this.mList = pList;
            this.mInflater = LayoutInflater.from(pActivity);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list.
            return mList != null && mList.size() > 0 ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Each call inflates a new row, so no state carries over between rows.
            Device lDevice = mList.get(position);
            View inflate = mInflater.inflate(R.layout.item_home_device_list, null);
            TextView tv_item_home_device_name = (TextView)inflate.findViewById(R.id.tv_item_home_device_name);
            ImageView imagev_home_device_icon = (ImageView)inflate.findViewById(R.id.imagev_home_device_icon);
            ImageView iv_device_item_red_dot = (ImageView)inflate.findViewById(R.id.iv_device_item_red_dot);
            // The dot shows whenever the key deviceId + ",NOTICE_NEW" exists, whatever its value.
            // INVISIBLE keeps the row layout's spacing.
            if (sp.contains(lDevice.deviceId + ",NOTICE_NEW")) {
                iv_device_item_red_dot.setVisibility(View.VISIBLE);
            } else {
                iv_device_item_red_dot.setVisibility(View.INVISIBLE);
            }
            // Falls back to deviceCode when userName is null or empty.
            if (TextUtils.isEmpty(lDevice.userName)) {
                tv_item_home_device_name.setText(lDevice.deviceCode);
            } else {
                tv_item_home_device_name.setText(lDevice.userName);
            }
            // Calling equals on the array entry means a null deviceModel matches none. Models
            // outside entries 0–5 keep the layout's default image.
            if (Device.DEVICE_MODILE [0].equals(lDevice.deviceModel)) {
                imagev_home_device_icon.setImageResource(R.drawable.z3);
            } else if(Device.DEVICE_MODILE [1].equals(lDevice.deviceModel)) {
                imagev_home_device_icon.setImageResource(R.drawable.add_makebaka);
            } else if(Device.DEVICE_MODILE [2].equals(lDevice.deviceModel)) {
                imagev_home_device_icon.setImageResource(R.drawable.elect_z1);
            }else if(Device.DEVICE_MODILE [3].equals(lDevice.deviceModel)) {
                imagev_home_device_icon.setImageResource(R.drawable.elect_z3);
            }else if(Device.DEVICE_MODILE [4].equals(lDevice.deviceModel)) {
                imagev_home_device_icon.setImageResource(R.drawable.elect_shuosuo);
            }else if(Device.DEVICE_MODILE [5].equals(lDevice.deviceModel)) {
                imagev_home_device_icon.setImageResource(R.drawable.elect_z5);
            }

            return inflate;
        }
    }

}
