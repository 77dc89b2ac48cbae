/*
 * Shows the current user's membership in one family group: the group image and name, the join
 * date, the number of bound devices and whether the user is manager or parent. onCreate reads the
 * group id, manager id and family name from the intent; each onResume registers for EventBus and
 * asks UserService for the member detail, which getData shows when message 79 arrives. The exit
 * button leads non-managers to a confirm dialog that deletes their contact entry, and managers to
 * ExitFamilyActivity. Either way a successful exit sets result 4 and finishes, which
 * FamilyDetailActivity also treats as a signal to close.
 */
package com.mirodex.xdwswatch.activity.peng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.http.DeleteContactsVolleyHttp;
import com.mirodex.xdwswatch.modle.FamilyMemberDetail;
import com.mirodex.xdwswatch.service.BaseService;
import com.mirodex.xdwswatch.service.ImageService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.RoundImageViewByXfermode;
import com.mirodex.xdwswatch.view.SetItemView;
import com.mirodex.xdwswatch.view.dialog.OneTextTwoButtonDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FamilyDetailPersonalActivity extends BaseActivity implements View.OnClickListener{
    private RoundImageViewByXfermode family_detail_personalset_head;
    private ViewTitleBar family_detail_personalset_title;
    private TextView family_detail_personalset_name,family_detail_personalset_exit;
    private SetItemView family_detail_personalset_into_time,
            family_detail_personalset_roly,family_detail_personalset_bung;
    private ImageService imageService;
    private UserService userService = new UserService();
    private FamilyMemberDetail familyMemberDetail;
    private String groupId,managerUserId,familyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_detail_personal);
        imageService = new ImageService(null);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        // Id of the group manager as learned by FamilyDetailActivity; it is compared with USER_ID
        // for both the role text and the exit path.
        managerUserId = intent.getStringExtra("managerUserId");
        familyName = intent.getStringExtra("familyName");
        initView();
    }

    private void initView(){
        family_detail_personalset_title = (ViewTitleBar)findViewById(R.id.family_detail_personalset_title);
        family_detail_personalset_head = (RoundImageViewByXfermode)findViewById(R.id.family_detail_personalset_head);
        family_detail_personalset_name = (TextView)findViewById(R.id.family_detail_personalset_name);
        family_detail_personalset_exit = (TextView)findViewById(R.id.family_detail_personalset_exit);
        family_detail_personalset_exit.setOnClickListener(this);
        family_detail_personalset_into_time = (SetItemView)findViewById(R.id.family_detail_personalset_into_time);
        family_detail_personalset_roly = (SetItemView)findViewById(R.id.family_detail_personalset_roly);
        family_detail_personalset_bung = (SetItemView)findViewById(R.id.family_detail_personalset_bung);

        family_detail_personalset_title.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Same group image URL as on the detail screen, so the cached image is reused.
        imageService.setGroupImage(family_detail_personalset_head,  null, Constats.ZXHD_HTTP_URL + "api/group/faceimg/" + groupId + "/" + 2);
        family_detail_personalset_name.setText(familyName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the request so the sticky reply reaches getData; the detail is fetched
        // for the current user in this group.
        EventBus.getDefault().register(this);
        userService.getFamilyMemberDetail(groupId,ZxhdCommonConstants.USER_ID);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(Message message) {
        EventBus.getDefault().removeStickyEvent(message);

        switch (message.what) {
            case 79://获取群成员信息
                // The join date is shown as the server sends it, without formatting.
                familyMemberDetail = (FamilyMemberDetail)message.obj;
                family_detail_personalset_into_time.setInfo(familyMemberDetail.data.createDate);
                // Device count between the two unit strings; two devices give total + "2" + tai.
                int temp = familyMemberDetail.data.device.size();
                family_detail_personalset_bung.setInfo(getString(R.string.total)+temp+getString(R.string.tai));
                // Role comes only from the manager id passed in, not from the fetched detail.
                if(!managerUserId.equals(ZxhdCommonConstants.USER_ID)){
                    family_detail_personalset_roly.setInfo(getString(R.string.parents));
                }else {
                    family_detail_personalset_roly.setInfo(getString(R.string.manager));
                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume so the activity is not held by EventBus while
        // paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        finishWithX();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.family_detail_personalset_exit){
            // A non-manager confirms in a dialog and leaves directly. The manager is sent to
            // ExitFamilyActivity, whose result 4 is passed on.
            if(!managerUserId.equals(ZxhdCommonConstants.USER_ID)){
                showExitfamilyDialog();
            }else {
                Intent intent = new Intent();
                intent.setClass(this,ExitFamilyActivity.class);
                intent.putExtra("groupId",groupId);
                intent.putExtra("familyName",familyName);
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result 4 from ExitFamilyActivity on to FamilyDetailActivity so both screens close
        // after the manager leaves.
        if (resultCode == 4) {
            setResult(4);
            finish();
        }
    }

    private void showExitfamilyDialog(){
        OneTextTwoButtonDialog dialog = new OneTextTwoButtonDialog(this);
        dialog.setTitleText(getString(R.string.sure_exit_this_family));
        dialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs only after the user taps the dialog's right button, on
                // BaseService's shared request queue.
                DeleteContactsVolleyHttp mDeleteContactsVolleyHttp = new DeleteContactsVolleyHttp(FamilyDetailPersonalActivity.this, BaseService.mRequestQueue);
                mDeleteContactsVolleyHttp.setCallback(new DeleteContactsVolleyHttp.DeleteContactsCallBack() {
                    @Override
                    public void deleteSuccess(JSONObject response) {
                        // Result 4 is set before finish so FamilyDetailActivity receives it and
                        // closes as well.
                        FamilyDetailPersonalActivity.this.setResult(4);
                        finish();
                        ToastUtil.showToast(FamilyDetailPersonalActivity.this, R.string.exit_family_succ, 3000);
                    }
                });
                // The path carries the current user id twice around the group id; the request is
                // sent with an empty parameter map.
                String url = Constats.ZXHD_HTTP_URL + "api/user/cwatch/contactList/" + ZxhdCommonConstants.USER_ID + "/" + groupId + "/" +ZxhdCommonConstants.USER_ID ;
                Map<String, String> params = new HashMap<>();
                mDeleteContactsVolleyHttp.addJsonObjectRequest(url, params);
            }
        });
        dialog.show();
    }
}
