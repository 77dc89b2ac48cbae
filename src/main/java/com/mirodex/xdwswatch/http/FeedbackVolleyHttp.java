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
 * Posts a feedback message (oms/feedback/postMessage). Every reply goes to onSuccess; a network
 * failure shows a toast and calls onError.
 */
public class FeedbackVolleyHttp {
	private static final int METHOD = Method.POST;
	private FeedbackVolleyHttpListener mListener;
	private Context mContext;
	private RequestQueue mQueue;

	public FeedbackVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}

	public void setListener(FeedbackVolleyHttpListener listener){
		this.mListener = listener;
	}

	public void addJsonObjectRequest(String url, Map<String, String> parmar){
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(mListener != null){
							mListener.onSuccess(response);
						}
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
						if(mListener != null){
							mListener.onError();
						}
					}
				});
		if(mQueue != null){
			mQueue.add(request);
		}
	}

	public interface FeedbackVolleyHttpListener{
		void onSuccess(JSONObject response);
		void onError();
	}
}
