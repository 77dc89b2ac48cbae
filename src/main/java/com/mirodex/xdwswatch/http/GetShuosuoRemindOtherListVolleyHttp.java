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
 * Sends a request with the method given to the constructor (reminder lists, their deletion, the
 * notice switches); every reply goes to the callback, which reads it itself.
 */
public class GetShuosuoRemindOtherListVolleyHttp {
	private int mMethod;
	private RemindListCallBack mCallback;
	private Context mContext;
	private RequestQueue mQueue;

	public GetShuosuoRemindOtherListVolleyHttp(Context context, RequestQueue queue, int method){
		mContext = context;
		mQueue = queue;
		mMethod = method;
	}

	public void setCallback(RemindListCallBack callback){
		this.mCallback = callback;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(mMethod, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mCallback != null){
							mCallback.getremindCallback(response);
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

	public interface RemindListCallBack{
		void getremindCallback(JSONObject response);
	}
}
