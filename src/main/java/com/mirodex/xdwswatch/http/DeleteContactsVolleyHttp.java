package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Removes a member from a family's contact list (DELETE, ids in the URL), as
 * UserService.deleteContacts does. Only a true "success" reaches the callback; every other
 * outcome ends in a toast.
 */
public class DeleteContactsVolleyHttp extends CallbackVolleyHttp<DeleteContactsVolleyHttp.DeleteContactsCallBack> {
	public DeleteContactsVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.DELETE, true);
	}
	
	@Override
	protected void deliver(DeleteContactsCallBack callback, JSONObject response){
		callback.deleteSuccess(response);
	}
	
	public interface DeleteContactsCallBack{
		void deleteSuccess(JSONObject response);
	}
}
