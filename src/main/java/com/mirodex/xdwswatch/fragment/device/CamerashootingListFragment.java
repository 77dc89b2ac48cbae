package com.mirodex.xdwswatch.fragment.device;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.adapter.CamerashootingListAdapter;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.fragment.myset.MySetDeviceInfoFragment;
import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.service.CamerashootingService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍照秀列表
 *
 */
public class CamerashootingListFragment extends BaseFragment implements View.OnClickListener {

    private View llNoCamerashootingInfo;
    private ListView lvCamerashootingContent;
    private CamerashootingListAdapter camerashootingListAdapter;
    private ArrayList<Camerashooting> camerashootings;
    private CamerashootingFragment camerashootingFragment;
    private MySetDeviceInfoFragment fragment;
    private DeviceContentInfoList.DeviceContentInfo deviceContentInfo;

    private TextView doBtnTxt;
    private FrameLayout doBtn;
    private CamerashootingService camerashootingService;

    private Timer timer;
    private int waitfor = 30;
    private Handler handler = null;

    /**
     * Sticky, so a list posted while this fragment was paused arrives on register. It is removed
     * at once so the next resume does not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetCamerashootingListRequst(CamerashootingService.CamerashootingDataList CamerashootingList) {
        EventBus.getDefault().removeStickyEvent(CamerashootingList);
        // A new photo ends the wait. The countdown stops and the shoot button can be used again.
        if (CamerashootingList.haveNew) {
            if (timer != null) {
                timer.cancel();
            }
            doBtnTxt.setText(activity.getText(R.string.do_camerashooting));
            doBtnTxt.setEnabled(true);
        }

        if (CamerashootingList.content == null || CamerashootingList.content.size() == 0) {
            llNoCamerashootingInfo.setVisibility(View.VISIBLE);
            lvCamerashootingContent.setVisibility(View.INVISIBLE);
        } else {
            // Assumes the service delivers an ArrayList. The adapter is rebuilt for every list
            // received.
            camerashootings = (ArrayList<Camerashooting>) CamerashootingList.content;
            llNoCamerashootingInfo.setVisibility(View.INVISIBLE);
            lvCamerashootingContent.setVisibility(View.VISIBLE);
            camerashootingListAdapter = new CamerashootingListAdapter(activity, camerashootings);
            lvCamerashootingContent.setAdapter(camerashootingListAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendInstructRequest(Integer code) {
        // Code 61 comes with the offline-failure toast. The countdown is dropped and the button
        // restored.
        if (code == CamerashootingService.MESSAGE_DEVICE_OFFLINE) {
            ToastUtil.showToast(activity, R.string.offine_do_camerashooting_fail, 7000);
            if (timer != null) {
                timer.cancel();
            }
            doBtnTxt.setText(activity.getText(R.string.do_camerashooting));
            doBtnTxt.setEnabled(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        camerashootingService = new CamerashootingService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause. Registering before the request
        // means a fast reply still reaches this fragment.
        EventBus.getDefault().register(this);
        camerashootingService.getCamerashootingList();
        Bundle bundle = this.getArguments();
        if (null != bundle) {
            deviceContentInfo = (DeviceContentInfoList.DeviceContentInfo) bundle.getSerializable("deviceContentInfo");
        }
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.camerashooting));
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the countdown when the page leaves the screen. The button label is not reset here.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity,R.layout.fragment_camerashooting_list_layout,null);
        // Created on the main thread so the timer thread can post label updates to it. Views may
        // only be touched on the UI thread.
        handler = new Handler();
        lvCamerashootingContent = (ListView) view.findViewById(R.id.lv_camerashooting_content);
        llNoCamerashootingInfo = view.findViewById(R.id.ll_no_camerashooting_info);
        doBtn = (FrameLayout) view.findViewById(R.id.fl_do_camerashooting);
        doBtn.setOnClickListener(this);
        doBtnTxt = (TextView) view.findViewById(R.id.tx_do_camerashooting);
        lvCamerashootingContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes camerashootings, which must stay in step with the adapter's
                // items, including after a deletion.
                Camerashooting camerashooting = camerashootings.get(position);
                if (camerashootingListAdapter.isCheckMode()) {
                    camerashootingListAdapter.reverseCheck(position,view);
                    updateButton();
                } else {
                    FragmentTransaction transactionFA = getFragmentManager().beginTransaction();
                    transactionFA.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
                            R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
                    Bundle data = new Bundle();
                    data.putSerializable("camerashootingInfo", camerashooting);
                    // An existing detail fragment under this tag is reused and given the new
                    // item's arguments. It rereads them in its onResume.
                    Fragment fragment = getFragmentManager().findFragmentByTag("view_camerashooting");
                    if (fragment == null) {
                        camerashootingFragment = new CamerashootingFragment();
                    } else {
                        camerashootingFragment = (CamerashootingFragment) fragment;
                    }
                    camerashootingFragment.setArguments(data);
                    transactionFA.replace(R.id.fl_content, camerashootingFragment, "view_camerashooting");
                    // Lets back return to this list.
                    transactionFA.addToBackStack("0");
                    transactionFA.commit();
                }
            }
        });
        lvCamerashootingContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press toggles the item's check and so enters or leaves check mode.
                // Returning true keeps the tap handler from also firing.
                camerashootingListAdapter.reverseCheck(position,view);
                updateButton();
                return true;
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {
        // The one button has two roles. In check mode it deletes the checked items; otherwise it
        // asks the device to take a photo.
        if (camerashootingListAdapter != null && camerashootingListAdapter.isCheckMode()) {
            // Ids are collected before delCheckedItems removes those items from the adapter.
            camerashootingService.delCameraShootingItem(camerashootingListAdapter.getCheckedIds());
            camerashootings = camerashootingListAdapter.delCheckedItems();
            camerashootingListAdapter.exitCheck();
            updateButton();
            if(camerashootings == null || camerashootings.size() == 0){
                llNoCamerashootingInfo.setVisibility(View.VISIBLE);
                lvCamerashootingContent.setVisibility(View.INVISIBLE);
            }
        } else {
            // A disabled label marks a request in flight, so repeated taps send nothing.
            if (doBtnTxt.isEnabled()) {
                doBtnTxt.setEnabled(false);
                waitfor = 30;
                camerashootingService.doCamerashooting("" + ZxhdCommonConstants.DEVICE_ID2);
                timer = new Timer();
                // counts down once per second and polls the list now and then until a new photo arrives
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Ticks start at once, then run every 1000 ms. waitfor reads 29, 28, ... 0
                        // and polls at 28, 21, 14, 7 and 0, since 28 is also a multiple of 7. The
                        // tick that reaches -1 ends the wait about 30 s after the tap.
                        waitfor--;
                        if (waitfor < 0) {
                            // A task may cancel its own timer. The post that follows still
                            // restores the button.
                            timer.cancel();
                            handler.post(runnableUi);
                        } else {
                            if (waitfor == 28 || waitfor % 7 == 0) {
                                camerashootingService.getCamerashootingList();
                            }
                            handler.post(runnableUi);
                        }
                    }
                }, 0, 1000);
            }
        }
    }

    private void updateButton() {
        // The label names the action the button will perform in the current mode.
        doBtnTxt.setText(camerashootingListAdapter.isCheckMode() ? R.string.watch_set_delete : R.string.do_camerashooting);
    }

    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through handler. Below zero the wait is over; otherwise the
            // remaining seconds follow the label, e.g. "(12)".
            if (waitfor < 0) {
                doBtnTxt.setEnabled(true);
                doBtnTxt.setText(activity.getText(R.string.do_camerashooting));
            } else {
                doBtnTxt.setText(activity.getText(R.string.do_camerashooting) + "(" + String.valueOf(waitfor) + ")");
            }
        }

    };
}
