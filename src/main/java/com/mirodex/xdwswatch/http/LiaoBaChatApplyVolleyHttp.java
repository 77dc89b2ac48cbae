/*
 * Posts a chat request and turns the reply's "code" into a localized message string. Whatever the
 * code, the message and the raw JSON go to the listener's onSuccess. The "success" field is never
 * examined. Network errors show a toast and then call onError.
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

public class LiaoBaChatApplyVolleyHttp {
	private static final String TAG = "LiaoBaChatApplyVolleyHttp";
	private static final int METHOD = Method.POST;
	private Context context;
	private RequestQueue queue;
	private LiaoBaChatApplyVolleyHttpListener mListener;

	public LiaoBaChatApplyVolleyHttp(Context context, RequestQueue queue) {
		this.context = context;
		this.queue = queue;
	}

	/**
	 * The request is always a JSON POST to the caller's URL. It is dropped without any callback
	 * when the queue is null.
	 */
	public void addStringRequest(String url, Map<String, String> params) {
		JsonRequest<JSONObject> request = VolleyJsonUtil
				.createJsonObjectRequest(METHOD, url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								String str = "";
								// optInt gives 0 when "code" is absent, and 0 falls to the default
								// case, the failure message.
								int msg = response.optInt("code");
								LogUtil.i(TAG, msg + "");
								// 62320 is the only code whose text reports success. All codes
								// still arrive through onSuccess, so the listener must read the
								// JSON code to tell results apart. Example: 62322 calls onSuccess
								// with the not-online text and the response.
								switch (msg) {
								case 62320:// 发送申请成功
									str = context.getResources().getString(
											R.string.send_successful_application);
									// The full response is logged only on this code. The other
									// cases log just the code number.
									LogUtil.i(TAG, "response" + response.toString());
									break;
								case 62321:// 申请失败
									str = context.getResources().getString(
											R.string.application_failed);
									break;
								case 62322:// 对方不在线
									str = context.getResources().getString(
											R.string.not_online_failed);
									break;
								case 62323:// 对方通话中
									str = context.getResources().getString(
											R.string.in_chat_failed);
									break;
								case 62324:// 不可与自己通话
									str = context.getResources().getString(
											R.string.can_not_to_self_voice);
									break;
								case 62325:// 不是管理员
									str = context.getResources().getString(
											R.string.not_admin);
									break;
								default:
									str = context.getResources().getString(
											R.string.application_failed);
									break;
								}
								// Without a listener a server reply has no visible effect. Only
								// network errors show a toast.
								if (mListener != null) {
									mListener.onSuccess(str, response);
								}
							}

						},

						new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// The toast is shown before onError runs, so the listener need not
								// show its own network message.
								ToastUtil.showToast(context,
										R.string.network_faile, 3000);
								if (mListener != null) {
									mListener.onError();
								}
							}
						});
		if (queue != null) {
			queue.add(request);
		}
	}

	public void setCallback(LiaoBaChatApplyVolleyHttpListener listener) {
		this.mListener = listener;
	}

	public interface LiaoBaChatApplyVolleyHttpListener {
		void onSuccess(String msg, JSONObject jO);

		void onError();
	}
}
