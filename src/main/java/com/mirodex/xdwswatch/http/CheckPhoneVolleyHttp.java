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
 * Asks the server (GET api/user/logincheck/{number}) whether an account exists: code 0 = new
 * number, 1 = already registered. Any other reply or a network failure ends in a toast.
 */
public class CheckPhoneVolleyHttp {
	private static final int METHOD = Method.GET;
	private CheckPhoneCallBack mCallBack;
	private Context mContext;
	private RequestQueue mQueue;

	public CheckPhoneVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}

	public void setCallBack(CheckPhoneCallBack callBack){
		this.mCallBack = callBack;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						int code = response.optInt("code", -1);
						if(code == 0){
							if(mCallBack != null){
								mCallBack.checkPhoneNoExist();
							}
						}else if(code == 1){
							if(mCallBack != null){
								mCallBack.checkPhoneExist();
							}
						}else{
							ToastUtil.showToast(mContext, R.string.faile, 3000);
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

	public interface CheckPhoneCallBack{
		void checkPhoneNoExist();
		void checkPhoneExist();
	}
}
