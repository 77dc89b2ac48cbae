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
 * Checks an SMS code (POST api/user/SMS/check {mobilePhone, type, randomCode}). A true "success"
 * calls onSuccess, any other reply onFail; a network failure shows a toast.
 */
public class RegistCheckCodeVolleyHttp {
	private static final int METHOD = Method.POST;
	private RegistCheckCodeHttpListener mListener;
	private Context mContext;
	private RequestQueue mQueue;

	public RegistCheckCodeVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}

	public void setListener(RegistCheckCodeHttpListener listener){
		this.mListener = listener;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mListener == null){
							return;
						}
						if(response.optBoolean("success")){
							mListener.onSuccess();
						}else{
							mListener.onFail();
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

	public interface RegistCheckCodeHttpListener{
		void onSuccess();
		void onFail();
	}
}
