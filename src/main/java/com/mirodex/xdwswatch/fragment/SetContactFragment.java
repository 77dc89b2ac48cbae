/*
 * Shows the current device's contact list and lets the user sync it to the device or open the add
 * screen. onResume registers on EventBus and requests device details and the contact list; the
 * replies arrive as events. The list event sets the title with a count out of 20, shown in red
 * when over the limit, and fills the list. It also sets the title-bar button label from the sync
 * flag. Syncing is refused above 20 contacts, and a true Boolean event marks the list synced.
 * While the list is unsynced, the back key asks whether to sync first.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.peng.FamilyDetailActivity;
import com.mirodex.xdwswatch.adapter.SetContactAdapter;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.modle.ShuosuoContact;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;
import com.mirodex.xdwswatch.view.dialog.TwoTextTwoButtonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetContactFragment extends BaseFragment implements View.OnClickListener {

    private ListView lvFamalyontent;
    private View noContactLayout;
    private DeviceService deviceService;
    private LoadingDialog loadingDialog;
    /**
     * Null until the device detail event arrives; enterToFamily reads it.
     */
    private DeviceDetailInfo.DetailInfo deviceDetailInfo;
    /**
     * Latest list event. Its syncStatus drives the back-key prompt and is set by onSyncRequest.
     */
    private DeviceService.SetContactDataList contactDataList;
    private List<ShuosuoContact> dataList;


    /**
     * 获取到设置联系人列表(读取、主动)
     *
     * @param contactDataList
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetFamalyListRequest(DeviceService.SetContactDataList contactDataList) {
        this.contactDataList = contactDataList;
        // Both branches install the same sync action; only the button label differs with the sync
        // flag.
        if(!contactDataList.syncStatus){
            ((BaseFragmentActivity) activity).setTitleBarSure(activity.getString(R.string.update), new BaseFragmentActivity.SureTitleClickListener() {

                @Override
                public boolean onClick() {
                    syncContact();
                    return false;
                }
            });
        }else{
            ((BaseFragmentActivity) activity).setTitleBarSure(activity.getString(R.string.already_update), new BaseFragmentActivity.SureTitleClickListener() {

                @Override
                public boolean onClick() {
                    syncContact();
                    return false;
                }
            });
        }
        if (contactDataList.content != null && contactDataList.content.size() > 0) {
            // Same limit of 20 that syncContact enforces.
            int maxSize = 20;
            int size = contactDataList.content.size();
            String title = activity.getString(R.string.set_contacts) + " (" + size + "/" + maxSize + ")";
            // lastIndexOf finds the count's bracket even if the label contains one. E.g. "Contacts
            // (25/20)" gives start 9, and the span 10 to 12 colours "25".
            int start = title.lastIndexOf("(");
            SpannableString ss = new SpannableString(title);
            if (size > maxSize) {
                String re = "" + size;
                int length = re.length();
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                ss.setSpan(new ForegroundColorSpan(Color.RED), start + 1, start + 1 + length, 33);
            }
            ((BaseFragmentActivity) activity).setTitle(ss);
            dataList = contactDataList.content;
            // The adapter receives the whole list event and this fragment.
            SetContactAdapter adapter = new SetContactAdapter(activity, this, contactDataList);
            lvFamalyontent.setAdapter(adapter);
            noContactLayout.setVisibility(View.GONE);
        } else {
            // The last contact may just have been deleted, so the old rows go too.
            lvFamalyontent.setAdapter(null);
            noContactLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceInfoRequest(DeviceDetailInfo.DetailInfo deviceDetailInfo) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Kept for enterToFamily's group id and name.
        this.deviceDetailInfo = deviceDetailInfo;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 添加服务接口
        deviceService = new DeviceService();
    }

    public void onResume() {
        super.onResume();
        // Registered before the requests go out, so replies posted afterwards reach the
        // subscribers.
        EventBus.getDefault().register(this);
        // 发送请求等待数据返回更新界面
        deviceService.getDeviceDetailInfo(Integer.parseInt(ZxhdCommonConstants.INTERACT_DEVICE_ID));
        deviceService.getSetContactList(ZxhdCommonConstants.INTERACT_DEVICE_ID);
        ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.set_contacts));
        ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
        activity.setOnKeyBackClick(new com.mirodex.xdwswatch.activity.BaseFragmentActivity.OnKeyBackClick() {

            @Override
            public void onKeyBackClick() {

                // Before the list reply arrives contactDataList is null, so back works normally.
                if (contactDataList != null && !contactDataList.syncStatus) {
                    showNeedSyncDialog();
                } else {
                    activity.onBackPressed();
                }
            }
        });
    }

    private void showNeedSyncDialog() {
        final TwoTextTwoButtonDialog twoTextTwoButtonDialog = new TwoTextTwoButtonDialog(activity);
        // Right button syncs; left button leaves without syncing.
        twoTextTwoButtonDialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoTextTwoButtonDialog.dismiss();
                syncContact();
            }

        });
        twoTextTwoButtonDialog.setRightButtonText(getString(R.string.syn_alarm));
        twoTextTwoButtonDialog.setLeftButtonText(getString(R.string.syn_alarm_no));
        twoTextTwoButtonDialog.setTitleText(getString(R.string.warm_prompt));
        twoTextTwoButtonDialog.setInfoText(getString(R.string.set_contact_no_sync));
        twoTextTwoButtonDialog.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoTextTwoButtonDialog.dismiss();
                activity.onBackPressed();
            }

        });
        twoTextTwoButtonDialog.show();
    }

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Back on the edit screen above this list must not ask about syncing.
        activity.setOnKeyBackClick(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 绑定控件
        View view = View.inflate(activity, R.layout.fragment_set_contact_layout, null);
        // List rows and the empty-state layout are swapped by onGetFamalyListRequest.
        lvFamalyontent = (ListView) view.findViewById(R.id.lv_famaly_content);
        view.findViewById(R.id.fl_add_contact).setOnClickListener(this);
        noContactLayout = view.findViewById(R.id.ll_no_contact_layout);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Passes sos1 and sos2 only when present; missing ones are simply left out of the bundle.
        SetContactModifyFragment fragment = new SetContactModifyFragment();
        Bundle bundle = new Bundle();
        if(contactDataList != null && contactDataList.sos1!=null){
            bundle.putSerializable("sos1",contactDataList.sos1);
        }
        if(contactDataList != null && contactDataList.sos2!=null){
            bundle.putSerializable("sos2",contactDataList.sos2);
        }
        fragment.setArguments(bundle);
        enterFragment(fragment);
    }

    /**
     * Requires the device detail event to have arrived; with deviceDetailInfo still null this
     * throws.
     */
    public void enterToFamily() {
        // 进入到家庭主界面
        Intent intent = new Intent(activity, FamilyDetailActivity.class);
        // groupId is turned into a String by concatenation, e.g. 12 becomes "12".
        intent.putExtra("groupId", "" + deviceDetailInfo.groupId);
        intent.putExtra("familyName", deviceDetailInfo.groupName);
        activity.startActivityY(intent);
    }

    /**
     * E.g. 21 contacts give only the toast and no request; 20 contacts, or no list yet, send the
     * sync request.
     */
    private void syncContact() {
        //联系人超过20个时提示用户，否则发起同步
        if(contactDataList!=null&&contactDataList.content!=null&&contactDataList.content.size()>20){
            ToastUtil.showToast(activity,R.string.only_sync_10,5000);
        }else{
            deviceService.syncContacts(ZxhdCommonConstants.INTERACT_DEVICE_ID);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncRequest(Boolean succ) {
        if (succ) {
            ((BaseFragmentActivity) activity).setTitleBarSure(activity.getString(R.string.already_update), new BaseFragmentActivity.SureTitleClickListener() {
                @Override
                public boolean onClick() {
                    syncContact();
                    return false;
                }

            });
            // Setting the flag stops the back key from asking to sync.
            contactDataList.syncStatus = true;
        }
    }


}
