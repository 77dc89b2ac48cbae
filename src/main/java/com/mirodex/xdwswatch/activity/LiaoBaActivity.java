package com.mirodex.xdwswatch.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.adapter.LiaoBaListCommonAdapter;
import com.mirodex.xdwswatch.http.LiaoBaOnlineListVolleyHttp;
import com.mirodex.xdwswatch.modle.LiaoBaOnlineInfos;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊吧: the watches online to chat with the current one; a tap opens the chat with that watch.
 */
public class LiaoBaActivity extends BaseActivity {
    private List<LiaoBaOnlineInfos.OnLineUserInfo> users = new ArrayList<LiaoBaOnlineInfos.OnLineUserInfo>();
    private LiaoBaListCommonAdapter<LiaoBaOnlineInfos.OnLineUserInfo> adapter;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfamily_layout);
        ViewTitleBar title = (ViewTitleBar) findViewById(R.id.viewtitle_myfamily);
        title.setTitle(R.string.liaoba);
        title.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new LiaoBaListCommonAdapter<LiaoBaOnlineInfos.OnLineUserInfo>(this, users) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final LiaoBaOnlineInfos.OnLineUserInfo user = getItem(position);
                ((TextView) view.findViewById(R.id.tv_username)).setText(user.deviceName);
                ((TextView) view.findViewById(R.id.tv_address)).setText(user.address);
                ((TextView) view.findViewById(R.id.tv_other)).setText(user.distance);
                setUserIcon((ImageView) view.findViewById(R.id.imagev_item_liaoba_icon), (int) user.deviceUserId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterLiaoBaChatActivity(ZxhdCommonConstants.DEVICE_ID, user.deviceId + "");
                    }
                });
                return view;
            }
        };
        ((ListView) findViewById(R.id.myfamily_member_listview)).setAdapter(adapter);

        requestQueue = Volley.newRequestQueue(this);
        LiaoBaOnlineListVolleyHttp http = new LiaoBaOnlineListVolleyHttp(this, requestQueue, true);
        http.setCallBack(new LiaoBaOnlineListVolleyHttp.LiaoBaOnlineListCallBack() {
            @Override
            public void onSuccess(JSONObject jO) {
                users.clear();
                users.addAll(new Gson().fromJson(jO.toString(), LiaoBaOnlineInfos.class).data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
            }
        });
        http.addJsonObjectRequest(Constats.ZXHD_HTTP_URL + "api/liaoba/online/" + ZxhdCommonConstants.DEVICE_ID,
                new HashMap<String, String>());
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
