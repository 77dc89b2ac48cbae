package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the user's personal info (GET api/user/personal/info/{userId}); every reply goes to the
 * callback, which reads success, code and data itself.
 */
public class GetPersonInfoListVolleyHttp {
	private static final int METHOD = Method.GET;
	private PersonInfoListCallBack mCallback;
	private Context mContext;
	private RequestQueue mQueue;

	public GetPersonInfoListVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}

	public void setCallback(PersonInfoListCallBack callback){
		this.mCallback = callback;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mCallback != null){
							mCallback.getPersonInfoCallback(response);
						}
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
					}
				});
		if(mQueue != null){
			mQueue.add(request);
		}
	}

	public interface PersonInfoListCallBack{
		void getPersonInfoCallback(JSONObject response);
	}
}
