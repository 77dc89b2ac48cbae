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
 * Accepts (examineStatus 2) or refuses (3) a join request, as UserService.examineJoinFamily
 * does.
 */
public class CheckContactsVolleyHttp {
	private static final int METHOD = Method.POST;
	private CheckContactsCallBack mCallBack;
	private Context mContext;
	private RequestQueue mQueue;
	
	public CheckContactsVolleyHttp(Context context, RequestQueue queue){
		this.mContext = context;
		this.mQueue = queue;
	}
	
	public void setCallBack(CheckContactsCallBack callBack){
		this.mCallBack = callBack;
	}
	
	public void addJsonObjectRequest(Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, Constats.ZXHD_HTTP_URL + "api/group/examine", parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success")){
							if(mCallBack != null){
								mCallBack.checkContactsSucess();
							}
						}else{
							if(mCallBack != null){
								mCallBack.checkContactsFaile();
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
	
	public interface CheckContactsCallBack{
		void checkContactsSucess();
		void checkContactsFaile();
	}
}
