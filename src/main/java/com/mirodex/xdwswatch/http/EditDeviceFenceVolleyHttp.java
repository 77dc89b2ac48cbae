package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

/**
 * Changes a fence, named by fenceId in the body, as a POST. Every parsed reply goes to the listener, which reads "success" or "code" itself.
 */
public class EditDeviceFenceVolleyHttp extends CommonVolleyHttp {
	public EditDeviceFenceVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.POST);
	}
	
	public void setListener(EditDeviceFenceVolleyHttpListener listener){
		setReplyListener(listener);
	}
	
	public interface EditDeviceFenceVolleyHttpListener extends ReplyListener {
	}
}
