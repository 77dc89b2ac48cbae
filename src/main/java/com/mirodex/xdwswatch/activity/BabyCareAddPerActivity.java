/*
 * Offers two entries: adding a watch, which opens AddWatchActivity, and managing contacts, which
 * only the device manager may open. For contacts, onClick asks DeviceService for the contact list
 * and shows a loading dialog. The list arrives on EventBus in onFamilyMemberList and is passed as
 * a message to IHandler. IHandler dismisses the dialog and opens BabyCareEditContactsActivity with
 * the first member's group id. EventBus registration spans onCreate to onDestroy.
 */
package com.mirodex.xdwswatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirodex.xdwswatch.BaseHandler;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.modle.FamilyMember;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyCareAddPerActivity extends BaseActivity implements View.OnClickListener{
    private ViewTitleBar viewtitle_baby_care_add_device;
    private Handler handler;
    private DeviceService deviceService;
    private SharedPreferences sp;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_care_add_device_layout);
        handler = new IHandler(this);
        // DeviceService gets the IHandler so its messages reach this screen.
        deviceService = new DeviceService(handler);
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * getContactsList answers on EventBus; a list asked for here goes on to message 23, and an
     * empty one only closes the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyMemberList(DeviceService.FamilyMemberList list) {
        // Events that arrive while no dialog is showing, for example after it was dismissed, are
        // ignored.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (list.content.isEmpty()) {
                loadingDialog.dismiss();
            } else {
                handler.obtainMessage(DeviceService.MESSAGE_FAMILY_CONTACTS, list.content).sendToTarget();
            }
        }
    }
    private void init(){
        viewtitle_baby_care_add_device = (ViewTitleBar) findViewById(R.id.viewtitle_baby_care_add_device);
        viewtitle_baby_care_add_device.setCancleListen(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                finish();
            }
            
        });
        findViewById(R.id.item_add_device_baby).setOnClickListener(this);
        findViewById(R.id.item_add_parent_contacts).setOnClickListener(this);
        sp = getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.item_add_device_baby){
            Intent add_watch_intent = new Intent();
            add_watch_intent.setClass(this,AddWatchActivity.class);
            startActivity(add_watch_intent);
        }
        if(id==R.id.item_add_parent_contacts){//管理员才有权限查看联系人
            String manger_id=	sp.getString("userInfo_mangere_user_id", "");
            String userid=sp.getString("userid", "");
            // The manager's user id and the logged-in user id both come from preferences; the
            // contact request goes out only when they match.
            if(manger_id.equals(userid)){
                deviceService.getContactsList(ZxhdCommonConstants.DEVICE_ID);
                // The dialog is shown after the request is started, and onFamilyMemberList acts
                // only while it is showing.
                loadingDialog = new LoadingDialog(BabyCareAddPerActivity.this);
                loadingDialog.show();
            }else{
                ToastUtil.showToast(this, R.string.no_manager, 3000);
            }

        }
    }

    public class IHandler extends BaseHandler{

        public IHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DeviceService.MESSAGE_FAMILY_CONTACTS:
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    // Lists forwarded by onFamilyMemberList are never empty; the first member's
                    // group id is taken for the whole list.
                    List<FamilyMember> familyMenbers = (List<FamilyMember>)msg.obj;
                    Intent add_parent_intent = new Intent();
                    add_parent_intent.setClass(BabyCareAddPerActivity.this,
                            BabyCareEditContactsActivity.class);
                    add_parent_intent.putExtra("INTENT_GROUIPID", familyMenbers.get(0).groupId);
                    startActivity(add_parent_intent);
                    break;
            }
        }

    }
}
