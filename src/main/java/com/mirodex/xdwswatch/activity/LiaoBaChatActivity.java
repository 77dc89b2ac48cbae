package com.mirodex.xdwswatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.adapter.BabyChatInfoAdapter;
import com.mirodex.xdwswatch.http.LiaoBaChatApplyVolleyHttp;
import com.mirodex.xdwswatch.http.LiaoBaVoiceListVolleyHttp;
import com.mirodex.xdwswatch.modle.LiaoBaChatInfo;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊吧聊天 (extras deviceId, takerDeviceId): the voices between the two watches; the title button
 * asks the other watch for a chat.
 */
public class LiaoBaChatActivity extends BaseActivity {
    private List<LiaoBaChatInfo.ChatInfo> voices = new ArrayList<LiaoBaChatInfo.ChatInfo>();
    private RequestQueue requestQueue;
    private BabyChatInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfamily_layout);
        final String deviceId = getIntent().getStringExtra("deviceId");
        final String takerDeviceId = getIntent().getStringExtra("takerDeviceId");
        final RequestQueue queue = requestQueue = Volley.newRequestQueue(this);
        adapter = new BabyChatInfoAdapter(this, voices, 1);
        ((ListView) findViewById(R.id.myfamily_member_listview)).setAdapter(adapter);

        ViewTitleBar title = (ViewTitleBar) findViewById(R.id.viewtitle_myfamily);
        title.setTitle(R.string.liaoba);
        title.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setSureText(getString(R.string.liaoba_apply));
        title.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceId", deviceId);
                params.put("takerDeviceId", takerDeviceId);
                LiaoBaChatApplyVolleyHttp http = new LiaoBaChatApplyVolleyHttp(LiaoBaChatActivity.this, queue);
                http.setCallback(new LiaoBaChatApplyVolleyHttp.LiaoBaChatApplyVolleyHttpListener() {
                    @Override
                    public void onSuccess(String msg, JSONObject jO) {
                        ToastUtil.showToast(LiaoBaChatActivity.this, msg, 3000);
                    }

                    @Override
                    public void onError() {
                    }
                });
                http.addStringRequest(Constats.ZXHD_HTTP_URL + "api/liaoba/apply", params);
            }
        });

        LiaoBaVoiceListVolleyHttp http = new LiaoBaVoiceListVolleyHttp(this, queue);
        http.setCallback(new LiaoBaVoiceListVolleyHttp.LiaoBaVoiceListVolleyHttpCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                voices.addAll(new Gson().fromJson(response.toString(), LiaoBaChatInfo.class).data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
        http.addJsonObjectRequest(Constats.ZXHD_HTTP_URL + "api/liaoba/voice/list/" + deviceId + "/" + takerDeviceId,
                new HashMap<String, String>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a playing voice and releases the player, as the other chat screens do.
        adapter.onPause();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
