package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.mirodex.xdwswatch.util.Constats;

import java.util.Map;

import org.json.JSONObject;

/**
 * Registers an account by phone (POST api/user/register {mobilePhone, randomCode, passWord (AES),
 * type "1"}). A true "success" hands the reply to the callback; a refusal or a network failure
 * shows a toast.
 */
public class RegiestVolleyHttp extends CallbackVolleyHttp<RegiestVolleyHttp.RegiestCallBack> {

	public RegiestVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.POST, true);
	}

	public void setCallBack(RegiestCallBack callBack){
		setCallback(callBack);
	}

	public void addJsonObjectRequest(Map<String, String> parmar){
		addJsonObjectRequest(Constats.ZXHD_HTTP_URL + "api/user/register", parmar);
	}

	@Override
	protected void deliver(RegiestCallBack callback, JSONObject response){
		callback.regiestSuccess(response);
	}

	public interface RegiestCallBack{
		void regiestSuccess(JSONObject response);
	}
}
