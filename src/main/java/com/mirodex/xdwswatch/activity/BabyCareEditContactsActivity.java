/*
 * Walks the user through adding a family contact in two fragment steps, then sends it to the
 * server. The first fragment reports a contact type and name, which are kept in fields. The
 * activity then hides that fragment and shows a number-entry fragment. When the number comes back,
 * the stored user id, the group id from the intent, the type, the name and the number are posted
 * through Volley. The activity finishes once the server reports success.
 */
package com.mirodex.xdwswatch.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.SelectContactTypeFragment;
import com.mirodex.xdwswatch.fragment.SetContactsSetNumberFragment;
import com.mirodex.xdwswatch.http.AddContactsVolleyHttp;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BabyCareEditContactsActivity extends BaseFragmentActivity implements SelectContactTypeFragment.OnSelectParentCallback,
        SetContactsSetNumberFragment.OnSetParentsNumberCallBack {
    public static final String INTENT_GROUIPID = "INTENT_GROUIPID";
    private SharedPreferences sp;
    private String phoneNum;
    private String userName;       //所填的家长名字
    private String userType;       //选择的家长类型
    private SelectContactTypeFragment selectPatentFragment;
    private RequestQueue mRequestQueue;
    private String userId;
    private String mGroupId;
    private static final String TAG = "BabyCareEditContactsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contacts_layout);
        // The queue belongs to this activity and is stopped in onDestroy.
        mRequestQueue = Volley.newRequestQueue(this);
        sp = getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        // Falls back to an empty string when no user id was saved, so the request still carries
        // the key.
        userId = sp.getString("userid", "");
        userName = "";
        phoneNum = "";
        userType = "";
        // Null when the launching intent carries no group id extra; it is sent as-is in the
        // request map.
        mGroupId = getIntent().getStringExtra(INTENT_GROUIPID);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        //设置第一个添加Fragment(选择亲情Fragment)
        selectPatentFragment = new SelectContactTypeFragment();
        selectPatentFragment.setCallback(this);
        beginTransaction.add(R.id.rl_fragment_container, selectPatentFragment, "SetContactsSelectPatentFragment");
        beginTransaction.commit();
    }

    //选择类型之后跳转到设置号码Fragment
    @Override
    public void onSelectParentCallback(String strPatentType, String strPatentName) {
        // Type and name are stored before the length check, so a rejected name still overwrites
        // the previous values.
        userType = strPatentType;
        userName = strPatentName;

        LogUtil.d(TAG, "userType = " + userType + "   userName = " + userName);
        // A name that fails the size check keeps the user on the selection fragment; no second
        // step is added.
        if (!ZxhdUtils.checkNickNameSize(strPatentName)) {   //用户名太长
            ToastUtil.showToast(this, R.string.my_set_change_nick_name_error_style, 5000);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        //设置第二个Fragment设置号码的Fragment
        SetContactsSetNumberFragment setContactsSetNumberFragment = new SetContactsSetNumberFragment();
        setContactsSetNumberFragment.setOnSetParentsNumberCallBack(this);
        //隐藏原来的Fragment添加现在的fragment
        beginTransaction.hide(selectPatentFragment);
        beginTransaction.add(R.id.rl_fragment_container, setContactsSetNumberFragment, "SetContactsSetNumberFragment");
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }
  //点击完成设置号码之后的回调
    @Override
    public void onSetPatentNumComplete(String phoneNum) {
        addContactsRequest(phoneNum);
    }

   //添加亲情号码
    public void addContactsRequest(String phoneNum) {
        // An empty number sends nothing and gives the user no feedback.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        LogUtil.d(TAG, "phoneNum = " + phoneNum + "   userType = " + userType + "   userName = " + userName + "  mGroupId = " + mGroupId);
        Map<String, String> addRequestParams = new HashMap<String, String>();
        addRequestParams.put("userId", userId);
        addRequestParams.put("userName", userName);
        addRequestParams.put("phoneNum", phoneNum);
        addRequestParams.put("userType", userType);
        addRequestParams.put("groupId", mGroupId);
        AddContactsVolleyHttp mAddContactsVolleyHttp = new AddContactsVolleyHttp(this, mRequestQueue);
        // Only a success callback is supplied here: it shows a toast and closes the activity.
        mAddContactsVolleyHttp.setCallBack(new AddContactsVolleyHttp.AddContactsCallBack() {

            @Override
            public void addSuccess(JSONObject response) {
                ToastUtil.showToast(BabyCareEditContactsActivity.this, R.string.success, 3000);
                BabyCareEditContactsActivity.this.finish();
            }
        });
        mAddContactsVolleyHttp.addJsonObjectRequest(addRequestParams);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of the queue created in onCreate.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}
