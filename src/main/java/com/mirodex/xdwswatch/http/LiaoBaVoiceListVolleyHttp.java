/*
 * Fetches the voice list with a GET. Only a reply whose "code" is 62400 is treated as a result.
 * Network errors show a toast and pass the VolleyError to the callback.
 */
package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

public class LiaoBaVoiceListVolleyHttp {
	private static final String TAG = "LiaoBaVoiceListVolleyHttp";
	private static final int METHOD = Method.GET;
	private Context context;
	private RequestQueue queue;
	private LiaoBaVoiceListVolleyHttpCallBack callback;

	public LiaoBaVoiceListVolleyHttp(Context context, RequestQueue queue) {
		this.context = context;
		this.queue = queue;
	}

	/**
	 * Nothing is sent, and no listener runs, when the queue is null.
	 */
	public void addJsonObjectRequest(String url, Map<String, String> parmar) {
		JsonRequest<JSONObject> request = VolleyJsonUtil
				.createJsonObjectRequest(METHOD, url, parmar,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								LogUtil.i(TAG, "response:" + response);
								int code = response.optInt("code");
								// Any other code, including a missing one that optInt turns into
								// 0, produces no callback and no toast.
								if (62400 == code) {
									if (callback != null) {
										callback.onSuccess(response);
									} else {
										ToastUtil.showToast(context,
												R.string.network_faile, 3000);
									}
								}
							}
						},

						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// Logs only the class name; the VolleyError itself is passed to
								// the callback below.
								LogUtil.i(TAG, "LiaoBaVoiceListVolleyHttp");
								ToastUtil.showToast(context,
										R.string.network_faile, 3000);
								if (callback != null) {
									callback.onError(error);
								}
							}
						});
		if (queue != null) {
			queue.add(request);
		}
	}

	public void setCallback(LiaoBaVoiceListVolleyHttpCallBack callback) {
		this.callback = callback;
	}

	public interface LiaoBaVoiceListVolleyHttpCallBack {
		void onSuccess(JSONObject response);

		/**
		 * Unlike the other listeners in this package, this one receives the VolleyError itself.
		 */
		void onError(VolleyError error);
	}
}
