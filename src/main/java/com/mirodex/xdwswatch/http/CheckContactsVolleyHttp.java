package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirodex.xdwswatch.util.Constats;

import java.util.Map;

import org.json.JSONObject;

/**
 * 审核加入家庭申请: posts {coutactId, userId, groupId, examineStatus 2 agree | 3 refuse}.
 */
public class CheckContactsVolleyHttp {
	private RequestQueue mQueue;
	private CheckContactsCallBack mCallBack;

	public CheckContactsVolleyHttp(Context context, RequestQueue queue) {
		this.mQueue = queue;
	}

	public void setCallBack(CheckContactsCallBack callBack) {
		this.mCallBack = callBack;
	}

	public void addJsonObjectRequest(Map<String, String> parmar) {
		mQueue.add(VolleyJsonUtil.createJsonObjectRequest(Method.POST, Constats.ZXHD_HTTP_URL + "api/group/examine", parmar,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (mCallBack == null) {
							return;
						}
						if (response.optBoolean("success")) {
							mCallBack.checkContactsSucess();
						} else {
							mCallBack.checkContactsFaile();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mCallBack != null) {
							mCallBack.checkContactsFaile();
						}
					}
				}));
	}

	public interface CheckContactsCallBack {
		void checkContactsSucess();

		void checkContactsFaile();
	}
}
