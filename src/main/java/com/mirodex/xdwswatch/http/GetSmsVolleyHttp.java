/*
 * Wraps a single Volley POST that asks for an SMS code. The caller builds it with a context and
 * queue, may set an SmsCodeCallBack, and then calls addJsonObjectRequest once for each request.
 * Every reply and error is turned into either a callback or a toast.
 */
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
 * Sends the SMS code request as a POST. A true "success" field reaches getSmsSuccess, any other
 * reply a toast and getSmsFaile; a network failure ends in a toast.
 */
public class GetSmsVolleyHttp {
	private static final int METHOD = Method.POST;
	/**
	 * May stay null. Every use is null-checked, so without a callback the toasts still appear and
	 * nothing else happens.
	 */
	private SmsCodeCallBack mCallback;
	
	private Context mContext;
	private RequestQueue mQueue;
	
	public GetSmsVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}
	
	public void setCallback(SmsCodeCallBack callback){
		this.mCallback = callback;
	}
	
	/**
	 * The method is always the fixed POST. When the queue is null the request is built but never
	 * sent, and no listener ever runs.
	 */
	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// optBoolean returns false when "success" is missing or not a boolean,
							// so such a reply takes the failure branch.
							boolean success = response.optBoolean("success");
							if(success){
								if(mCallback != null){
									mCallback.getSmsSuccess();
								}
							}else{
								ToastUtil.showToast(mContext, R.string.get_sms_code_fail, 3000);
								if(mCallback != null){
									mCallback.getSmsFaile();
								}
							}
						} catch (Exception e) {
							// Catches anything thrown by the callback or the toast, and replaces
							// it with the generic failure toast.
							e.printStackTrace();
							ToastUtil.showToast(mContext, R.string.faile, 3000);
						}
						
					}
					
				}, 
				
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure reaches neither callback method, so a listener waiting
						// on getSmsFaile is not told.
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
					}
				});
			if(mQueue != null){
				mQueue.add(request);
			}
	}
	
	public interface SmsCodeCallBack{
		void getSmsSuccess();
		void getSmsFaile();
	}
}
