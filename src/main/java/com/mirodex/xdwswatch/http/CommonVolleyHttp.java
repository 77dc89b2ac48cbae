package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a JSON request with the method given at construction. Every parsed reply goes to
 * onSuccess and a network failure to onError.
 */
public class CommonVolleyHttp implements IBaseVolleyHttp {
	private int mMethod;
	private IVolleyHttpCallBack mCallBack;
	
	private RequestQueue mQueue;
	
	public CommonVolleyHttp(Context context, RequestQueue queue, int method){
		mQueue = queue;
		mMethod = method;
	}
	
	@Override
	public void setCallBack(IVolleyHttpCallBack callback){
		this.mCallBack = callback;
	}
	
	@Override
	public void addObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(mMethod, url, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Some callers set the callback after queueing, so it is read only here.
						if(mCallBack != null){
							mCallBack.onSuccess(response);
						}
					}
				}, 
				
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if(mCallBack != null){
							mCallBack.onError(error);
						}
					}
				});
			if(mQueue != null){
				mQueue.add(request);
			}
	}

	/** A listener of the requests built on this class: every parsed reply, or onError() on a network failure. */
	public interface ReplyListener {
		void onSuccess(JSONObject response);
		void onError();
	}

	/** Hands every reply to the listener; callers may set it after queueing. */
	protected void setReplyListener(final ReplyListener listener){
		setCallBack(new IVolleyHttpCallBack() {
			@Override
			public void onSuccess(JSONObject response) {
				listener.onSuccess(response);
			}

			@Override
			public void onError(Object error) {
				listener.onError();
			}
		});
	}

	/** The name the requests built on this class are sent under. */
	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		addObjectRequest(url, parmar);
	}
}
