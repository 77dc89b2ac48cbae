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
 * Logs the user out on the server (POST api/user/outLogin/{userId}). A true "success" calls
 * onSucc; a refusal or a network failure shows a toast.
 */
public class LogoutVolleyHttp {
	private static final int METHOD = Method.POST;
	private LogoutVolleyHttpListener mListener;
	private Context mContext;
	private RequestQueue mQueue;

	public LogoutVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}

	public void setListen(LogoutVolleyHttpListener listener){
		this.mListener = listener;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success")){
							if(mListener != null){
								mListener.onSucc();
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

	public interface LogoutVolleyHttpListener{
		void onSucc();
	}
}
