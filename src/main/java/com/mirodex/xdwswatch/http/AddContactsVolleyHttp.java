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
 * Adds a member to a family's contact list as a POST. Only a true "success" reaches the callback;
 * every other outcome ends in a toast.
 */
public class AddContactsVolleyHttp {
	private static final int METHOD = Method.POST;
	private AddContactsCallBack mCallBack;
	private Context mContext;
	private RequestQueue mQueue;
	
	public AddContactsVolleyHttp(Context context, RequestQueue queue){
		this.mContext = context;
		this.mQueue = queue;
	}
	
	public void setCallBack(AddContactsCallBack callBack){
		this.mCallBack = callBack;
	}
	
	public void addJsonObjectRequest(Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, Constats.ZXHD_HTTP_URL + "api/group/contacts", parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success")){
							if(mCallBack != null){
								mCallBack.addSuccess(response);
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
	
	public interface AddContactsCallBack{
		void addSuccess(JSONObject response);
	}
}
