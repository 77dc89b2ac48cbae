/*
 * Shows the family groups of the signed-in user in a list, fetched again on every onResume. The
 * request URL is built from the userid in preferences, and GetMyFamilyListVolleyHttp calls back
 * with the JSON reply. A successful reply becomes a new list of MyFamilygroupData behind a new
 * adapter; codes 2205 and 2204 open a relogin dialog, and any other failure shows a toast.
 */
package com.mirodex.xdwswatch.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.adapter.AdapterMyFamily;
import com.mirodex.xdwswatch.http.GetMyFamilyListVolleyHttp;
import com.mirodex.xdwswatch.modle.MyFamilygroupData;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.view.ReloginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFamilyActivity extends BaseActivity{


    private ListView myfamily_member_listview;
    private ViewTitleBar viewtitle_myfamily;
    /**
     * Rebuilt from scratch on each successful response, never appended to.
     */
    private List<MyFamilygroupData> myFamilylist;

    private SharedPreferences sp;
    private RequestQueue mQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfamily_layout);
        init();
    }


    private void init() {
        sp = getSharedPreferences("preferences_key",Context.MODE_PRIVATE);
        mQueue =  Volley.newRequestQueue(this);
        myfamily_member_listview= (ListView) findViewById(R.id.myfamily_member_listview);
        myfamily_member_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        viewtitle_myfamily = (ViewTitleBar) findViewById(R.id.viewtitle_myfamily);
        viewtitle_myfamily.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }



    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list whenever the user comes back to
        // this screen.
        getMyFamilylist();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before the superclass teardown, halting its dispatchers before the
        // activity is torn down.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    private void getMyFamilylist() {
        Map<String, String> params = new HashMap<String, String>();
        // With no stored userid the URL ends in "api/group/list/" with nothing after it.
        String url = Constats.ZXHD_HTTP_URL + "api/group/list/"
                    + sp.getString("userid", "");

        GetMyFamilyListVolleyHttp getmyfamilylistvolleyhttp = new GetMyFamilyListVolleyHttp(this,mQueue);
        getmyfamilylistvolleyhttp.setCallback(new GetMyFamilyListVolleyHttp.MyFamilyListCallBack() {
            @Override
            public void getMyfamilyCallback(JSONObject response) {
                // Any exception raised while reading the reply is caught and dropped, leaving the
                // list as it was with no message.
                try {
                    int code = response.optInt("code");

                    boolean success = response.optBoolean("success");

                    // code is consulted only when success is false; a successful reply is shown
                    // whatever its code.
                    if (success) {
                        JSONArray array = response.getJSONArray("data");
                        myFamilylist = new ArrayList<MyFamilygroupData>();

                        // optInt gives 0 and optString gives "" for missing fields, so an
                        // incomplete entry still produces a row.
                        for (int i = 0; i < array.length(); i++) {
                            MyFamilygroupData myfamilygroupdata = new MyFamilygroupData();
                            JSONObject jsonobject = array.getJSONObject(i);
                            myfamilygroupdata.setCreateDate(jsonobject.optString("createDate"));
                            myfamilygroupdata.setGroupId(jsonobject.optInt("groupId"));
                            myfamilygroupdata.setFamilyName(jsonobject.optString("groupName"));
                            myfamilygroupdata.setFamilyMemberNum(jsonobject.optInt("number"));
                            myfamilygroupdata.setManagerUserId(jsonobject.optInt("managerUserId"));

                            myFamilylist.add(myfamilygroupdata);
                        }

                        // A fresh adapter replaces the old one, so the list always reflects only
                        // the latest reply.
                        myfamily_member_listview.setAdapter(new AdapterMyFamily(MyFamilyActivity.this,myFamilylist));

                    } else if (2205 == code) {
                        ReloginDialog dialog=new ReloginDialog(MyFamilyActivity.this).new Builder(MyFamilyActivity.this).
                                setTitle(R.string.relogin_token_fail).create();
                        dialog.show();
                    } else if(2204==code){

                        ReloginDialog dialog=new ReloginDialog(MyFamilyActivity.this).new Builder(MyFamilyActivity.this).
                                setTitle(R.string.relogin_other_login).create();
                        dialog.show();
                    }else {
                        // Shown for 3000 ms, covering every failure code other than 2204 and 2205.
                        ToastUtil.showToast(MyFamilyActivity.this, R.string.get_my_family_fales, 3000);
                    }

                } catch (Exception e) {

                }
            }
        });

       getmyfamilylistvolleyhttp.addJsonObjectRequest(url, params);

    }


}
