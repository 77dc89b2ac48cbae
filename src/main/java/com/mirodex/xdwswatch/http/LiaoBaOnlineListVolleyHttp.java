/*
 * Fetches the online list with a GET. A loading dialog is optional, and a custom timeout and retry
 * policy apply. The callback's onSuccess runs only when the reply's "success" is true. Network
 * failures call onError and show a toast.
 */
package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.view.NetLoadingDialog;

import java.util.Map;

import org.json.JSONObject;

public class LiaoBaOnlineListVolleyHttp {
	private static final String TAG = "LiaoBaListHttp";
	private static final int METHOD = Method.GET;
	/**
	 * Chosen at construction. The dialog is created on every call but shown only when this flag is
	 * true.
	 */
	private boolean showDialog;
	private LiaoBaOnlineListCallBack mCallBack;

	private Context mContext;
	private RequestQueue mQueue;

	public LiaoBaOnlineListVolleyHttp(Context context, RequestQueue queue,
			boolean showDialog) {
		this.mContext = context;
		this.mQueue = queue;
		this.showDialog = showDialog;
	}

	/**
	 * @param url
	 * @param parmar
	 */
	public void addJsonObjectRequest(String url, Map<String, String> parmar) {
		final NetLoadingDialog dialog = new NetLoadingDialog(mContext);
		if (showDialog) {
			dialog.show();
		}

		JsonRequest<JSONObject> request = VolleyJsonUtil
				.createJsonObjectRequest(METHOD, url, parmar,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								if (dialog != null) {
									dialog.dismiss();
								}
								try {
									// getBoolean throws when "success" is missing or not a
									// boolean. That exception is only printed, so, like a false
									// value, it reaches neither callback method.
									boolean success = response
											.getBoolean("success");
									if (success) {
										if (mCallBack != null) {
											mCallBack.onSuccess(response);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						},

						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								if (dialog != null) {
									dialog.dismiss();
								}
								// onError runs before the toast is shown.
								if (mCallBack != null) {
									mCallBack.onError();
								}
								ToastUtil.showToast(mContext,
										R.string.network_faile, 3000);
							}
						});
		if (mQueue != null) {
			// Volley's DefaultRetryPolicy adds timeout times multiplier to the timeout on each
			// retry. With (20000, 1, 1) the first attempt waits 20 s and the single retry 40 s, so
			// up to about 60 s pass before the error listener runs.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(
					20000, 1, 1);
			request.setRetryPolicy(retryPolicy);
			mQueue.add(request);
		}
	}

	public interface LiaoBaOnlineListCallBack {
		void onSuccess(JSONObject jO);

		void onError();
	}

	public void setCallBack(LiaoBaOnlineListCallBack callBack) {
		this.mCallBack = callBack;
	}

}
