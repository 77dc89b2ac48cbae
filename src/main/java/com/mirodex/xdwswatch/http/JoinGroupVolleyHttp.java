/*
 * Posts a join request to one fixed group endpoint and shows a loading dialog while it runs.
 * Success calls joinSuccess. Failure codes only pick a toast message, so the callback has no
 * failure path. Each call to addJsonObjectRequest creates its own dialog and request.
 */
package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.view.NetLoadingDialog;

import java.util.Map;

import org.json.JSONObject;

public class JoinGroupVolleyHttp {
	private static final String TAG = "JoinGroupVolleyHttp";
	private static final int METHOD = Method.POST;
	/**
	 * Assembled once, when the class is initialised, from the base URL constant.
	 */
	private static final String URL = Constats.ZXHD_HTTP_URL  + "api/group/cwatch/contactList/active";
	private JoinGroupCallBack mCallBack;
	private Context mContext;
	private RequestQueue mQueue;
	
	public JoinGroupVolleyHttp(Context context, RequestQueue queue){
			this.mContext = context;
			this.mQueue = queue;
	}
	
	public void setCallBack(JoinGroupCallBack callBack){
		this.mCallBack = callBack;
	}
	
	/**
	 * @param parmar
	 */
	public void addJsonObjectRequest(Map<String, String> parmar){
		// A new dialog for each call. It is shown before the request is enqueued, and both
		// listeners dismiss it before showing anything else.
		final NetLoadingDialog dialog = new NetLoadingDialog(mContext);
		dialog.show();
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, URL, parmar, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d(TAG, "response = " + response);
						if(dialog != null){
							dialog.dismiss();
						}
						try {
							boolean success = response.optBoolean("success");
							if(success){
								if(mCallBack != null){
									mCallBack.joinSuccess();
								}
							}else{
								// Only 23223, 23224 and 23225 get their own messages. 23220, any
								// other code, and a missing code (which optInt turns into 0) all
								// show the generic failure toast.
								int code = response.optInt("code");
								if(23220 == code){
									ToastUtil.showToast(mContext, R.string.faile, 3000);
								}else if(23223 == code){
									ToastUtil.showToast(mContext, R.string.contact_exist, 3000);
								}else if(23224 == code){
									ToastUtil.showToast(mContext, R.string.contacts_has_exist, 3000);
								}else if(23225 == code){
									ToastUtil.showToast(mContext, R.string.contacts_has_apply, 3000);
								}else{
									ToastUtil.showToast(mContext, R.string.faile, 3000);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(mContext, R.string.faile, 3000);
						}
					}
				}, 
				
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if(dialog != null){
							dialog.dismiss();
						}
						// Network errors dismiss the dialog, show a toast and never reach the
						// callback.
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
					}
				});
			if(mQueue != null){
				mQueue.add(request);
			}
	}
	
	public interface JoinGroupCallBack{
		void joinSuccess();
	}
}
