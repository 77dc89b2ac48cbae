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
 * Changes a family member's remark name as a POST. A true "success" goes to changeSuccess; a
 * failure reply shows a toast and calls changeFaile.
 */
public class ModifyContactsVolleyHttp {
	private static final int METHOD = Method.POST;
	private OnChangeCallBack mCallBack;
	private Context mContext;
	private RequestQueue mQueue;
	
	public ModifyContactsVolleyHttp(Context context, RequestQueue queue){
		this.mContext = context;
		this.mQueue = queue;
	}
	
	public void setCallBack(OnChangeCallBack callBack){
		this.mCallBack = callBack;
	}
	
	public void addJsonObjectRequest(Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, Constats.ZXHD_HTTP_URL + "api/user/cwatch/contactList", parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success")){
							if(mCallBack != null){
								mCallBack.changeSuccess(response);
							}
						}else{
							ToastUtil.showToast(mContext, R.string.faile, 3000);
							if(mCallBack != null){
								mCallBack.changeFaile();
							}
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
	
	public interface OnChangeCallBack{
		void changeSuccess(JSONObject response);
		void changeFaile();
	}
}
