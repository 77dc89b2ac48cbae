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
 * Posts {mobilePhone, password (AES)} to api/user/login. A true "success" hands the whole reply to
 * LoginCallBack; a refused login or a network failure shows a toast and tells LoginErrorCallBack.
 */
public class LoginVolleyHttp {
	private static final int METHOD = Method.POST;
	private LoginCallBack mCallBack;
	private LoginErrorCallBack mErrorCallBack;
	private Context mContext;
	private RequestQueue mQueue;

	public LoginVolleyHttp(Context context, RequestQueue queue){
		mContext = context;
		mQueue = queue;
	}

	public void setCallBack(LoginCallBack callBack){
		this.mCallBack = callBack;
	}

	public void setLoginErrorCallBack(LoginErrorCallBack callBack){
		this.mErrorCallBack = callBack;
	}

	public void addJsonObjectRequest(Map<String, String> parmar){
		String url = Constats.ZXHD_HTTP_URL + "api/user/login";
		JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(METHOD, url, parmar,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(response.optBoolean("success")){
							if(mCallBack != null){
								mCallBack.loginSuccess(response);
							}
						}else{
							ToastUtil.showToast(mContext, R.string.login_account_password_error, 3000);
							if(mErrorCallBack != null){
								mErrorCallBack.loginError();
							}
						}
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(mContext, R.string.network_faile, 3000);
						if(mErrorCallBack != null){
							mErrorCallBack.netError();
						}
					}
				});
		if(mQueue != null){
			mQueue.add(request);
		}
	}

	public interface LoginCallBack{
		void loginSuccess(JSONObject response);
	}

	public interface LoginErrorCallBack{
		void netError();
		void loginError();
	}
}
