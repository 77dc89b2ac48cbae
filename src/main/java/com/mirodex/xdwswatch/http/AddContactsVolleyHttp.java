package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.mirodex.xdwswatch.util.Constats;

import java.util.Map;

import org.json.JSONObject;

/**
 * Adds a member to a family's contact list as a POST. Only a true "success" reaches the callback;
 * every other outcome ends in a toast.
 */
public class AddContactsVolleyHttp extends CallbackVolleyHttp<AddContactsVolleyHttp.AddContactsCallBack> {
	
	public AddContactsVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.POST, true);
	}
	
	public void setCallBack(AddContactsCallBack callBack){
		setCallback(callBack);
	}
	
	public void addJsonObjectRequest(Map<String, String> parmar){
		addJsonObjectRequest(Constats.ZXHD_HTTP_URL + "api/group/contacts", parmar);
	}
	
	@Override
	protected void deliver(AddContactsCallBack callback, JSONObject response){
		callback.addSuccess(response);
	}
	
	public interface AddContactsCallBack{
		void addSuccess(JSONObject response);
	}
}
