package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends one request of the given method for the sleep reminders; only replies whose "success" is
 * true reach the callback.
 */
public class GetShuosuoRemindSleepListVolleyHttp {
	private Context mContext;
	private RequestQueue mQueue;
	private int method;
	private RemindSleepListCallBack mCallback;

	public GetShuosuoRemindSleepListVolleyHttp(Context context, RequestQueue queue, int method) {
		this.mContext = context;
		this.mQueue = queue;
		this.method = method;
	}

	public void setCallback(RemindSleepListCallBack callback) {
		this.mCallback = callback;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar) {
		mQueue.add(VolleyJsonUtil.createJsonObjectRequest(method, url, parmar,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response.optBoolean("success") && mCallback != null) {
							mCallback.getRemindCallback(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
					}
				}));
	}

	public interface RemindSleepListCallBack {
		void getRemindCallback(JSONObject response);
	}
}
