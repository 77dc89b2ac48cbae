package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Registers an account by phone (POST api/user/register {mobilePhone, randomCode, passWord (AES),
 * type "1"}). A true "success" hands the reply to the callback; a refusal or a network failure
 * shows a toast.
 */
public class RegiestVolleyHttp {
	private static final int METHOD = Method.POST;
	private RegiestCallBack mCallBack;
	private Context mContext;
	private RequestQueue mQueue;

	public RegiestVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}

	public void setCallBack(RegiestCallBack callBack){
		this.mCallBack = callBack;
	}

	public void addJsonObjectRequest(Map<String, String> parmar){
		String url = Constats.ZXHD_HTTP_URL + "api/user/register";
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success")){
							if(mCallBack != null){
								mCallBack.regiestSuccess(response);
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

	public interface RegiestCallBack{
		void regiestSuccess(JSONObject response);
	}
}
