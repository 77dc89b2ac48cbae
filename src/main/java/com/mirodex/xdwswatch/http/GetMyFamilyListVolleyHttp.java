package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * GET of the user's family groups; the reply goes to the callback as it came.
 */
public class GetMyFamilyListVolleyHttp {
	private Context mContext;
	private RequestQueue mQueue;
	private MyFamilyListCallBack mCallBack;

	public GetMyFamilyListVolleyHttp(Context context, RequestQueue queue) {
		this.mContext = context;
		this.mQueue = queue;
	}

	public void setCallback(MyFamilyListCallBack callBack) {
		this.mCallBack = callBack;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar) {
		mQueue.add(VolleyJsonUtil.createJsonObjectRequest(Method.GET, url, parmar,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (mCallBack != null) {
							mCallBack.getMyfamilyCallback(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
					}
				}));
	}

	public interface MyFamilyListCallBack {
		void getMyfamilyCallback(JSONObject response);
	}
}
