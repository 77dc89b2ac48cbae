package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Changes how a member of a family circle is shown to the user: POST {userId, groupId,
 * updateUserId, remarkName}. A reply with success true goes to changeSuccess; anything else shows a
 * toast and calls changeFaile.
 */
public class ModifyContactsVolleyHttp {
	private static final String TAG = "ModifyContactsVolleyHttp";
	private static final String URL = Constats.ZXHD_HTTP_URL + "api/group/remark";
	private OnChangeCallBack mCallBack;
	private Context mContext;
	private RequestQueue mQueue;

	public ModifyContactsVolleyHttp(Context context, RequestQueue queue) {
		this.mContext = context;
		this.mQueue = queue;
	}

	public void setCallBack(OnChangeCallBack callBack) {
		this.mCallBack = callBack;
	}

	public void addJsonObjectRequest(Map<String, String> parmar) {
		mQueue.add(VolleyJsonUtil.createJsonObjectRequest(Method.POST, URL, parmar,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d(TAG, "response = " + response);
						if (response.optBoolean("success")) {
							mCallBack.changeSuccess(response);
						} else {
							ToastUtil.showToast(mContext, R.string.faile, 3000);
							mCallBack.changeFaile();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
						mCallBack.changeFaile();
					}
				}));
	}

	public interface OnChangeCallBack {
		void changeSuccess(JSONObject response);

		void changeFaile();
	}
}
